package listeners;

import events.Event;

/** Told of an error that ends a request. */
public interface ErrorListener {
    void onError(Event error);
}
