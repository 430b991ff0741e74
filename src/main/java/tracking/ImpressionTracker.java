/*
 * Reports a presenter's impression at most once. Each poll checks the presenter's
 * DisplayController and, on the first call that finds the ad displayed, sends an AdRequest through
 * a new AdControllerListener at the presenter's current position.
 */
package tracking;

import ad.presenter.AdControllerListener;
import ad.presenter.FiveAdPresenter;
import display.DisplayController;
import java.util.ArrayList;
import java.util.UUID;
import model.AdData;
import request.AdRequest;

/** Reports the impression of a presenter's ad once, at the first poll that finds the ad on screen. */
public final class ImpressionTracker {
    public final FiveAdPresenter presenter;
    public boolean reported;
    // The running counts of played time, which a player stops when playback stalls or pauses.
    public final ArrayList<TrackEntry> entries = new ArrayList<>();

    public ImpressionTracker(AdData adData, Object environment, FiveAdPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * The method is synchronized, so two polls at once can't both pass the reported check.
     */
    public final synchronized void poll() {
        DisplayController display = presenter.displayController;
        // Polls return early while the ad is off screen or has no display controller, so reporting
        // waits for the first poll that sees it.
        if (reported || display == null || !display.isDisplayed()) {
            return;
        }
        // The flag is set before reporting, so later polls return even if the report itself
        // throws.
        reported = true;
        // Each report gets a fresh random UUID as its request id, tagged with the slot's id and
        // format.
        new AdControllerListener(presenter).onRequest(presenter.currentPosition(),
                new AdRequest(UUID.randomUUID().toString(), presenter.slot.slotId, presenter.slot.format));
    }
}
