package com.tencent.ai.tvs.base.wup;

import android.os.Handler;
import android.os.HandlerThread;

import qrom.component.wup.base.IWorkRunner;

/**
 * Work runner of the SDK's WUP calls (WupManager passes it with every call option): calls run one
 * after another on one background looper thread, and their callbacks arrive on that thread. A new
 * thread is started when there is none or the last one has quit.
 */
public class WindowCutoutHelper implements IWorkRunner {

    private static Handler handler;

    @Override
    public void post(Runnable task) {
        synchronized (WindowCutoutHelper.class) {
            if (handler == null || !handler.post(task)) {
                HandlerThread thread = new HandlerThread("TVSDM-Wup");
                thread.start();
                handler = new Handler(thread.getLooper());
                handler.post(task);
            }
        }
    }
}
