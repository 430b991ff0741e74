/*
 * Callback for the outcome of starting a capture session: success, or an error event.
 */
package capture;

import events.Event;

/** Is told when a capture session has started, or why it could not. */
public interface SessionCallback {
    void onStarted();

    void onError(Event error);
}
