/*
 * A runnable that reports a slot's failed load to the app's listener through the holder's
 * Dispatcher.
 */
package androidx.emoji2.text;

import controller.Dispatcher;
import events.Event;
import loading.Slot;

/**
 * The SDK's error callbacks to the app, chosen by kind. Kind 11 tells the app's listener that the
 * slot's load failed; holder is a presenter's callback holder, whose third is the Dispatcher.
 */
public final class AdLoadFailedTask implements Runnable {
    public final int kind;
    public final Event holder;
    public final Slot slot;
    public final Event error;

    public AdLoadFailedTask(int kind, Event holder, Slot slot, Event error) {
        this.kind = kind;
        this.holder = holder;
        this.slot = slot;
        this.error = error;
    }

    @Override
    public final void run() {
        // The listener is read when the task runs, not when it is built, so a listener set or
        // removed in between is honoured.
        Dispatcher.Listener listener = ((Dispatcher) holder.third).listener;
        // With no listener registered, the failure is dropped without any report.
        if (listener != null) {
            listener.onError(slot, error);
        }
    }
}
