/*
 * Callback for the result of an ad check: the picked ad's id or an error event.
 */
package check;

import events.Event;

/** Told the outcome of an ad check: the picked ad's id, or the error. */
public interface AdCheckCallback {
    void onSuccess(Object adId);

    void onFailure(Event error);
}
