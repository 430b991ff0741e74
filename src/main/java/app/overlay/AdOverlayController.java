/*
 * Builds the clickable overlay views shown over an ad's full-screen layout and forwards
 * AdEventListener callbacks to the presenter of a FullscreenHost. refreshButtons turns adData's
 * top, bottom and paired specs into views with createView, and placeView sizes each from
 * orientation-dependent ratios, adds it to rootLayout and records it in addedViews so the next
 * refresh can detach it. The paired spec gets its own container, whose child updateContainer swaps
 * between mainView and alternateView by the player's fullscreen state. resume, playFullscreen and
 * saveState act only while the host is not destroyed and the presenter has a fullscreen host.
 */
package app.overlay;

import ad.presenter.FiveAdPresenter;
import ad.presenter.FullscreenHost;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.KindPair;
import androidx.work.SdkLogger;

import app.core.ServiceHelper;
import app.media.PlayerWrapper;
import app.webview.AdPlayer;
import app.webview.AdContentView;
import app.cache.CacheManager;
import app.resources.AdResources;
import app.template.Template;

import controller.AnimationTask;
import core.StateTask;

import ui.WebUtils;

import app.image.ImageSpec;

import com.five_corp.ad.AdActivity;

import layout.PlacementSpec;
import layout.SizeRatio;

import model.AdData;

import cell.ImageCellState;

import spec.PairedSpec;

import events.Event;

import task.DisplayTask;

import creative.TaskWrapper;

import java.util.HashSet;

public final class AdOverlayController implements AdEventListener {
    public final AdActivity activity;
    public final AdData adData;
    public final ServiceHelper serviceHelper;
    public final PlayerWrapper playerHolder;
    public final FullscreenHost adController;
    public final PlayerWrapper sessionStore;
    public final AdContentView contentView;
    public final FrameLayout rootLayout;
    public final KindPair imageLoader;
    public final SdkLogger logger;
    /**
     * Children of overlayContainer built from the paired spec; either may be null, and
     * updateContainer keeps at most one of them attached.
     */
    public View mainView;
    public View alternateView;
    public ImageView imageView;
    /**
     * Both sizes are MATCH_PARENT, so whichever paired child is shown fills the container.
     */
    public final FrameLayout.LayoutParams matchParentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    /**
     * Every view placeView put on rootLayout, so refreshButtons can detach them all before
     * rebuilding.
     */
    public final HashSet addedViews = new HashSet<View>();
    /**
     * Stays null until refreshButtons sees a paired spec; updateContainer does nothing while it is
     * null.
     */
    public FrameLayout overlayContainer = null;

    /**
     * The AdContentView receives this controller as its listener, and adData.presenterConfig is
     * cast to Template, so any other type there throws ClassCastException.
     */
    public AdOverlayController(FrameLayout rootLayout, AdActivity adActivity, ServiceHelper serviceHelper, SdkLogger logger, AdPlayer adPlayer, AdResources resources, AdData adData, PlayerWrapper sessionStore, FullscreenHost adController, PlayerWrapper playerHolder, CacheManager cacheManager) {
        this.rootLayout = rootLayout;
        this.activity = adActivity;
        this.adData = adData;
        this.serviceHelper = serviceHelper;
        this.playerHolder = playerHolder;
        this.adController = adController;
        this.sessionStore = sessionStore;
        this.contentView = new AdContentView(adActivity, logger, adPlayer, this, resources, cacheManager, (Template) adData.presenterConfig);
        this.imageView = new ImageView(adActivity);
        this.imageLoader = resources.imageLoader;
        this.logger = logger;
    }

    /**
     * Chooses by WebUtils.toIndex(content.type): index 1 loads content.imageSpec through
     * imageFactory, index 0 builds a centred TextView from content.textCell, and any other index
     * or a missing spec or cell returns null, which refreshButtons and updateContainer both
     * tolerate.
     */
    public static View createView(AdActivity context, KindPair imageFactory, TaskWrapper content) {
        int kind = WebUtils.toIndex(content.type);
        if (kind == 1) {
            ImageSpec spec = content.imageSpec;
            if (spec == null) {
                return null;
            }
            return imageFactory.load(context, spec);
        } else if (kind != 0) {
            return null;
        } else {
            ImageCellState textCell = content.textCell;
            if (textCell == null) {
                return null;
            }
            TextView textView = new TextView(context);
            textView.setText(textCell.text);
            textView.setTextColor(WebUtils.parseColor(textCell.textColor));
            GradientDrawable background = new GradientDrawable();
            background.setColor(WebUtils.parseColor(textCell.backgroundColor));
            background.setCornerRadius(5.0f);
            // The text colour is reused for the 1-pixel border, so border and text always match.
            background.setStroke(1, WebUtils.parseColor(textCell.textColor));
            textView.setBackground(background);
            textView.setGravity(Gravity.CENTER);
            return textView;
        }
    }

    @Override
    public final void resume() {
        // Unboxing throws NullPointerException if adData.autoPlay is null, before the destroyed
        // check.
        boolean autoPlay = (Boolean) adData.autoPlay;
        FullscreenHost adHost = adController;
        if (!adHost.destroyed.get()) {
            FiveAdPresenter presenter =adHost.presenter;
            if (presenter.fullscreenHost != null) {
                presenter.play();
                if (autoPlay) {
                    // The DisplayTask is queued on the presenter's mainHandler only after play()
                    // has returned.
                    presenter.mainHandler.post(new DisplayTask(presenter));
                }
            }
        }
    }

    @Override
    public final void pause() {
        // Forwards with no destroyed or fullscreen-host check, unlike resume.
        adController.presenter.closeAndReport();
    }

    @Override
    public final void loadUrl(String url) {
        adController.presenter.openUrl(url);
    }

    @Override
    public final void reportEvent(Event adEvent) {
        FiveAdPresenter adPresenter = adController.presenter;
        // The position is read at call time and passed along with the event.
        adPresenter.fail(adPresenter.currentPosition(), adEvent);
    }

    /**
     * baseWidth is the width the ratios scale. Height follows from the width, not from baseWidth.
     * Example: baseWidth = 1080, portrait ratios 0.5 and 0.25 give 540 x 135.
     */
    public final void placeView(View view, SizeRatio sizeRatio, int position, int baseWidth) {
        int width;
        double width2;
        double height;
        // Orientation is read from the Context in serviceHelper.first rather than from activity.
        if (((Context) this.serviceHelper.first).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = (int) (((double) baseWidth) * sizeRatio.portraitWidth);
            // Height is scaled from the already truncated integer width: baseWidth 1000, width
            // ratio 0.1009 and height ratio 10 give 100 x 1000, not 100 x 1009.
            width2 = (double) width;
            height = sizeRatio.portraitHeight;
        } else {
            width = (int) (((double) baseWidth) * sizeRatio.landscapeWidth);
            width2 = (double) width;
            height = sizeRatio.landscapeHeight;
        }
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(width, ((int) (width2 * height)));
        // position 0 is not a valid value
        if (position == 0) {
            // throw null raises NullPointerException, so callers must pass 1 or more.
            throw null;
        }
        // The switch is on position - 1, so positions 2 to 10 pick a gravity, while 1, negative
        // values and anything above 10 leave gravity at its LayoutParams default.
        switch (position - 1) {
            case 1:
                imageParams.gravity = 51;
                break;
            case 2:
                imageParams.gravity = 53;
                break;
            case 3:
                imageParams.gravity = 83;
                break;
            case 4:
                imageParams.gravity = 85;
                break;
            case 5:
                imageParams.gravity = 49;
                break;
            case 6:
                imageParams.gravity = 19;
                break;
            case 7:
                imageParams.gravity = 17;
                break;
            case 8:
                imageParams.gravity = 21;
                break;
            case 9:
                imageParams.gravity = 81;
                break;
        }
        // addView throws IllegalStateException if the view already has a parent, so a view must be
        // detached before it is placed again.
        this.addedViews.add(view);
        view.setLayoutParams(imageParams);
        this.rootLayout.addView(view);
    }

    /**
     * baseWidth is the width passed on to placeView. The earlier views are removed first, so calling this
     * again does not stack duplicates.
     */
    public final void refreshButtons(int baseWidth) {
        for (View addedView : (HashSet<View>) this.addedViews) {
            WebUtils.detach(addedView);
        }
        this.addedViews.clear();
        AdData adData = this.adData;
        KindPair imageFactory = this.imageLoader;
        AdActivity activity = this.activity;
        // The three specs are independent: any may be null and is then skipped, and each gets a
        // listener whose action number selects what a click does.
        PlacementSpec placementSpec = (PlacementSpec) adData.topSpec;
        if (placementSpec != null) {
            View createView = createView(activity, imageFactory, placementSpec.content);
            if (createView != null) {
                // Action 0 makes a click close and report through the presenter.
                createView.setOnClickListener(new OverlayClickListener(this, 0));
                placeView(createView, placementSpec.size, placementSpec.position, baseWidth);
            }
        }
        PlacementSpec placementSpec2 = (PlacementSpec) adData.bottomSpec;
        if (placementSpec2 != null) {
            View createView2 = createView(activity, imageFactory, placementSpec2.content);
            if (createView2 != null) {
                // Action 1 makes a click run the same play steps as resume.
                createView2.setOnClickListener(new OverlayClickListener(this, 1));
                placeView(createView2, placementSpec2.size, placementSpec2.position, baseWidth);
            }
        }
        PairedSpec pairedSpec = (PairedSpec) adData.pairedSpec;
        if (pairedSpec != null) {
            // A null view here still leaves the container created, clickable and placed, empty if
            // both views are null.
            this.mainView = createView(activity, imageFactory, pairedSpec.mainTask);
            this.alternateView = createView(activity, imageFactory, pairedSpec.alternateTask);
            this.overlayContainer = new FrameLayout(activity);
            // Runs after both views and the container exist, since updateContainer returns early
            // while overlayContainer is null.
            updateContainer();
            // Action 2 falls to the listener's default branch, which calls refreshPlaybackMode
            // like stop.
            this.overlayContainer.setOnClickListener(new OverlayClickListener(this, 2));
            placeView(this.overlayContainer, pairedSpec.size, pairedSpec.position, baseWidth);
        }
    }

    @Override
    public final void stop() {
        adController.presenter.refreshPlaybackMode();

    }

    /**
     * Calling it again after the player's fullscreen state changes swaps the shown child:
     * fullscreen shows mainView, otherwise alternateView, and the getParent checks stop an already
     * attached view from being added twice.
     */
    public final void updateContainer() {
        if (this.overlayContainer != null && (PairedSpec) adData.pairedSpec != null) {
            if (playerHolder.getPlayer().isFullscreen()) {
                WebUtils.detach(alternateView);
                View view = mainView;
                if (view != null && view.getParent() == null) {
                    overlayContainer.addView(mainView, matchParentParams);
                    return;
                }
                return;
            }
            WebUtils.detach(mainView);
            View view2 = alternateView;
            if (view2 != null && view2.getParent() == null) {
                overlayContainer.addView(alternateView, matchParentParams);
            }
        }
    }

    @Override
    public final void playFullscreen() {
        boolean autoPlay = (Boolean) adData.autoPlay;
        FullscreenHost adHost = adController;
        adHost.logger.getClass();
        SdkLogger.warn("PLAY_IN_FULLSCREEN feature is currently not supported (ResizableFullScreen).");
        // After the warning this runs the same steps as resume.
        if (!(adHost.destroyed.get())) {
            FiveAdPresenter adPresenter = adHost.presenter;
            if (adPresenter.fullscreenHost != null) {
                adPresenter.play();
                if (autoPlay) {
                    adPresenter.mainHandler.post(new DisplayTask(adPresenter));
                }
            }
        }
    }

    @Override
    public final void restart() {
        AdPlayer adPlayer = adController.presenter.player;
        // Does nothing when the presenter has no player.
        if (adPlayer != null) {
            adPlayer.restartPlayback();
        }
    }

    @Override
    public final void saveState() {
        FullscreenHost adHost = adController;
        // Steps run in order: the fullscreen host's onPause, reading the position, pausing the
        // player if present, then posting a StateTask carrying that position and playbackRatio to
        // the callback's handler, so the saved position is the one read before pausePlayback.
        if (!(adHost.destroyed.get())) {
            FiveAdPresenter adPresenter = adHost.presenter;
            FullscreenHost fullscreenHost = adPresenter.fullscreenHost;
            if (fullscreenHost != null) {
                fullscreenHost.onPause();
                int currentPosition = adPresenter.currentPosition();
                AdPlayer adPlayer = adPresenter.player;
                if (adPlayer != null) {
                    adPlayer.pausePlayback();
                }
                AnimationTask callback = adPresenter.callback;
                if (callback != null) {
                    double ratio = adPresenter.playbackRatio;
                    callback.handler.post(new StateTask(callback, true, currentPosition, ratio));
                }
            }
        }
    }
}
