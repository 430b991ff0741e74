/*
 * Tests the movie player's state machine with PlayerFixture's player, surface and delegate, and
 * with told, the log of events the presenter received. States are checked as plain numbers while
 * the player steps through surface attach, first frame, start, stall, pause, end of stream,
 * suspend, release and error. A stall holds a stallToken and shows a spinner, and a watchdog turns
 * a long stall into a timeout. Errors run ahead of callbacks already posted, and muting sets the
 * audio track's volume.
 */
package app.playback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioTrack;
import android.os.Looper;
import android.view.View;
import app.core.MovieFileMediator;
import app.core.RequestState;
import app.core.VideoDecoder;
import audio.AudioSession;
import audio.OutputState;
import events.Event;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import media.PlayerError;
import org.junit.Test;

public class MoviePlayerTest extends PlayerFixture {
    /** Drives the player as its surface, decoder and sink report, with and without data. */
    @Test
    public void playsStallsAndPlaysToTheEnd() {
        // The reset is idled through before a decoder is installed by hand, so the test starts
        // from a clean player.
        player.reset();
        idle();
        VideoDecoder decoder = decoder();
        player.context.decoder = decoder;
        // With the state forced to 3, attaching a surface moves it to 4, and the first frame moves
        // it to 5, by which point the delegate holds play state 4.
        player.state = 3;
        player.attachSurface(surface);
        assertEquals(4, player.state);
        frame(decoder, 0);
        assertEquals(5, player.state);
        assertEquals(4, delegate.playState);

        player.start();
        idle();
        // After start, attaching again moves the player to 7.
        player.attachSurface(surface);
        assertEquals(7, player.state);
        frame(decoder, 0);
        // With no data ahead, the next frame stalls.
        assertEquals(11, player.state);
        assertNotNull(player.stallToken);
        assertEquals(View.VISIBLE, player.surfaceController.spinner.getVisibility());
        // Pausing during a stall drops its token and moves to 12; starting again re-arms the
        // stall.
        player.pause();
        idle();
        assertEquals(12, player.state);
        assertNull(player.stallToken);
        player.start();
        idle();
        assertEquals(11, player.state);
        assertNotNull(player.stallToken);

        // Ends the render queue at 200 ms and marks the presenter's player as playing, so the
        // completion path must clear that flag.
        player.renderQueue.ended = true;
        player.renderQueue.offsetUs = 200_000L;
        delegate.presenter.player.playing = true;
        // The posted callback runs on idle and leaves the stall, clearing its token.
        player.postCallback(new StateCallback(player, 0));
        idle();
        assertEquals(6, player.state);
        assertNull(player.stallToken);
        player.attachSurface(surface);
        frame(decoder, 0);
        assertEquals(10, player.state);
        assertFalse(delegate.presenter.player.playing);
        // Frames come every 15 ms; the last before the end is at 195 ms.
        assertTrue(player.positionMs() > 180 && player.positionMs() <= 200);
        assertEquals(List.of("event 9", "event 8", "event 7", "event 9", "event 5"), told);
    }

    @Test
    public void pauseAndSuspendStopPlaying() {
        VideoDecoder decoder = decoder();
        player.context.decoder = decoder;
        // Starting the decoder directly gives suspend a running decoder to stop: suspend takes the
        // player to 6 and the decoder to 1.
        decoder.start(surface, 0);
        player.state = 9;
        player.suspend();
        assertEquals(6, player.state);
        assertEquals(1, decoder.state);
        // Frames in flight when the surface returns are requeued in the same order.
        player.renderQueue.inFlight.addAll(List.of("a", "b"));
        player.attachSurface(surface);
        assertEquals(List.of("a", "b"), new ArrayList<>(player.renderQueue.queued));
        player.state = 8;
        player.pause();
        idle();
        assertEquals(5, player.state);
    }

    @Test
    public void preparesFromIdleOnlyAndAgainAfterRelease() {
        // Neither a repeated reset nor a later one replaces the scheduler state, because
        // preparation begins only from idle.
        player.reset();
        player.reset();
        idle();
        RequestState old = player.scheduler.state;
        assertEquals(1, old.status);
        player.reset();
        idle();
        assertSame(old, player.scheduler.state);
        // Seeds buffered audio, queued video and a 5 s position so the release can be seen to
        // clear them.
        player.bufferQueue.pending.add("audio");
        player.renderQueue.queued.add("video");
        player.context.positionUs = 5_000_000L;
        // Release completes the old mediator and creates a new scheduler state. It keeps one
        // bufferQueue shared by player and context, empties both queues and resets the position to
        // 0.
        player.releaseSource();
        idle();
        assertEquals(2, player.state);
        assertTrue(((MovieFileMediator) old.source).completed);
        assertTrue(player.scheduler.state != old);
        assertSame(player.bufferQueue, player.context.buffers);
        assertTrue(player.context.buffers.pending.isEmpty() && player.context.renderQueue.queued.isEmpty());
        assertEquals(0, player.positionMs());
    }

    @Test
    public void stallWatchdogReportsATimeoutAfterItsDeadline() {
        // From 12, start enters the stall; at 2900 ms it still waits, and by 3600 ms the watchdog
        // has moved to 13 and told event 4.
        player.state = 12;
        player.start();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(11, player.state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(13, player.state);
        assertEquals(List.of("event 4"), told);
    }

    @Test
    public void errorsRunAheadOfQueuedCallbacks() {
        List<Object> states = new ArrayList<>();
        // A callback posted before the error still runs after it and sees the error state 13.
        player.postCallback(session -> states.add(player.state));
        player.notifyError(new Event(PlayerError.RENDER_PROCESS_GONE, null, null, null));
        idle();
        assertEquals(List.of(13), states);
        assertEquals(List.of("event 4"), told);
    }

    @Test
    public void muteSilencesTheSoundTrack() {
        List<Float> volumes = new ArrayList<>();
        AudioSession audio = new AudioSession(player, player.playerHandler);
        // The anonymous subclass logs each volume instead of applying it; the constructor
        // arguments only need to yield a track.
        audio.output.audioTrack = new AudioTrack(3, 44100, 12, 2, 4096, 1) {
            @Override
            public int setVolume(float volume) {
                volumes.add(volume);
                return 0;
            }
        };
        player.context.trackInfo = new OutputState(audio.output, null);
        // Mute sets volume 0 and unmute sets 1; both are applied through the player handler, so
        // the looper is idled before checking.
        player.setMuted(true);
        player.setMuted(false);
        idle();
        assertEquals(List.of(0f, 1f), volumes);
    }
}
