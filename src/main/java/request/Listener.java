/*
 * Constructing one registers it in its queue's listener list; state is read and changed while
 * holding lock.
 */
package request;

/** A download request in its queue. state: 1 asked for, 2 taken up, 3 idle. */
public final class Listener {
    public final Object lock = new Object();
    public final RequestQueue queue;
    public int state = 3;

    public Listener(RequestQueue queue) {
        this.queue = queue;
        queue.listeners.add(this);
    }
}
