/*
 * Covers many small callback, queue and session classes whose work is handed across a Handler on
 * the Robolectric main looper. Each test wires one class to the shared seen list, posts or submits
 * work, and calls idle() to drain the paused looper. It then compares seen, in order, with the
 * deliveries expected. Callbacks posted to main run only inside idle(), so assertions placed
 * before it would see nothing.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;

import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.RetryResult;
import audio.AudioSession;
import browser.MessageChannelRelay;
import cache.HttpHeader;
import cache.HttpHeaderStore;
import capture.CaptureSession;
import capture.FrameCallback;
import capture.SessionCallback;
import concurrent.WorkFuture;
import core.DataHolder;
import decoder.DecoderSession;
import events.Event;
import executor.TaskQueue;
import frame.FrameTarget;
import loader.ItemLoader;
import media.MediaItem;
import media.PlayerError;
import model.WorkSpec;
import observe.ResultCallback;
import queue.TaskScheduler;
import result.Result;
import scheduler.WorkScheduleTracker;
import source.MediaSource;
import transport.Endpoint;
import video.VideoPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Shared record of every callback in delivery order; it is rebuilt for each test because JUnit
     * creates a new instance per test method.
     */
    private final List<Object> seen = new ArrayList<>();

    private static void idle() {
        // Runs every queued main-looper task, including tasks those tasks post.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MediaItem item(String uri) {
        return new MediaItem(Uri.parse(uri));
    }

    @Test
    public void callbacksReachTheirListeners() {
        Bundle extras = new Bundle();
        new MessageChannelRelay(main, seen::add).onMessageChannelReady(extras);
        WorkSpec spec = new WorkSpec("w1");
        new WorkScheduleTracker(seen::add, main).schedule(spec, 0);
        DataHolder holder = new DataHolder(main);
        ResultCallback callback = new ResultCallback(seen::add);
        holder.callbacks.add(callback);
        // Two posts before idle both deliver "v2", so the value is read when each delivery runs,
        // not when it is posted.
        holder.post("v1");
        holder.post("v2");
        idle();
        assertEquals(List.of(extras, spec, "v2", "v2"), seen);
        assertEquals("v2", callback.lastValue);
        // The tracker also logs under its TAG when it schedules.
        assertEquals("Scheduling work w1", ShadowLog.getLogsForTag(WorkScheduleTracker.TAG).get(0).msg);
    }

    @Test
    public void queueRunsNextTaskEvenWhenOneThrows() {
        List<Runnable> posted = new ArrayList<>();
        // The queue hands work to posted::add, so the test decides when each runnable runs.
        TaskQueue queue = new TaskQueue(posted::add);
        queue.execute(() -> { throw new IllegalStateException(); });
        queue.execute(() -> seen.add("second"));
        // The second execute posts nothing while the first task is still outstanding, so tasks run
        // one at a time.
        assertEquals(1, posted.size());
        try {
            // The first task throws, yet the queue still posts the next task, as the read of
            // posted.get(1) shows.
            posted.get(0).run();
        } catch (IllegalStateException expected) {
        }
        posted.get(1).run();
        assertEquals(List.of("second"), seen);
    }

    @Test
    public void constraintWorkRetriesWhenUnmetElseTakesDelegateResult() {
        ConstraintTrackingWorker worker = new ConstraintTrackingWorker();
        WorkFuture delegate = new WorkFuture();
        WorkFuture result = worker.track(delegate);
        // When constraints hold, the returned future takes the delegate's value.
        delegate.set("done");
        assertEquals("done", result.value);

        ConstraintTrackingWorker unmet = new ConstraintTrackingWorker();
        WorkFuture other = new WorkFuture();
        unmet.track(other);
        unmet.onConstraintsUnmet();
        // Once constraints are reported unmet, the delegate's later value is ignored and the
        // result becomes a RetryResult.
        other.set("done");
        assertTrue(unmet.future.value instanceof RetryResult);
    }

    @Test
    public void errorsAndBitmapsReachTheirCallbacks() {
        Event error = new Event(PlayerError.SESSION_RELEASED, null, null, null);
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        FrameCallback frames = new FrameCallback() {
            public void onBitmap(Bitmap frame) { seen.add(frame); }
            public void onError(Event e) { seen.add(e); }
        };
        // The cast gives the method reference its target type.
        new TaskRunnable(12, error, (events.PlayerListener) seen::add).run();
        // A failed Result delivers the wrapped Event to onError, not the Result itself.
        new TaskRunnable(13, Result.failure(error), frames).run();
        new TaskRunnable(14, error, frames).run();
        new TaskRunnable(15, bitmap, frames).run();
        // Each code delivers its argument to the matching callback, giving error three times and
        // then the bitmap.
        assertEquals(List.of(error, error, error, bitmap), seen);
    }

    @Test
    public void videoPlayerOutputsGoToItsThreadUntilReleased() {
        VideoPlayer player = new VideoPlayer();
        player.setOutput(new SurfaceTexture(0));
        // setOutput hands work to the player's own looper, which is drained here rather than main.
        shadowOf(VideoPlayer.getHandler(player).getLooper()).idle();
        // A SurfaceTexture is wrapped into a Surface before it is stored.
        assertTrue(player.output instanceof Surface);
        SurfaceView view = new SurfaceView(RuntimeEnvironment.getApplication());
        player.setOutput(view.getHolder());
        shadowOf(VideoPlayer.getHandler(player).getLooper()).idle();
        // For a SurfaceHolder, the holder's own Surface is stored.
        assertSame(view.getHolder().getSurface(), player.output);
        FrameTarget target = new FrameTarget() { };
        player.setOutput(target);
        shadowOf(VideoPlayer.getHandler(player).getLooper()).idle();
        // A FrameTarget is stored as given.
        assertSame(target, player.output);

        player.release();
        player.setOutput(new SurfaceTexture(1));
        assertNull(VideoPlayer.getHandler(player));
        // After release the handler is gone and setOutput has no effect, so the previous target
        // stays.
        assertSame(target, player.output);
    }

    @Test
    public void headerRowsAreInsertedThroughOneStatement() {
        // Runnable::run makes each put run synchronously on the caller, so rows can be read at
        // once.
        HttpHeaderStore store = new HttpHeaderStore(RuntimeEnvironment.getApplication(), Runnable::run);
        store.put(new HttpHeader("k1", "video/mp4", 1024, 1, "e1"));
        Object statement = store.insertStatement;
        store.put(new HttpHeader("k2", "video/mp4", 2048, 0, null));
        store.put(new HttpHeader("k3", "video/webm", 10, 0, "e3"));
        // All three puts reuse one compiled insert statement.
        assertSame(statement, store.insertStatement);
        Cursor rows = store.dbHelper.getReadableDatabase().rawQuery("SELECT key, contentLength, extra FROM video_http_header_t ORDER BY key", null);
        StringBuilder text = new StringBuilder();
        while (rows.moveToNext()) {
            text.append(rows.getString(0)).append(' ').append(rows.getLong(1)).append(' ').append(rows.getString(2)).append(';');
        }
        rows.close();
        // Rows come back ordered by key; k2, whose last field is null, is absent, while k3 with
        // the same 0 fourth argument is stored.
        assertEquals("k1 1024 e1;k3 10 e3;", text.toString());
    }

    private SessionCallback sessionCallback() {
        return new SessionCallback() {
            public void onStarted() { seen.add("started"); }
            // Records only the error code, so assertions compare PlayerError values.
            public void onError(Event error) { seen.add(error.code); }
        };
    }

    @Test
    public void captureSessionStartsAndDrainsItsRequests() {
        List<byte[]> sent = new ArrayList<>();
        CaptureSession session = new CaptureSession(new Endpoint((target, payload) -> {
            sent.add(payload);
            return Result.success(null);
        }, "capture"), main);
        // A request submitted before start is held back until the session has started.
        session.submit(() -> seen.add("request"));
        session.start(sessionCallback());
        idle();
        // Start sends one empty payload through the endpoint.
        assertEquals(0, sent.get(0).length);
        assertTrue(session.started);
        // The started callback runs before the queued request.
        assertEquals(List.of("started", "request"), seen);
    }

    @Test
    public void captureSessionReportsFailedSendAndRelease() {
        Event refused = new Event(PlayerError.RENDER_PROCESS_GONE, null, null, null);
        CaptureSession failing = new CaptureSession(new Endpoint((target, payload) -> Result.failure(refused), "capture"), main);
        // The endpoint refuses the send, so the session stays not started and reports the
        // refusal's code.
        failing.start(sessionCallback());
        CaptureSession released = new CaptureSession(new Endpoint((target, payload) -> Result.success(null), "capture"), main);
        released.release();
        // Starting after release reports SESSION_RELEASED; the two reports arrive in the order the
        // starts were made.
        released.start(sessionCallback());
        idle();
        assertFalse(failing.started);
        assertEquals(List.of(PlayerError.RENDER_PROCESS_GONE, PlayerError.SESSION_RELEASED), seen);
    }

    @Test
    public void itemsAreLoadedAndListenersRefreshed() {
        ItemLoader loader = new ItemLoader(main);
        // The listener records the item count at each refresh.
        loader.listeners.add(l -> seen.add(l.items.size()));
        TaskScheduler scheduler = new TaskScheduler(loader, main);
        MediaItem a = item("a");
        MediaItem b = item("b");
        scheduler.add(List.of(a, b));
        idle();
        assertEquals(List.of(a, b), loader.items);
        assertSame(b, scheduler.currentItem);
        // Loading a and b makes b current and leaves two finished tasks.
        assertEquals(2, scheduler.finishedTasks.size());

        loader.addItems(List.of(a, item("c")));
        loader.addItems(List.of(a));
        loader.addSource(new MediaSource(List.of(item("d"))));
        loader.onItemChanged(a);
        loader.onItemChanged(b);
        idle();
        // The five calls produce three refreshes with sizes 3, 4 and 4; a, already present, is not
        // added twice, and d arrives through its source.
        assertEquals(List.of(3, 4, 4), seen);
        // The active item stays a even though b changes afterwards.
        assertSame(a, loader.activeItem);

        scheduler.remove(b);
        scheduler.remove(b);
        scheduler.add(List.of(item("e")));
        idle();
        assertTrue(scheduler.stopped);
        assertNull(scheduler.currentItem);
        assertTrue(scheduler.finishedTasks.isEmpty());
        // After b is removed twice the scheduler has stopped, and e added later never reaches the
        // loader, which keeps four items.
        assertEquals(4, loader.items.size());

        loader.removeListener(loader.listeners.get(0));
        idle();
        // Removing the last listener empties the loaded items.
        assertTrue(loader.items.isEmpty());
    }

    private static MediaFormat pcm(int sampleRate, int channels) {
        // Raw PCM format with the given rate and channel count; a rate of -1 feeds the bad-value
        // path below.
        return MediaFormat.createAudioFormat("audio/raw", sampleRate, channels);
    }

    @Test
    public void audioTrackIsBuiltPlayedAndFedWithErrorsReportedOnce() {
        AudioSession session = new AudioSession(e -> seen.add(e.code), main);
        // The submitted task throws, which is reported as an uncaught audio-player exception.
        session.submit(output -> { throw new IllegalStateException(); });
        main.post(new TaskRunnable(24, session.output, pcm(44100, 2)));
        idle();
        AudioTrack track = session.output.audioTrack;
        // The format task builds a track and starts it playing.
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState());
        assertEquals(List.of(PlayerError.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_AUDIO_PLAYER_UNCAUGHT_EXCEPTION), seen);

        main.post(new TaskRunnable(25, session.output, new byte[64]));
        track.release();
        // The track is released externally, so the later writes fail.
        main.post(new TaskRunnable(25, session.output, new byte[64]));
        main.post(new TaskRunnable(25, session.output, new byte[64]));
        idle();
        assertEquals(PlayerError.AUDIO_TRACK_WRITE_INVALID_OPERATION, seen.get(1));
        // Two failing writes produce a single write error: seen holds the first error and that
        // one.
        assertEquals(2, seen.size());
        assertEquals(5, session.output.audioState.state);
    }

    @Test
    public void badAudioFormatReplacesNoTrack() {
        AudioSession session = new AudioSession(e -> seen.add(e.code), main);
        main.post(new TaskRunnable(24, session.output, pcm(44100, 1)));
        main.post(new TaskRunnable(24, session.output, pcm(-1, 1)));
        idle();
        assertNull(session.output.audioTrack);
        // After the mono format and then the -1 rate, no track is held and only the
        // min-buffer-size error is reported, once.
        assertEquals(List.of(PlayerError.AUDIO_TRACK_MIN_BUFFER_SIZE_BAD_VALUE), seen);
    }

    @Test
    public void refusedDecoderBufferIsOfferedAgainWhileRunning() {
        DecoderSession session = new DecoderSession(new DecoderSession.Callback() {
            public boolean onBuffer(DecoderSession s, decoder.DecodedBuffer buffer) {
                seen.add(buffer.index);
                // Refuses the first buffer and accepts every buffer after that.
                return seen.size() > 1;
            }

            public void onFormatChanged(DecoderSession s, MediaFormat format) {
                seen.add(format);
            }
        }, main);
        session.onOutputBufferAvailable(null, 7, null);
        idle();
        assertEquals(List.of(7), seen);
        // A refused buffer is offered again 100 ms later; once it is accepted, nothing more is
        // offered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of(7, 7), seen);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, seen.size());

        MediaFormat format = pcm(8000, 1);
        session.onOutputFormatChanged(null, format);
        session.onOutputBufferAvailable(null, 8, null);
        idle();
        session.release();
        // After release, format changes are no longer delivered, so seen ends with the first
        // format and buffer 8.
        session.onOutputFormatChanged(null, pcm(8000, 2));
        idle();
        assertEquals(List.of(7, 7, format, 8), seen);
    }
}
