/*
 * A runnable that fetches the ad list from the server on whichever thread runs it.
 */
package core;

import androidx.work.SdkLogger;
import controller.Dispatcher;
import repository.AdRepository;
import result.Result;

/** Kind 3 asks the ad server for the ad list; a failed request is logged. */
public final class RequestTask implements Runnable {
    public final Dispatcher fetcher;
    public final int kind;

    public RequestTask(SdkLogger source, Dispatcher fetcher, Object parser, AdRepository repository, Object observable,
            Object wrapper, Object listener, int kind, AdLoader loader) {
        this.fetcher = fetcher;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Blocks until the server answers or the request fails.
        Result answer = fetcher.request("ads");
        // A successful answer is not kept here; only the failure path acts, by logging the error's
        // message.
        if (!answer.success) {
            SdkLogger.warn("Ad list request failed: " + answer.error.message);
        }
    }
}
