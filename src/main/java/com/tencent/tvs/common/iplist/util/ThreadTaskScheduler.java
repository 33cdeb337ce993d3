/*
 * Runs every task on a cached thread pool. Delayed tasks are posted as messages to a dedicated
 * handler thread named after the file name, and its callback hands each runnable to the pool when
 * due, so the handler thread only keeps time. The caller's id becomes the message's what, which
 * removeMessages uses to cancel delayed tasks still pending. executeAllAndWait blocks the caller
 * until every runnable in the batch has finished.
 */
package com.tencent.tvs.common.iplist.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadTaskScheduler implements TaskScheduler {

    public final ExecutorService mExecutor;
    public final Handler mHandler;

    public ThreadTaskScheduler(String filename) {
        mExecutor = Executors.newCachedThreadPool();
        HandlerThread ht = new HandlerThread("ip_list_ht_" + filename);
        ht.start();
        mHandler = new Handler(ht.getLooper(), new HandlerCallback());
    }


    @Override
    public final void execute(Runnable runnable) {
        mExecutor.submit(runnable);
    }

    @Override
    public final void postDelayed(Runnable runnable, long delayMs, int where) {
        mHandler.sendMessageDelayed(mHandler.obtainMessage(where, runnable), delayMs);
    }

    @Override
    public final void executeAllAndWait(Runnable... runnables) {
        // With zero runnables the count starts at 0 and await returns at once.
        final CountDownLatch latch = new CountDownLatch(runnables.length);
        for (final Runnable runnable : runnables) {
            mExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        runnable.run();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    // Counting down after the catch means a throwing task still releases the
                    // latch, so await cannot hang on it.
                    latch.countDown();
                }
            });
        }

        try {
            // If the waiting thread is interrupted, the exception is printed and the method
            // returns before the tasks finish.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void removeMessages(int id) {
        mHandler.removeMessages(id);
    }


    public final class HandlerCallback implements Handler.Callback {
        @Override
        public final boolean handleMessage(Message msg) {
            // Returning true marks the message handled, so the Handler's own handleMessage is not
            // called.
            mExecutor.submit((Runnable) msg.obj);
            return true;
        }
    }
}
