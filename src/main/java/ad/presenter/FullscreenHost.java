/*
 * Bundles the fullscreen activity, its root layout and the presenter, so teardown code can reach
 * them together. The two AtomicBoolean flags can be read and set atomically from any thread.
 * Keep-screen-on is switched on at construction and cleared only in onPause.
 */
package ad.presenter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.work.SdkLogger;

import com.five_corp.ad.AdActivity;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A presenter's fullscreen screen: its activity and root layout, the content view shown there,
 * and flags for its teardown (closed, once) and the activity's end (destroyed). The screen stays
 * on while the ad shows, until onPause.
 */
public final class FullscreenHost {
    public final AdActivity activity;
    public final FrameLayout rootLayout;
    public final SdkLogger logger;
    public final AtomicBoolean closed = new AtomicBoolean();
    public final AtomicBoolean destroyed = new AtomicBoolean();
    /**
     * presenter and contentView are mutable, unlike the activity and layout, so they can be
     * replaced or cleared after construction.
     */
    public FiveAdPresenter presenter;
    public View contentView;

    public FullscreenHost(AdActivity activity, FrameLayout rootLayout, FiveAdPresenter presenter, SdkLogger logger) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        this.presenter = presenter;
        this.logger = logger;
        // The flag belongs to the root layout, so it takes effect only while that view is attached
        // to a window.
        rootLayout.setKeepScreenOn(true);
    }

    public final void onPause() {
        rootLayout.setKeepScreenOn(false);
    }
}
