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
        for (Object presenter : poller.presenters.snapshot()) {
            ImpressionTracker tracker = ((FiveAdPresenter) presenter).impressionTracker;
            if (tracker != null) {
                tracker.poll();
            }
        }
    }
}
