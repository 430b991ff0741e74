/*
 * Tests the presenter's AdControllerListener path with Robolectric. The first test loads an ad and
 * waits for the impression poll; it then checks the served ad is dropped from the repository
 * snapshot, watchers are told once, the response file goes, and exactly one ad-list request runs.
 * The second lays out a template over a 400x200 container, drives the listener's player controls
 * and dispatches taps. Waits poll every 10 ms for at most 500 rounds, about five seconds, before
 * asserting.
 */
package ad.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.media.PlayerWrapper;
import app.template.ElementContent;
import app.template.TapTarget;
import app.template.Template;
import app.template.TemplateElement;
import app.template.TextSpec;
import app.webview.AdContentView;
import app.webview.AdPlayer;
import entry.ResponseEntry;
import entry.TaskKey;
import events.Event;
import media.PlayerError;
import player.AdView;
import model.AdData;
import repository.AdSnapshot;
import repository.ChangeListener;
import ui.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdControllerListenerTest extends PresenterFixture {

    /**
     * The loader's started flag is read under its lock, so the check sees a value the loader
     * thread has published.
     */
    private boolean started() {
        synchronized (dep.loader.lock) {
            return dep.loader.started;
        }
    }

    /**
     * Counts Robolectric's captured log lines for failed ad-list requests; each request run here
     * fails, so the count equals the requests run.
     */
    private static long requestsRun() {
        return ShadowLog.getLogs().stream().filter(l -> l.msg.startsWith("Ad list request failed")).count();
    }

    /**
     * Checks the impression drops the served ad, notifies once, starts one request, and does
     * nothing on repeat.
     */
    @Test
    public void polledImpressionDropsTheServedAdAndStartsTheLoaderOnce() throws Exception {
        AdData ad = cache("a");
        ResponseEntry served = dep.resourceLoader.ads.get(ad.adKey).task;
        ResponseEntry kept = new ResponseEntry(new TaskKey("k"), "k");
        // Map.of is immutable, so it's copied into a HashMap that the code under test can remove
        // the served key from.
        Map<TaskKey, Object> index = new HashMap<>(Map.of(served.key, served, kept.key, kept));
        dep.repository.paintConfig.snapshot = new AdSnapshot(
                new PlayerWrapper(new ArrayList<>(List.of(served, kept)), index, new HashMap<>(), 20), null, 0);
        List<AdSnapshot> changes = new ArrayList<>();
        // Every snapshot pushed through notifier is recorded, so the test can check there was
        // exactly one.
        dep.repository.paintConfig.notifier.observers.add((ChangeListener) changes::add);
        // The response file is created up front so its deletion can be asserted afterwards.
        File response = new File(dep.repository.cache.dir, "a.response.json");
        response.getParentFile().mkdirs();
        response.createNewFile();
        // The job list is captured before loading so its contents can be checked once the worker
        // has drained it.
        PlayerWrapper jobs = (PlayerWrapper) dep.loader.factory.first;
        configure(slot(false, 0, 1), null, ad);
        FiveAdPresenter presenter = presenter(1, container);

        presenter.load();
        // The poller's timer finds the ad on screen a second after it loaded.
        for (int i = 0; i < 500 && !(told.contains("event 3") && started()); i++) {
            Thread.sleep(10);
            idle();
        }

        assertEquals(List.of("load a", "event 3"), told);
        AdSnapshot after = dep.repository.paintConfig.snapshot;
        // Only the kept entry survives in both the task list and the index.
        assertEquals(List.of(kept), after.wrapper.tasks);
        assertEquals(List.of(kept.key), new ArrayList<>(((Map<?, ?>) after.wrapper.data).keySet()));
        assertEquals(List.of(after), changes);
        // The observer's value must be the very snapshot that listeners received.
        assertSame(after, dep.repository.paintConfig.observer.value);
        assertFalse(response.exists());
        // A worker takes the request job and runs it: with no ad server here, it logs the failure.
        for (int i = 0; i < 500 && requestsRun() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, requestsRun());
        assertTrue(((List<?>) jobs.data).isEmpty());

        // A second poll and a direct onRequest must add no job, request or change, since the
        // impression counts once.
        presenter.impressionTracker.poll();
        new AdControllerListener(presenter).onRequest(0, null);
        assertTrue(((List<?>) jobs.data).isEmpty());
        assertEquals(1, requestsRun());
        assertEquals(1, changes.size());
    }

    @Test
    public void templateTapsAndControllerCallsReachThePresenterAndItsPlayer() throws Exception {
        AdData ad = cache("a");
        ElementContent text = new ElementContent(1);
        text.text = new TextSpec("Shop", 1, "#ffffff", "#000000", false, false, null, null);
        // The 100x50 template has one text element over its top-left quarter. Its left half is a
        // link target and its right half is the back macro target.
        ad.presenterConfig = new Template(100, 50, new ArrayList<>(List.of(new TemplateElement(null, 0, 0, 50, 25, 1, text, 0))),
                new ArrayList<>(List.of(new TapTarget(null, 0, 0, 50, 50, 1, "https://example.com/"),
                        new TapTarget(null, 50, 0, 50, 50, 1, WebUtils.BACK_URL))));
        container.setLayoutParams(new FrameLayout.LayoutParams(400, 200));
        FiveAdPresenter presenter = loaded(ad, 1, container, 1);
        AdPlayer player = presenter.player;
        AdContentView view = ((AdView) container.getChildAt(0)).layoutController.container;
        AdControllerListener listener = (AdControllerListener) view.layer.errorReporter;

        assertSame(player, view.getChildAt(0));
        TextView shop = (TextView) view.getChildAt(1);
        assertEquals("Shop", shop.getText().toString());
        // Android's own layout passes size the element as its template does: 50x25 of 100x50 in 400x200.
        assertEquals(List.of(400, 200, 200, 100), List.of(view.getWidth(), view.getHeight(), shop.getWidth(), shop.getHeight()));
        listener.stop();
        assertTrue(player.muted);
        // A non-zero position lets restart's reset to 0 be seen.
        player.positionMs = 700;
        listener.restart();
        assertEquals(0, player.positionMs);
        listener.saveState();
        assertFalse(player.playing);
        listener.playFullscreen();
        // playFullscreen starts playback off the test thread, so the test waits for playing before
        // tapping.
        for (int i = 0; i < 500 && !player.playing; i++) {
            Thread.sleep(10);
        }
        idle();
        // A touch at (10,10) maps to (2.5,2.5) in the template, inside the left link target, so an
        // ACTION_VIEW intent starts.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        // A touch 10 px from the right edge maps to 97.5 in the template, inside the back target,
        // which closes the presenter and clears its player.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() - 10, 10, 0));
        idle();
        assertEquals(PresenterState.CLOSED, presenter.getState());
        assertNull(presenter.player);
        // These calls come after the close; the recorded events below show what the listener still
        // reports.
        listener.onRequest(0, null);
        listener.reportEvent(new Event(PlayerError.RENDER_PROCESS_GONE, null, null, null));
        idle();
        // Events are recorded in order, and the tap's event carries the tapped target's url.
        assertEquals(List.of("load a", "event 1", "event 5", "event 15 {to=https://example.com/}", "event 1",
                "event 4"), told);
    }
}
