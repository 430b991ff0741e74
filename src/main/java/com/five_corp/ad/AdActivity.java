/*
 * Shows a loaded ad fullscreen. show parks the presenter in a static map under its identity hash
 * and puts only that int in the Intent. onCreate takes the presenter back out and builds the host
 * and overlay; onDestroy marks the host destroyed.
 */
package com.five_corp.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.work.SdkLogger;

import ad.presenter.FiveAdPresenter;
import ad.presenter.FullscreenHost;
import app.cache.CacheManager;
import app.core.ServiceHelper;
import app.overlay.AdOverlayController;
import model.LoadedAd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The fullscreen screen of a loaded ad: its player and template, with the overlay's buttons. */
public final class AdActivity extends Activity {
    private static final Map<Integer, FiveAdPresenter> STARTING = new ConcurrentHashMap<>();
    public FullscreenHost host;

    /** Opens the screen for the presenter; it becomes the presenter's fullscreen host. */
    public static void show(FiveAdPresenter presenter) {
        int id = System.identityHashCode(presenter);
        STARTING.put(id, presenter);
        // FLAG_ACTIVITY_NEW_TASK lets the screen start from presenter.context, which need not be
        // an activity.
        presenter.context.startActivity(new Intent(presenter.context, AdActivity.class)
                .putExtra("presenter", id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove means each show opens one screen. A recreated activity finds nothing under its
        // id, gets a null presenter and finishes.
        FiveAdPresenter presenter = STARTING.remove(getIntent().getIntExtra("presenter", 0));
        LoadedAd ad = presenter == null ? null : presenter.getLoadedAd();
        if (ad == null || presenter.player == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        SdkLogger logger = presenter.config.source;
        // The host is stored both here and on the presenter, so the presenter can reach the screen
        // it is shown on.
        host = presenter.fullscreenHost = new FullscreenHost(this, root, presenter, logger);
        AdOverlayController overlay = new AdOverlayController(root, this, new ServiceHelper(this), logger,
                presenter.player, ad.cachedAd.assets, ad.adData, presenter.sessionStore, host, presenter.playerHolder,
                new CacheManager(2));
        root.addView(host.contentView = overlay.contentView);
        // The buttons are laid out for the current screen width in pixels.
        overlay.refreshButtons(getResources().getDisplayMetrics().widthPixels);
    }

    @Override
    protected void onDestroy() {
        if (host != null) {
            // The flag tells holders of the host that this screen is gone; host is null only when
            // onCreate finished early.
            host.destroyed.set(true);
        }
        super.onDestroy();
    }
}
