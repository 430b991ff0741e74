/*
 * Tests the ad presenter from load to close inside a started SDK. Each test configures the slot
 * and the cached ads through PresenterFixture, builds a presenter for a format and drives load,
 * show, play and close. It then checks the presenter's state and the ordered messages the app
 * listener wrote into told. Loading finishes in work off the main thread and in main-looper
 * callbacks, so tests poll the state or run idle() before asserting. They also stop the impression
 * poller, so that no later callback adds to told.
 */
package ad.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.webview.AdPlayer;
import com.five_corp.ad.AdActivity;
import config.SlotConfig;
import events.Event;
import media.PlayerError;
import model.AdData;
import model.SlotWeight;
import player.AdView;
import slot.SlotLayoutConfig;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class FiveAdPresenterTest extends PresenterFixture {

    /** Loads a new presenter of the format and returns the last thing the app was told. */
    private String loadOutcome(int format) throws Exception {
        FiveAdPresenter presenter = presenter(format, container);
        presenter.load();
        // Polls every 10 ms, for at most 500 rounds (about five seconds), while the presenter is
        // still LOADING, because the load finishes off the main thread. idle() then runs the
        // main-looper callback that appends the outcome to told.
        for (int i = 0; i < 500 && presenter.getState() == PresenterState.LOADING; i++) {
            Thread.sleep(10);
        }
        idle();
        // Only the last entry is read, so outcomes left in told by earlier calls in the same test
        // do not affect this check.
        return told.get(told.size() - 1);
    }

    @Test
    public void loadDrawsAPlayableCachedAdByWeightOnce() throws Exception {
        AdData unweighted = cache("unweighted");
        AdData drawn = cache("drawn");
        AdData partial = cache("partial");
        // This entry gets a cache status other than the fixture's 4, so it is left out of the draw
        // despite its weight of 5. The unweighted ad, with weight 0, is left out too, so drawn is
        // the only ad that can be picked.
        app.media.PlayerWrapper.toCacheEntry(partial, dep.adLoader.params.cacheStorage).cacheStatus = 1;
        configure(slot(false, 0, 1), Map.of("s", List.of(new SlotWeight(unweighted.adKey, 0),
                new SlotWeight(drawn.adKey, 1), new SlotWeight(partial.adKey, 5))), unweighted, drawn, partial);
        FiveAdPresenter presenter = presenter(1, container);

        presenter.load();
        // load() returns before the result, and the state stays LOADING until the main looper
        // runs.
        assertEquals(PresenterState.LOADING, presenter.getState());
        idle();
        // Stopping the poller keeps an impression event from being appended to told.
        stopPolling();

        assertEquals(List.of("load drawn"), told);
        assertTrue(dep.resourceLoader.ads.get(drawn.adKey).inUse);
        // A second load on the same presenter ends in ERROR and tells the app nothing new.
        presenter.load();
        idle();
        assertEquals(PresenterState.ERROR, presenter.getState());
        assertEquals(List.of("load drawn"), told);
    }

    @Test
    public void eachLoadFailureReachesTheAppAsItsOwnError() throws Exception {
        // The outcomes come in a fixed order, and configure() changes one thing between calls. The
        // cases are: no snapshot yet, format 2 (which this slot rejects), a slot whose id is not
        // s, a suppression rate of 1.0, an error held by the selector, no cached ad, and a slot
        // that requires a fetch.
        assertEquals("error EMPTY_MEDIA_CONFIG", loadOutcome(1));
        AdData ad = cache("a");
        configure(slot(false, 0, 1), null, ad);
        assertEquals("error SLOT_FORMAT_NOT_ALLOWED", loadOutcome(2));
        configure(new SlotConfig("other", List.of(AdFormat.CUSTOM_LAYOUT), true, false, 0, 1), null, ad);
        assertEquals("error BAD_SLOT_ID", loadOutcome(1));
        configure(slot(false, 1.0, 1), null, ad);
        assertEquals("error SUPPRESSED", loadOutcome(1));
        configure(slot(false, 0, 1), null);
        // The error is planted in the configuration's selector, so this load fails with it. The
        // next load, on the same configuration without ads, reports NO_CACHED_AD instead.
        app.media.PlayerWrapper errorHolder = (app.media.PlayerWrapper) dep.adLoader.selector.fourth;
        errorHolder.fourth = new Event(PlayerError.RENDER_PROCESS_GONE, null, null, null);
        assertEquals("error RENDER_PROCESS_GONE", loadOutcome(1));
        assertEquals("error NO_CACHED_AD", loadOutcome(1));
        configure(slot(true, 0, 1), null, ad);
        // With requiresFetch set, the load reports HTTP_REQUEST_FAILED even though ad a is cached.
        assertEquals("error HTTP_REQUEST_FAILED", loadOutcome(1));
    }

    @Test
    public void loadedAdIsLaidOutInTheContainerWithTheSlotSoundAndPolled() throws Exception {
        // Sound policy 3 is passed, and the player is checked below to have started muted.
        FiveAdPresenter presenter = loaded(cache("a"), 1, container, 3);

        assertEquals(PresenterState.LOADED, presenter.getState());
        assertEquals(List.of("load a"), told);
        AdView view = (AdView) container.getChildAt(0);
        assertSame(presenter.player, view.layoutController.container.getChildAt(0));
        // The slot layout's 0.5 makes the view half as high as it is wide, so measuring at exactly
        // 400 pixels wide gives a height of 200.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
        assertEquals(200, view.getMeasuredHeight());
        assertTrue(presenter.player.muted);
        // Loading also registers the lifecycle listener, the display controller, the callback, the
        // impression tracker and the poller's timer; dropping any of these steps fails one of
        // these checks.
        assertTrue(presenter.lifecycleListener.foreground);
        assertTrue(dep.lifecycleObserverManager.observers.snapshot().contains(presenter.lifecycleListener));
        assertSame(view, presenter.displayController.adView);
        assertTrue(presenter.callback != null && presenter.impressionTracker != null);
        assertTrue(dep.presenterPoller.presenters.snapshot().contains(presenter));
        assertTrue(dep.presenterPoller.timer != null);
    }

    @Test
    public void adLoadedFailsOnAPlayerWithoutMediaOrAViewWithoutLayout() throws Exception {
        AdData ad = cache("a");
        // Deleting the cached media file makes the player fail inside adLoaded, which reaches the
        // app as AD_PLAYER_MEDIA_FILE_NOT_FOUND.
        dep.resourceLoader.ads.get(ad.adKey).file.delete();
        loaded(ad, 1, container, 1);
        assertEquals(List.of("error AD_PLAYER_MEDIA_FILE_NOT_FOUND"), told);

        // This ad's layout for s has null as its first value. Loaded with format 3, it fails with
        // MISSING_CUSTOM_LAYOUT, which becomes the second entry in told.
        AdData reward = new AdData(new model.AdKey("r"), null, 0, null, Long.MAX_VALUE,
                Map.of("s", new SlotLayoutConfig(null, 1.0)));
        dep.resourceLoader.ads.put(reward.adKey, new loading.CachedAd(reward, folder.newFile("r"), null, null));
        app.media.PlayerWrapper.toCacheEntry(reward, dep.adLoader.params.cacheStorage).cacheStatus = 4;
        FiveAdPresenter presenter = loaded(reward, 3, container, 1);
        assertEquals("error MISSING_CUSTOM_LAYOUT", told.get(1));

        // Calling onAdLoaded again after the error keeps the presenter in ERROR and adds nothing
        // to told.
        presenter.onAdLoaded(presenter.getLoadedAd());
        assertEquals(PresenterState.ERROR, presenter.getState());
        assertEquals(2, told.size());
    }

    @Test
    public void presenterCallsMoveItsStateAndTellTheApp() throws Exception {
        FiveAdPresenter presenter = loaded(cache("a"), 1, container, 1);
        AdPlayer player = presenter.player;

        // showUI starts AdActivity, which the shadow activity records as the next started
        // activity.
        assertTrue(presenter.showUI());
        idle();
        assertEquals(AdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        presenter.play();
        // Playback starts off the main thread, so the test polls the player for up to about five
        // seconds.
        for (int i = 0; i < 500 && !player.playing; i++) {
            Thread.sleep(10);
        }
        assertTrue(player.playing);
        idle();
        presenter.refreshPlaybackMode();
        assertTrue(player.muted);
        // openUrl starts an ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK and reports event 15
        // with the URL under "to" in its extras.
        presenter.openUrl("https://example.com/");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue((view.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertSame(activity, presenter.findActivity().value);

        // close clears player, stops the old player, removes the view from the container and
        // clears the in-use flags of both the cached ad and the session.
        presenter.close(presenter.currentPosition());
        assertEquals(PresenterState.CLOSED, presenter.getState());
        assertNull(presenter.player);
        assertFalse(player.playing);
        assertEquals(0, container.getChildCount());
        assertFalse(presenter.getLoadedAd().cachedAd.inUse || presenter.getLoadedAd().session.inUse);
        // After the first close, a repeated close and a later fail add nothing to told, yet fail
        // still moves the state to ERROR.
        presenter.close(0);
        presenter.fail(0, new Event(PlayerError.RENDER_PROCESS_GONE, null, null, null));
        idle();
        assertEquals(List.of("load a", "event 5", "event 15 {to=https://example.com/}", "event 4"), told);
        assertEquals(PresenterState.ERROR, presenter.getState());
    }

    @Test
    public void showAndPlayNeedALoadedAd() {
        // Without load(), showUI returns false and play fails. A fresh presenter is built for play
        // so that it does not start from the ERROR state left by showUI.
        FiveAdPresenter presenter = presenter(1, container);
        assertFalse(presenter.showUI());
        assertEquals(PresenterState.ERROR, presenter.getState());
        presenter = presenter(1, container);
        presenter.play();
        assertEquals(PresenterState.ERROR, presenter.getState());
    }
}
