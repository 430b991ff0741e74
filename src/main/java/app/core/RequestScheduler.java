/*
 * Moves one request through its status codes and reports failures to a player listener. postError
 * wraps an error in a ServiceHelper whose handle routes it to fail, and posts that at the front of
 * the handler's queue inside a CallbackTask. When no handler is set, the error is dropped. fail
 * moves the request to status 3 and notifies the listener only on that first transition. pollNext
 * consumes one queued item from a status 2 request and asks the request's source for more when the
 * queue runs low. The handler and state fields are not set by the constructor and must be assigned
 * before these calls.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

import content.ContentInfo;
import events.Event;
import events.PlayerListener;
import loading.Loader;
import requests.Queue;

public final class RequestScheduler {
    public Handler handler;
    public RequestState state;
    public final androidx.work.SdkLogger logger;
    public final Loader loader;
    public final ContentInfo contentInfo;
    public final Queue requestQueue;
    public final PlayerListener listener;
    public final Looper looper;

    public RequestScheduler(androidx.work.SdkLogger logger, Loader loader, ContentInfo contentInfo, Queue requestQueue, PlayerListener listener, Looper looper) {
        this.logger = logger;
        this.loader = loader;
        this.contentInfo = contentInfo;
        this.requestQueue = requestQueue;
        this.listener = listener;
        this.looper = looper;
    }

    public final void postError(Event error) {
        // The error goes into first and the scheduler into second for handle.
        ServiceHelper callback = new ServiceHelper(0, this, error);
        Handler target = handler;
        if (target != null) {
            try {
                target.postAtFrontOfQueue(new CallbackTask(this, callback, 1));
            } catch (IllegalStateException e) {
            }
        }
    }

    public final void fail(RequestState requestState, Event error) {
        if (requestState.status == 3) {
            return;
        }
        requestState.status = 3;
        listener.notifyError(error);
    }

    public final void pollNext() {
        RequestState current = this.state;
        if (current.status != 2) {
            return;
        }
        boolean needsMore;
        synchronized (current.lock) {
            ArrayDeque queue = current.queue;
            if (!queue.isEmpty()) {
                queue.pollFirst();
            }
            // Example: a queue of three items drops to two after one poll, so the source is asked
            // for more. requestMore runs after the lock is released.
            needsMore = queue.size() < 3;
        }
        if (needsMore) {
            current.source.requestMore();
        }
    }
}
