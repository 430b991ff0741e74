/*
 * Turns a click on an overlay view into a presenter call on the owning AdOverlayController,
 * choosing the call by the action number fixed at construction. Each branch catches any Throwable
 * and hands it to Logger.report rather than rethrowing it.
 */
package app.overlay;

import ad.presenter.FiveAdPresenter;
import ad.presenter.FullscreenHost;
import ad.presenter.Logger;

import android.view.View;

import task.DisplayTask;

public final class OverlayClickListener implements View.OnClickListener {
    public final AdOverlayController owner;
    /**
     * 0 closes and reports, 1 plays as AdOverlayController.resume does, and any other value
     * refreshes the playback mode; refreshButtons passes 0, 1 and 2.
     */
    public final int action;

    public OverlayClickListener(AdOverlayController owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        int action = this.action;
        AdOverlayController owner = this.owner;
        switch (action) {
            case 0:
                try {
                    FiveAdPresenter adPresenter = owner.adController.presenter;
                    adPresenter.closeAndReport();
                    return;
                } catch (final Throwable th) {
                    owner.logger.getClass();
                    Logger.report(th);
                    return;
                }
            case 1:
                try {
                    final FullscreenHost adHost = owner.adController;
                    // Unboxing autoPlay sits inside the try here, so a null value is reported
                    // rather than thrown, unlike in resume.
                    final boolean autoPlay = (Boolean) owner.adData.autoPlay;
                    if (!adHost.destroyed.get()) {
                        FiveAdPresenter adPresenter = adHost.presenter;
                        if (adPresenter.fullscreenHost != null) {
                            adPresenter.play();
                            if (autoPlay) {
                                adPresenter.mainHandler.post(new DisplayTask(adPresenter));
                            }
                        }
                    }
                    return;
                } catch (final Throwable th) {
                    owner.logger.getClass();
                    Logger.report(th);
                    return;
                }
            default:
                try {
                    FiveAdPresenter presenter = owner.adController.presenter;
                    presenter.refreshPlaybackMode();
                } catch (final Throwable th) {
                    owner.logger.getClass();
                    Logger.report(th);
                }
        }
    }
}
