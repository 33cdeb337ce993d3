/*
 * Posts Runnables to an Android Handler while holding each Runnable only through a weak reference,
 * so a queued task does not keep its Runnable alive. post wraps the Runnable in a TaskNode, links
 * that node after a sentinel head and queues the node's PostedTask. When the PostedTask runs, it
 * unlinks its node and then runs the Runnable if it has not been collected. Handler messages reach
 * dispatchMessage, which does nothing unless a subclass overrides it.
 */
package com.tencent.ai.tvs.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SafeHandler {

    /**
     * One lock per SafeHandler, shared by the head and every node it creates, so posts and runs on
     * different threads change the list one at a time.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Sentinel node with no Runnable; new nodes go directly after it, so the newest task is first
     * in the list.
     */
    private final TaskNode head = new TaskNode(lock, null);
    private final CallbackHandler handler;

    public SafeHandler() {
        // The Handler refers to its SafeHandler only weakly, so a pending message does not keep
        // the SafeHandler reachable.
        handler = new CallbackHandler(new WeakReference<SafeHandler>(this));
    }

    public SafeHandler(Looper looper) {
        handler = new CallbackHandler(new WeakReference<SafeHandler>(this), looper);
    }

    private static class TaskNode {
        private TaskNode prev;
        private TaskNode next;
        private Lock lock;
        private final PostedTask task;

        public TaskNode(Lock lock, Runnable r) {
            this.lock = lock;
            task = new PostedTask(new WeakReference<Runnable>(r), new WeakReference<TaskNode>(this));
        }

        /**
         * Splices node in between this node and its current successor, so head<->A becomes
         * head<->node<->A.
         */
        public void insertAfter(TaskNode node) {
            lock.lock();
            try {
                if (next != null)
                    next.prev = node;
                node.next = next;
                next = node;
                node.prev = this;
            } catch (Exception e) {
            } finally {
                lock.unlock();
            }
        }

        public PostedTask unlink() {
            lock.lock();
            try {
                if (prev != null)
                    prev.next = next;
                if (next != null)
                    next.prev = prev;
                next = null;
                prev = null;
            } catch (Exception e) {
            } finally {
                lock.unlock();
            }
            return task;
        }
    }

    private static class PostedTask implements Runnable {

        private final WeakReference<Runnable> runnable;
        private final WeakReference<TaskNode> owner;

        PostedTask(WeakReference<Runnable> runnable, WeakReference<TaskNode> owner) {
            this.runnable = runnable;
            this.owner = owner;
        }

        @Override
        public void run() {
            final Runnable r = runnable.get();
            final TaskNode node = owner.get();

            //Unlink if possible
            if (node != null)
                node.unlink();
            if (r != null)
                r.run();
        }
    }

    private static class CallbackHandler extends Handler {
        private final WeakReference<Callback> callback = null;
        private final WeakReference<SafeHandler> owner;

        public CallbackHandler(WeakReference<SafeHandler> owner) {
            this.owner = owner;
        }

        public CallbackHandler(WeakReference<SafeHandler> owner, Looper looper) {
            super(looper);
            this.owner = owner;
        }

        @Override
        public void handleMessage(Message msg) {
            if (callback != null) {
                final Callback cb = callback.get();
                if (cb != null) {
                    cb.handleMessage(msg);
                    return;
                }
            }
            // Forwards the message only while the owning SafeHandler still exists; otherwise the
            // message is dropped.
            if (owner != null) {
                final SafeHandler h = owner.get();
                if (h != null) {
                    h.dispatchMessage(msg);
                }
            }
        }
    }

    public void dispatchMessage(Message msg) {
    }

    private PostedTask wrapTask(Runnable r) {
        TaskNode node = new TaskNode(lock, r);
        head.insertAfter(node);
        return node.task;
    }

    public final boolean post(Runnable r) {
        return handler.post(wrapTask(r));
    }

}
