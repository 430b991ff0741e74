/*
 * Pairs a listener with a volatile last value. notifyListener calls whichever listener it is
 * given, not necessarily the stored one, with the value.
 */
package observe;

/** Hands the values of a data holder to its listener and keeps the last one. */
public final class ResultCallback {
    public interface Listener {
        void onResult(Object value);
    }

    public final Listener listener;
    public volatile Object lastValue;

    public ResultCallback(Listener listener) {
        this.listener = listener;
    }

    public final void notifyListener(Listener listener, Object value) {
        listener.onResult(value);
    }
}
