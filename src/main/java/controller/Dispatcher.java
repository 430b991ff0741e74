/*
 * Holds the listener the app registers, and sends GET requests through the HTTP client and request
 * builder it inherits.
 */
package controller;

import adcheck.AdCheckClient;
import events.Event;
import java.util.Map;
import loading.Slot;
import model.LoadedAd;
import result.Result;
import sdk.AppConfig;

/** Hands the app its ad callbacks and sends the SDK's requests to the ad server. */
public final class Dispatcher extends AdCheckClient {
    /** What the app is told: each load's outcome and each event of a shown ad. */
    public interface Listener {
        void onLoad(LoadedAd ad);

        void onError(Slot slot, Event error);

        void onEvent(LoadedAd ad, int type, long positionMs, Event error, Map<String, String> extras);
    }

    /**
     * Volatile because the app sets it while event tasks on other threads read it; null means
     * events go nowhere.
     */
    public volatile Listener listener;

    public Dispatcher(AppConfig config) {
        super(config);
    }

    /** The server's answer (an HttpResponse) to a GET of the path, or the error when it cannot be reached. */
    public final Result request(String path) {
        // The path is appended with no separator, so request("ads") asks for serverUrl immediately
        // followed by "ads"; no body or headers are sent.
        return httpClient.send(requestBuilder.serverUrl + path, "GET", null, null);
    }
}
