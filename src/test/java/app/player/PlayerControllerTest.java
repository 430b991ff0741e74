/*
 * Drives PlayerController through its states with Robolectric's ShadowMediaPlayer. Each media info
 * is 3000 ms long and has a buffer underrun scheduled at 1000 ms, and time passes only when the
 * main looper is idled or advanced. A replacement dispatcher listener records each event's type,
 * with its error code if any, together with its position, so tests can check what the app was told
 * and in what order. Controllers are either built directly over a fresh file through
 * ControllerHost, or taken from a presenter that has loaded a movie ad. The helpers read the
 * engine and kind out of the current ActiveState.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import ad.CreativeType;
import ad.presenter.FiveAdPresenter;
import ad.presenter.PresenterFixture;
import ad.presenter.PresenterState;
import app.webview.AdPlayer;
import app.webview.MediaPlayerDelegate;
import beacons.TrackInfo;
import controller.Dispatcher;
import events.Event;
import loading.Slot;
import model.AdData;
import model.LoadedAd;
import playerstate.PlayerStateBase;
import results.IndexResult;
import tracking.TrackEntry;
import views.PlayerViews;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

public class PlayerControllerTest extends PresenterFixture {
    /** What the app is told of a shown ad: each event's type (and error code), and its position. */
    private final List<String> events = new ArrayList<>();
    /**
     * Kept in step with events: the n-th position belongs to the n-th recorded event.
     */
    private final List<Long> positions = new ArrayList<>();
    /**
     * The error of the most recent event, or null when that event carried none.
     */
    private Event lastError;

    @Before
    public void hearEvents() {
        // Replaces the dispatcher's listener for the test. Only onEvent records anything; loads
        // and slot errors are ignored.
        dep.dispatcher.listener = new Dispatcher.Listener() {
            public void onLoad(LoadedAd ad) { }
            public void onError(Slot slot, Event error) { }
            public void onEvent(LoadedAd ad, int type, long positionMs, Event error, Map<String, String> extras) {
                // An event of type 4 with an error is recorded as "4 " plus the code, for example
                // "4 MEDIA_PLAYER_STALL_TIMEOUT". Without an error it is recorded as "4".
                events.add(type + (error == null ? "" : " " + error.code));
                positions.add(positionMs);
                lastError = error;
            }
        };
    }

    /** A media file that the media player knows: 3 s long, stalling at 1 s for the given time. */
    private static MediaInfo media(int stallMs) {
        // 3000 ms long, with no preparation delay.
        MediaInfo info = new MediaInfo(3000, 0);
        // When playback reaches 1000 ms, the shadow reports a buffer underrun that lasts stallMs.
        info.scheduleBufferUnderrunAtOffset(1000, stallMs);
        return info;
    }

    /** A presenter that has loaded a movie of type 1 in the media, its player ready. */
    private FiveAdPresenter movie(MediaInfo info) throws Exception {
        AdData ad = cache("m", CreativeType.MOVIE, 1);
        // Registers the info under the path of the cached ad file, so the shadow player knows that
        // data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(dep.resourceLoader.ads.get(ad.adKey).file.getPath()), info);
        FiveAdPresenter presenter = loaded(ad, 1, container, 1);
        // Drops what loading reported, so each test sees only the events from its own steps.
        events.clear();
        positions.clear();
        return presenter;
    }

    private PlayerController controller(FiveAdPresenter presenter, MediaInfo info, Long resumeDelayMs) throws Exception {
        // A new empty file gives a distinct data source to attach the info to. resumeDelayMs goes
        // to the host unchanged and is null in most tests.
        String path = folder.newFile().getPath();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ControllerHost host = new ControllerHost(path, new PlayerViews(new FrameLayout(activity)), resumeDelayMs);
        return new PlayerController(host, new MediaPlayerDelegate(presenter));
    }

    private static PlayerEngine engine(PlayerController controller) {
        // Valid only while the controller is in an ActiveState; in IdleState the cast throws
        // ClassCastException.
        return (PlayerEngine) ((ActiveState) controller.state).player;
    }

    private static int kind(PlayerController controller) {
        return ((ActiveState) controller.state).kind;
    }

    private static void advance(long ms) {
        // Moves the looper's clock forward by ms and runs every message that falls due, which is
        // how playback time passes in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void callsRunLaterInTheirOrderWhileTheIndexIsReadAtOnce() throws Exception {
        PlayerController controller = controller(presenter(1, container), media(0), null);
        IdleState first = (IdleState) controller.state;
        // A new controller starts idle with kind 1, index 0 and playWhenReady true.
        assertEquals(List.of(1, 0, true), List.of(first.kind, first.index, first.playWhenReady));
        controller.prepare();
        controller.setPlayWhenReady(false);
        // prepare and setPlayWhenReady only queue their work, so the state object is unchanged
        // until the looper runs.
        assertSame(first, controller.state);
        idle();
        PlayerStateBase ready = controller.state;
        shadowOf(engine(controller).source.mediaPlayer).setCurrentPosition(1500);
        // release and prepare are queued again. currentIndex already reports the player's 1500 at
        // once, while the state is still the ready one.
        controller.release();
        controller.prepare();
        assertEquals(1500, controller.currentIndex());
        assertSame(ready, controller.state);
        idle();
        // Released at 1500 with the sound off, then loaded again there: in the order of the calls.
        assertEquals(0, kind(controller));
        assertEquals(1500, controller.currentIndex());
        assertEquals(0f, engine(controller).source.volume, 0f);
    }

    @Test
    public void aMovieAdOfType1PlaysThroughTheStates() throws Exception {
        // The media stalls at 1000 ms for 500 ms.
        AdPlayer view = movie(media(500)).player;
        PlayerController controller = (PlayerController) view.movie;
        View spinner = engine(controller).views.spinner;
        assertEquals(0, kind(controller));
        view.play();
        idle();
        assertEquals(1, kind(controller));
        // After 1000 ms of play the stall begins: kind 4, with the spinner showing.
        advance(1000);
        assertEquals(4, kind(controller));
        assertEquals(View.VISIBLE, spinner.getVisibility());
        // Pausing during the stall gives kind 3. Playing again returns to kind 4, because the
        // stall is still running.
        view.pausePlayback();
        idle();
        assertEquals(3, kind(controller));
        view.play();
        idle();
        assertEquals(4, kind(controller));
        view.setSoundEnabled(false);
        // The stall began at 1000 ms and lasts 500 ms, so 500 ms more ends it: kind 1, with the
        // spinner hidden.
        advance(500);
        assertEquals(1, kind(controller));
        assertEquals(View.GONE, spinner.getVisibility());
        ShadowMediaPlayer played = shadowOf(engine(controller).source.mediaPlayer);
        // The position is 1000 ms into 3000 ms of media, so 2000 ms more reaches the end. That
        // leaves an idle state at the final raw position with playWhenReady false.
        advance(2000);
        IdleState ended = (IdleState) controller.state;
        assertEquals(List.of(0, played.getCurrentPositionRaw(), false), List.of(ended.kind, ended.index, ended.playWhenReady));
        view.restartPlayback();
        idle();
        // Loaded again from 0, silent, and playing on once ready.
        assertEquals(1, kind(controller));
        assertTrue(controller.currentIndex() < 100);
        assertEquals(0f, engine(controller).source.volume, 0f);
    }

    @Test
    public void aMoveAStateDoesNotAllowIsReportedAndLeavesIt() throws Exception {
        PlayerController controller = controller(presenter(1, container), media(0), null);
        PlayerStateBase idle = controller.state;
        ShadowLog.clear();
        // Neither call is allowed in IdleState. Each is logged under the tag AdSdk, the second
        // under the name backToStart, and the state stays the same object.
        controller.start();
        controller.seekToStart();
        idle();
        assertSame(idle, controller.state);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdSdk")) {
            logged.add(item.msg);
        }
        assertEquals(List.of("start is not allowed in IdleState", "backToStart is not allowed in IdleState"), logged);
    }

    @Test
    public void aStallPastItsDeadlineIsAnErrorReportedAtItsIndex() throws Exception {
        FiveAdPresenter presenter = loaded(cache("a"), 1, container, 1);
        // A 5000 ms stall at 1000 ms against a 2000 ms resume delay, so the stall outlasts the
        // deadline.
        PlayerController controller = controller(presenter, media(5000), 2000L);
        controller.prepare();
        idle();
        controller.start();
        idle();
        advance(1000);
        // The stall starts at 1000 ms, and 2000 ms later the deadline passes while playback is
        // still stalled. The controller ends in an IndexResult at 1000.
        advance(2000);
        assertEquals(1000, ((IndexResult) controller.state).index);
        assertTrue(lastError.consumed);
        // Three reports: two before the error, then type 4 with its code. The positions show the
        // error reported at 1000 ms, where the stall began.
        assertEquals(List.of("9", "8", "4 MEDIA_PLAYER_STALL_TIMEOUT"), events);
        assertEquals(List.of(0L, 1000L, 1000L), positions);
        // The error reaches the presenter, which moves to ERROR, and the delegate's playState
        // becomes 5.
        assertEquals(PresenterState.ERROR, presenter.getState());
        assertEquals(5, ((MediaPlayerDelegate) controller.player).playState);
    }

    @Test
    public void theDelegateAndTheAppHearOfStartStallResumePauseAndEnd() throws Exception {
        FiveAdPresenter presenter = movie(media(500));
        AdPlayer view = presenter.player;
        MediaPlayerDelegate delegate = (MediaPlayerDelegate) ((PlayerController) view.movie).player;
        // The first ready after loading refreshed it: paused.
        assertEquals(4, delegate.playState);
        // Two active entries at 700 ms. When the stall comes, the one with TrackInfo(1, 2) goes
        // back to 0, the one with TrackInfo(1, 1) keeps 700, and both are deactivated.
        TrackEntry rewound = new TrackEntry(new TrackInfo(1, 2));
        TrackEntry kept = new TrackEntry(new TrackInfo(1, 1));
        for (TrackEntry entry : List.of(rewound, kept)) {
            entry.active = true;
            entry.position = 700;
            presenter.impressionTracker.entries.add(entry);
        }
        view.play();
        idle();
        assertEquals(3, delegate.playState);
        // 1000 ms brings playback to the stall scheduled at 1000 ms.
        advance(1000);
        assertFalse(rewound.active || kept.active);
        assertEquals(List.of(0L, 700L), List.of(rewound.position, kept.position));
        // 500 ms more ends the stall, and the pause follows while playing.
        advance(500);
        view.pausePlayback();
        idle();
        assertEquals(4, delegate.playState);
        view.play();
        // 2000 ms plays the rest of the media, from 1000 ms to its 3000 ms end.
        advance(2000);
        // One type per report, in the order the app heard them.
        assertEquals(List.of("9", "8", "5", "7", "9"), events);
        assertFalse(view.playing);
        assertEquals(2, delegate.playState);
    }
}
