/*
 * A single-method hook that a queue calls to refill itself from its source.
 */
package app.core;

/** Where a request's queue gets its entries; asked for more when the queue runs low. */
public interface QueueSource {
    void requestMore();
}
