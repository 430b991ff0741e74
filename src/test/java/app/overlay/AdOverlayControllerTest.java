/*
 * Runs the fullscreen path of the ad overlay from end to end under Robolectric. A cached ad with
 * top, bottom and paired placements is loaded and shown, and its fullscreen activity is built from
 * the intent the presenter started. The test then sizes the overlay's buttons against the real
 * screen width and taps each one. It checks that the player, host and presenter react, and that
 * the listener log records their events in order. A tap on the top button must finish the
 * activity, empty the root layout, drop the host and leave the presenter CLOSED.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.presenter.FiveAdPresenter;
import ad.presenter.FullscreenHost;
import ad.presenter.PresenterFixture;
import ad.presenter.PresenterState;
import app.template.Template;
import app.webview.AdContentView;
import cell.ImageCellState;
import com.five_corp.ad.AdActivity;
import creative.TaskWrapper;
import layout.PlacementSpec;
import layout.SizeRatio;
import model.AdData;
import spec.PairedSpec;
import views.ImageHolder;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdOverlayControllerTest extends PresenterFixture {

    /**
     * Builds a text-only cell wrapper of kind 1, with no image, showing the given label in two
     * fixed colours.
     */
    private static TaskWrapper text(String text) {
        return new TaskWrapper(1, null, new ImageCellState(text, "#ffffff", "#000000"));
    }

    @Test
    public void fullscreenOverlayPlacesItsButtonsAndRelaysTheirTaps() throws Exception {
        AdData ad = cache("a");
        // The top button is half the screen wide and its height is that width times 0.25, so a
        // 480-pixel screen gives 240 by 60, which the size checks below derive the same way.
        ad.topSpec = new PlacementSpec(text("Close"), new SizeRatio(0.5, 0.25, 0.2, 0.5), 3);
        ad.bottomSpec = new PlacementSpec(new TaskWrapper(2, logo, null), new SizeRatio(0.25, 1.0, 0.1, 1.0), 10);
        ad.pairedSpec = new PairedSpec(text("Sound"), new TaskWrapper(2, logo, null), new SizeRatio(0.1, 1.0, 0.1, 1.0), 8);
        ad.autoPlay = true;
        ad.presenterConfig = new Template(100, 100, new ArrayList<>(), new ArrayList<>());
        FiveAdPresenter presenter = loaded(ad, 4, null, 1);
        presenter.showUI();
        idle();
        // The fullscreen screen exists only through the intent the presenter launched, so the
        // activity is built from that intent instead of being started directly.
        AdActivity screen = Robolectric.buildActivity(AdActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        FullscreenHost host = presenter.fullscreenHost;
        FrameLayout root = host.rootLayout;
        // The overlay is not held by the host; it is reached through the content view's layer,
        // where it sits in the errorReporter field.
        AdOverlayController overlay = (AdOverlayController) ((AdContentView) host.contentView).layer.errorReporter;
        int width = screen.getResources().getDisplayMetrics().widthPixels;

        assertSame(screen, host.activity);
        assertSame(presenter.player, ((AdContentView) root.getChildAt(0)).getChildAt(0));
        // Sizing uses the real display width, so the expected pixel sizes below follow from it.
        overlay.refreshButtons(width);
        // The root holds the content view first, then one child for each placement: top, bottom
        // and paired.
        assertEquals(4, root.getChildCount());
        TextView top = (TextView) root.getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) top.getLayoutParams();
        assertEquals("Close", top.getText().toString());
        assertEquals(width / 2, params.width);
        assertEquals((int) (width / 2 * 0.25), params.height);
        assertEquals(53, params.gravity);
        View bottom = root.getChildAt(2);
        assertEquals(81, ((FrameLayout.LayoutParams) bottom.getLayoutParams()).gravity);
        FrameLayout paired = (FrameLayout) root.getChildAt(3);
        assertTrue(paired.getChildAt(0) instanceof ImageHolder);

        // Playback starts off the main thread, so the loop polls the player up to 500 times at 10
        // ms, about five seconds, before the looper is idled.
        bottom.performClick();
        for (int i = 0; i < 500 && !presenter.player.playing; i++) {
            Thread.sleep(10);
        }
        idle();
        assertTrue(presenter.player.isFullscreen());
        // Once fullscreen, updateContainer swaps the paired slot to its text side, so a single
        // "Sound" view replaces the image.
        overlay.updateContainer();
        assertEquals("Sound", ((TextView) paired.getChildAt(0)).getText().toString());
        assertEquals(1, paired.getChildCount());
        paired.performClick();
        assertTrue(presenter.player.muted);
        // saveState must both stop playback and clear keep-screen-on; the combined check fails if
        // either one remains.
        overlay.saveState();
        assertFalse(root.getKeepScreenOn() || presenter.player.playing);
        overlay.loadUrl("https://example.com/");
        top.performClick();
        idle();

        // The log pins the order of load, each tap and each state change as they were performed,
        // and the link event carries its target URL.
        assertEquals(List.of("load a", "event 5", "event 15 {to=https://example.com/}", "event 1", "event 0",
                "event 2"), told);
        assertTrue(screen.isFinishing());
        assertEquals(0, root.getChildCount());
        assertNull(presenter.fullscreenHost);
        assertEquals(PresenterState.CLOSED, presenter.getState());
    }
}
