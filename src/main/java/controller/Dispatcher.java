package controller;

import adserver.AdServer;
import events.Event;
import java.io.IOException;
import java.util.Map;
import loading.Slot;
import media.PlayerError;
import model.LoadedAd;
import result.Result;

/** Hands the app its ad callbacks and sends the SDK's requests to the ad server. */
public final class Dispatcher {
    /** What the app is told: each load's outcome and each event of a shown ad. */
    public interface Listener {
        void onLoad(LoadedAd ad);

        void onError(Slot slot, Event error);

        void onEvent(LoadedAd ad, int type, long positionMs, Event error, Map<String, String> extras);
    }

    public final AdServer server;
    public volatile Listener listener;

    public Dispatcher(AdServer server) {
        this.server = server;
    }

    /** The server's answer to the path, or a network client error when it cannot be reached. */
    public final Result request(String path) {
        try {
            return Result.success(server.request(path));
        } catch (IOException e) {
            return Result.failure(new Event(PlayerError.AD_CHECK_ERROR_AD_CHECK_RESPONSE_NETWORK_CLIENT_ERROR,
                    e.getMessage(), e, null));
        }
    }
}
