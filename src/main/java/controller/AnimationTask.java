/*
 * Turns playback happenings into app callbacks. Tasks built around this object are posted to its
 * main-thread handler, and each one calls sendEvent, which forwards the ad, type, position, error
 * and extras to the dispatcher's current listener.
 */
package controller;

import android.os.Handler;
import android.os.Looper;
import app.media.PlayerWrapper;
import events.Event;
import java.util.Map;
import model.LoadedAd;
import shared.RequestParams;

/**
 * A shown ad's event callback. Event tasks are posted to its handler and each sends one event to
 * the app: 0 close, 1 pause, 2 the extra close of format 4, 3 impression, 4 error, 5 start, 15
 * click (with the target in extras under "to").
 */
public final class AnimationTask {
    /**
     * Bound to the main looper, so every posted event task runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Dispatcher dispatcher;
    public final LoadedAd ad;

    public AnimationTask(RequestParams requestParams, Dispatcher dispatcher, Object eventReporter,
            PlayerWrapper sessionStore, Object logSender, LoadedAd ad, String sessionId) {
        this.dispatcher = dispatcher;
        this.ad = ad;
    }

    public final void sendEvent(int type, long positionMs, double ratio, Event error, Map<String, String> extras) {
        // The volatile listener is read once into a local, so clearing it between the check and
        // the call cannot cause a null dereference; with no listener the event is dropped.
        Dispatcher.Listener listener = dispatcher.listener;
        if (listener != null) {
            listener.onEvent(ad, type, positionMs, error, extras);
        }
    }
}
