/*
 * Runs the work of a capture session; kind 0 drains the session's pending requests.
 */
package capture;

/** Work of a capture session, chosen by kind. Kind 0 runs its waiting requests in order. */
public final class SessionRunnable implements Runnable {
    public final CaptureSession owner;
    public final int kind;

    public SessionRunnable(CaptureSession owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                while (true) {
                    Runnable request;
                    // Only the poll holds the lock; each request runs outside it, and the loop
                    // ends as soon as the queue is found empty.
                    synchronized (owner.lock) {
                        request = owner.pendingRequests.poll();
                    }
                    if (request == null) {
                        return;
                    }
                    request.run();
                }
            default:
                return;
        }
    }
}
