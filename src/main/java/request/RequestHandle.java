/*
 * Holds the Listener that stands for this download request.
 */
package request;

/** A mediator's hold on its movie's download request. */
public final class RequestHandle {
    public final Listener owner;

    public RequestHandle(Listener owner) {
        this.owner = owner;
    }
}
