/*
 * Orders the work of a capture session. start posts a TaskRunnable to the handler. submit either
 * queues a request under the lock or, once started is true, posts it directly. SessionRunnable
 * drains the queue.
 */
package capture;

import android.os.Handler;

import java.util.ArrayDeque;

import app.media.TaskRunnable;
import transport.Endpoint;

/**
 * A capture session with an endpoint. It starts by sending an empty payload; requests that come
 * before it has started wait in order and run once it has (SessionRunnable kind 0).
 */
public final class CaptureSession {
    public final Object lock = new Object();
    public final Endpoint endpoint;
    public final Handler handler;
    public final ArrayDeque<Runnable> pendingRequests = new ArrayDeque<>();
    public boolean started;
    public boolean released;

    public CaptureSession(Endpoint endpoint, Handler handler) {
        this.endpoint = endpoint;
        this.handler = handler;
    }

    public final void start(SessionCallback callback) {
        handler.post(new TaskRunnable(16, this, callback));
    }

    /** Runs the request on the handler's thread, once the session has started. */
    public final void submit(Runnable request) {
        // started is read and the queue is changed under the same lock that SessionRunnable polls
        // under.
        synchronized (lock) {
            if (!started) {
                pendingRequests.add(request);
                return;
            }
        }
        // The post happens outside the lock, and the request runs after anything the handler
        // already holds.
        handler.post(request);
    }

    public final void release() {
        synchronized (lock) {
            released = true;
        }
    }
}
