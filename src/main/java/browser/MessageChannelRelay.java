/*
 * Moves message channel callbacks off the caller's thread: each event is posted to the handler as
 * TaskRunnable type 1 with its extras.
 */
package browser;

import android.os.Bundle;
import android.os.Handler;

import app.media.TaskRunnable;

/** Relays a browser session's message channel events to its callback on the handler's thread. */
public final class MessageChannelRelay {
    public interface Callback {
        /**
         * Runs on the handler's thread with the extras the session passed.
         */
        void onMessageChannelReady(Bundle extras);
    }

    public final Handler handler;
    public final Callback callback;

    public MessageChannelRelay(Handler handler, Callback callback) {
        this.handler = handler;
        this.callback = callback;
    }

    public final void onMessageChannelReady(Bundle extras) {
        handler.post(new TaskRunnable(1, this, extras));
    }
}
