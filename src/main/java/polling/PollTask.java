/*
 * Timer task that copies the poller's live presenters while holding its lock, then polls each
 * presenter's impression tracker with the lock released.
 */
package polling;

import ad.presenter.FiveAdPresenter;
import java.util.TimerTask;
import tracking.ImpressionTracker;

/** One round of the poller: each live presenter's impression tracker checks its ad. */
public final class PollTask extends TimerTask {
    public final PresenterPoller poller;

    public PollTask(PresenterPoller poller) {
        this.poller = poller;
    }

    @Override
    public final void run() {
        // Presenters join the list under the poller's lock on the main thread.
        java.util.List<Object> live;
        // Only the copy is taken under the lock, so tracker polls never hold it and presenters can
        // be added meanwhile.
        synchronized (poller.lock) {
            live = poller.presenters.snapshot();
        }
        for (Object presenter : live) {
            // Every listed object must be a FiveAdPresenter or this cast throws; a presenter
            // without a tracker is skipped.
            ImpressionTracker tracker = ((FiveAdPresenter) presenter).impressionTracker;
            if (tracker != null) {
                tracker.poll();
            }
        }
    }
}
