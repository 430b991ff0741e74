/*
 * Holds the queue's handler and its listeners; each Listener adds itself to listeners when it is
 * constructed.
 */
package request;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/** Download requests, taken up on handler's thread. */
public final class RequestQueue {
    public final Handler handler;
    public final List<Listener> listeners = new ArrayList<>();

    public RequestQueue(Handler handler) {
        this.handler = handler;
    }
}
