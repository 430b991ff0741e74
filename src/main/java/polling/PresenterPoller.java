/*
 * Shared state of one poller: the weak presenter list, the lock that guards it, the polling
 * interval, and a timer that stays null until created.
 */
package polling;

import java.util.Timer;
import observer.ObserverList;

/** Polls each loaded presenter's impression tracker every intervalMs, on a timer made for the first. */
public final class PresenterPoller {
    /**
     * PollTask copies presenters while holding this lock.
     */
    public final Object lock = new Object();
    public final ObserverList presenters = new ObserverList();
    public final long intervalMs;
    public Timer timer;

    public PresenterPoller(long intervalMs) {
        this.intervalMs = intervalMs;
    }
}
