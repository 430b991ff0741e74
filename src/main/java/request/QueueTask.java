/*
 * Runnable that, for each listener of its queue, moves state from 1 to 2 while holding that
 * listener's lock; listeners in any other state are left alone.
 */
package request;

/** Work on a request queue, by kind. Kind 1 takes up every request asked for. */
public final class QueueTask implements Runnable {
    public final RequestQueue queue;
    public final int kind;

    public QueueTask(RequestQueue queue, int kind) {
        this.queue = queue;
        this.kind = kind;
    }

    @Override
    public final void run() {
        for (Listener listener : queue.listeners) {
            synchronized (listener.lock) {
                if (listener.state == 1) {
                    listener.state = 2;
                }
            }
        }
    }
}
