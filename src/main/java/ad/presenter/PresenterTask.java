/*
 * A runnable for the main thread that either shows the presenter's fullscreen activity or releases
 * its ad, depending on kind.
 */
package ad.presenter;

import com.five_corp.ad.AdActivity;

/** The presenter's work on the main thread: kind 0 shows its fullscreen screen; 1 and 2 release its ad after an error. */
public final class PresenterTask implements Runnable {
    public final FiveAdPresenter presenter;
    public final int kind;

    public PresenterTask(FiveAdPresenter presenter, int kind) {
        this.presenter = presenter;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Every kind other than 0 releases the ad, so kinds 1 and 2 share one branch.
        if (kind == 0) {
            AdActivity.show(presenter);
        } else {
            presenter.releaseAd();
        }
    }
}
