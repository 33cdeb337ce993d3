/*
 * Runs tasks immediately, after a delay under an integer id that removeMessages cancels, or as an
 * awaited batch.
 */
package com.tencent.tvs.common.iplist.util;

public interface TaskScheduler {
    /**
     * 执行一个任务
     */
    void execute(Runnable runnable);

    /**
     * 延迟执行一个任务
     */
    void postDelayed(Runnable runnable, long delayMs, int where);

    /**
     * 执行多个异步任务，并等待完成
     */
    void executeAllAndWait(Runnable... runnables);

    void removeMessages(int id);
}
