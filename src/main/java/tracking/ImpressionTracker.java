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
    /** The entries counting playing time; players stop them when playback stops. */
    public final ArrayList<TrackEntry> entries = new ArrayList<>();
    public boolean reported;

    public ImpressionTracker(AdData adData, Object environment, FiveAdPresenter presenter) {
        this.presenter = presenter;
    }

    public final synchronized void poll() {
        DisplayController display = presenter.displayController;
        if (reported || display == null || !display.isDisplayed()) {
            return;
        }
        reported = true;
        new AdControllerListener(presenter).onRequest(presenter.currentPosition(),
                new AdRequest(UUID.randomUUID().toString(), presenter.slot.slotId, presenter.slot.format));
    }
}
