/*
 * Delivers the loaded-ad callback to the app's listener on whatever thread runs the task.
 */
package com.applovin.mediation.adapters;

import controller.Dispatcher;
import events.Event;
import model.LoadedAd;

/**
 * The SDK's callbacks to the app, chosen by kind. Kind 1 tells the app's listener that the ad
 * loaded; holder is a presenter's callback holder, whose third is the Dispatcher.
 */
public final class AdLoadedTask implements Runnable {
    public final int kind;
    public final Event holder;
    public final LoadedAd ad;

    public AdLoadedTask(int kind, Event holder, LoadedAd ad) {
        this.kind = kind;
        this.holder = holder;
        this.ad = ad;
    }

    @Override
    public final void run() {
        // kind is not read. The listener is looked up only when the task runs, so if it has been
        // cleared by then, nothing is delivered.
        Dispatcher.Listener listener = ((Dispatcher) holder.third).listener;
        if (listener != null) {
            listener.onLoad(ad);
        }
    }
}
