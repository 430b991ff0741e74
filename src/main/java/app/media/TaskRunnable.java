/*
 * Sends many small posted jobs through one Runnable. run() switches on type and casts owner and
 * value to whatever that case expects, so a mismatched pairing fails at the cast. The jobs cover:
 * opening the action menu's overflow popup, scheduling and constraint-tracked work, handing video
 * surfaces to a player's handler, storing HTTP headers, starting a capture session, feeding media
 * items to a scheduler or loader, and building and writing an AudioTrack. Several cases re-check a
 * state field before acting, so a job that arrives after its owner has moved on does nothing.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import java.util.List;

import ad.presenter.Logger;
import audio.AudioRenderer;
import audio.AudioSession;
import audio.AudioState;
import browser.MessageChannelRelay;
import cache.HttpHeader;
import cache.HttpHeaderStore;
import capture.CaptureSession;
import capture.FrameCallback;
import capture.SessionCallback;
import capture.SessionRunnable;
import concurrent.WorkFuture;
import core.DataHolder;
import decoder.DecodedBuffer;
import decoder.DecoderSession;
import events.Event;
import events.PlayerListener;
import executor.TaskQueue;
import frame.FrameTarget;
import loader.ItemLoader;
import loader.LoadListener;
import media.MediaItem;
import media.PlayerError;
import menu.MenuCallback;
import menu.MenuModel;
import model.WorkSpec;
import observe.ResultCallback;
import playback.AudioTask;
import queue.Task;
import queue.TaskScheduler;
import request.Request;
import result.Result;
import scheduler.WorkScheduleTracker;
import source.MediaSource;
import tasks.TaskOwner;
import transport.Endpoint;
import video.VideoPlayer;
import window.WindowCallback;

/**
 * Shared runnable whose work is selected by {@link #type}; {@link #owner} and {@link #value}
 * are interpreted per type.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the case in run(). Values 0 to 27 each have a case; any other value goes to default.
     */
    public final int type;
    /**
     * The runtime type and meaning of owner and value depend on type; each case casts them as it
     * needs.
     */
    public final Object owner;
    public final Object value;

    public TaskRunnable(int type, Object owner, Object value) {
        this.type = type;
        this.owner = owner;
        this.value = value;
    }

    /**
     * Compiles the insert statement on first use and caches it on the store; later calls clear the
     * old bindings and reuse it. Columns are bound in the order key, mime, contentLength, flag,
     * extra. Any Throwable is caught, so a failed bind or insert stores no row and reports
     * nothing.
     */
    private void insertHeader() {
        try {
            if (((HttpHeaderStore) this.owner).insertStatement == null) {
                ((HttpHeaderStore) this.owner).insertStatement = ((HttpHeaderStore) this.owner).dbHelper.getWritableDatabase().compileStatement("INSERT INTO video_http_header_t (key,mime,contentLength,flag,extra) VALUES(?,?,?,?,?)");
            } else {
                ((HttpHeaderStore) this.owner).insertStatement.clearBindings();
            }
            ((HttpHeaderStore) this.owner).insertStatement.bindString(1, ((HttpHeader) this.value).key);
            ((HttpHeaderStore) this.owner).insertStatement.bindString(2, ((HttpHeader) this.value).mime);
            ((HttpHeaderStore) this.owner).insertStatement.bindLong(3, ((HttpHeader) this.value).contentLength);
            ((HttpHeaderStore) this.owner).insertStatement.bindLong(4, ((HttpHeader) this.value).flag);
            ((HttpHeaderStore) this.owner).insertStatement.bindString(5, ((HttpHeader) this.value).extra);
            ((HttpHeaderStore) this.owner).insertStatement.executeInsert();
        } catch (Throwable unused) {
        }
    }

    /**
     * Holding the worker's lock makes the flag read and the future update one step. Unmet
     * constraints resolve the future with a retry result; otherwise it is chained to the future in
     * value.
     */
    private void completeWork() {
        synchronized (((ConstraintTrackingWorker) this.owner).lock) {
            if (((ConstraintTrackingWorker) this.owner).areConstraintsUnmet) {
                ((ConstraintTrackingWorker) this.owner).future.set(new androidx.work.RetryResult());
            } else {
                ((ConstraintTrackingWorker) this.owner).future.setFuture((WorkFuture) this.value);
            }
        }
    }

    private void throwForOwner() {
        ((TaskOwner) this.owner).getClass();
        throw null;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ActionMenuPresenter actionMenuPresenter = (ActionMenuPresenter) this.owner;
                // The menu's window callback hears about the change before the popup is shown. A
                // missing menu model or callback skips this step.
                MenuModel menuModel = actionMenuPresenter.menuModel;
                if (menuModel != null) {
                    MenuCallback menuCallback = menuModel.callback;
                    if (menuCallback != null) {
                        ((WindowCallback) menuCallback).onMenuChanged(menuModel);
                    }
                }
                View view = actionMenuPresenter.menuView;
                // The popup is shown only if the menu view exists and is attached to a window.
                if (!(view == null || view.getWindowToken() == null)) {
                    OverflowPopup overflowPopup = (OverflowPopup) this.value;
                    if (!overflowPopup.tryShow()) {
                        // The fallback showPopup at offset 0,0 runs only with an anchor view.
                        // Without one, the presenter keeps whatever popup it had before.
                        if (overflowPopup.anchorView != null) {
                            overflowPopup.showPopup(0, 0, false, false);
                            actionMenuPresenter.overflowPopup = overflowPopup;
                        }
                    } else {
                        actionMenuPresenter.overflowPopup = overflowPopup;
                    }
                }
                // Cleared on every path, including a detached view, so MenuTouchListener's
                // long-press check stops treating an open as pending.
                actionMenuPresenter.pendingOpenTask = null;
                return;
            case 1:
                ((MessageChannelRelay) this.owner).callback.onMessageChannelReady((Bundle) this.value);
                return;
            case 2:
                throwForOwner();
                return;
            case 3:
                Object target = this.owner;
                try {
                    ((Runnable) this.value).run();
                } catch (Throwable th) {
                    Logger.verbose(target);
                    throw null;
                }
                Logger.verbose(target);
                throw null;
            case 4:
                // Logs the spec id at debug level, then passes the spec to the tracker's
                // scheduler.
                WorkSpec workSpec = (WorkSpec) this.value;
                androidx.work.SdkLogger.get().debug(WorkScheduleTracker.TAG, androidx.fragment.app.StringUtils.concat("Scheduling work ", workSpec.id));
                ((WorkScheduleTracker) this.owner).scheduler.schedule(workSpec);
                return;
            case 5:
                // Each callback records the holder's current data as lastValue before its listener
                // is notified. An empty list does nothing.
                for (ResultCallback resultCallback : (List<ResultCallback>) this.value) {
                    Object data = resultCallback.lastValue = ((DataHolder) this.owner).current;
                    resultCallback.notifyListener(resultCallback.listener, data);
                }
                return;
            case 6:
                // The finally block starts the next queued task even when this one throws; the
                // exception still propagates.
                try {
                    ((Runnable) this.owner).run();
                    return;
                } finally {
                    ((TaskQueue) this.value).runNext();
                }
            case 7:
                completeWork();
                return;
            case 8:
                // Cases 8 to 10 prepare the player, then post the target to its handler as message
                // 111 (SurfaceTexture), 110 (SurfaceHolder) or 107 (FrameTarget). If no handler
                // exists after prepare, the target is dropped.
                VideoPlayer.prepare((VideoPlayer) this.owner);
                if (VideoPlayer.getHandler((VideoPlayer) this.owner) != null) {
                    VideoPlayer.getHandler((VideoPlayer) this.owner).obtainMessage(111, (SurfaceTexture) this.value).sendToTarget();
                    return;
                }
                return;
            case 9:
                VideoPlayer.prepare((VideoPlayer) this.owner);
                if (VideoPlayer.getHandler((VideoPlayer) this.owner) != null) {
                    VideoPlayer.getHandler((VideoPlayer) this.owner).obtainMessage(110, (SurfaceHolder) this.value).sendToTarget();
                    return;
                }
                return;
            case 10:
                VideoPlayer.prepare((VideoPlayer) this.owner);
                if (VideoPlayer.getHandler((VideoPlayer) this.owner) != null) {
                    VideoPlayer.getHandler((VideoPlayer) this.owner).obtainMessage(107, (FrameTarget) this.value).sendToTarget();
                    return;
                }
                return;
            case 11:
                insertHeader();
                return;
            // Cases 12 to 15 deliver an error event or bitmap held in owner to the listener or
            // callback in value. Case 13 first unwraps the error from a Result.
            case 12:
                ((PlayerListener) this.value).notifyError((Event) this.owner);
                return;
            case 13:
                ((FrameCallback) this.value).onError((Event) ((Result) this.owner).error);
                return;
            case 14:
                ((FrameCallback) this.value).onError((Event) this.owner);
                return;
            case 15:
                ((FrameCallback) this.value).onBitmap((Bitmap) this.owner);
                return;
            case 16:
                // Starts the session in three phases. Under the lock, it checks released. Outside
                // the lock, it sends an empty byte array to the endpoint. Under the lock again, it
                // marks started and notes whether requests are queued.
                CaptureSession session;
                synchronized (((CaptureSession) this.owner).lock) {
                    session = (CaptureSession) this.owner;
                    // A released session reports SESSION_RELEASED and never contacts the endpoint.
                    if (session.released) {
                        ((SessionCallback) this.value).onError(new Event(PlayerError.SESSION_RELEASED, null, null, null));
                        return;
                    }
                }
                Endpoint endpoint = session.endpoint;
                Result sendResult = endpoint.client.send(endpoint.target, new byte[0]);
                // A failed send is reported through onError, and started is left unchanged.
                if (!sendResult.success) {
                    ((SessionCallback) this.value).onError((Event) sendResult.error);
                    return;
                }
                boolean hasPending;
                synchronized (((CaptureSession) this.owner).lock) {
                    // The pending check and the started flag change under one lock acquisition.
                    // onStarted runs only after the lock is released.
                    hasPending = !((CaptureSession) this.owner).pendingRequests.isEmpty();
                    ((CaptureSession) this.owner).started = true;
                }
                ((SessionCallback) this.value).onStarted();
                // Queued requests are handed to a SessionRunnable posted on the session's handler
                // rather than processed here.
                if (hasPending) {
                    CaptureSession startedSession = (CaptureSession) this.owner;
                    startedSession.handler.post(new SessionRunnable(startedSession, 0));
                    return;
                }
                return;
            case 17:
                boolean added = false;
                // Each item becomes a kind-1 Request, and items for which createTask returns null
                // are skipped. The queue is drained once after the loop, only if something was
                // added. Example: three items where one task is null add two tasks and drain once.
                for (MediaItem item : (List<MediaItem>) this.value) {
                    Request request = new Request(item, null, 1);
                    TaskScheduler scheduler = (TaskScheduler) this.owner;
                    Task task = TaskScheduler.createTask(scheduler, request);
                    if (task != null) {
                        scheduler.pendingTasks.queue.addLast(task);
                        added = true;
                    }
                }
                if (added) {
                    TaskScheduler.drainQueue((TaskScheduler) this.owner);
                    return;
                }
                return;
            case 18:
                TaskScheduler taskScheduler = (TaskScheduler) this.owner;
                // Acts only when value equals the current item. The stopped flag makes the
                // clear-and-stop step happen once; later matches only null out currentItem.
                if (this.value.equals(taskScheduler.currentItem)) {
                    taskScheduler.currentItem = null;
                    if (!taskScheduler.stopped) {
                        taskScheduler.stopped = true;
                        taskScheduler.pendingTasks.clear();
                        taskScheduler.activeTasks.clear();
                        taskScheduler.finishedTasks.clear();
                        taskScheduler.stop(null);
                        return;
                    }
                    return;
                }
                return;
            case 19:
                boolean loaded = false;
                // Each item is submitted as a kind-1 request. A failed Result or a false value
                // counts as not loaded. Refresh runs once at the end if any submission reported
                // true.
                for (MediaItem mediaItem : (List<MediaItem>) this.value) {
                    Request itemRequest = new Request(mediaItem, null, 1);
                    Result loadResult = ItemLoader.submit((ItemLoader) this.owner, itemRequest);
                    if (loadResult.success && ((Boolean) loadResult.value).booleanValue()) {
                        loaded = true;
                    }
                }
                if (loaded) {
                    ItemLoader.refresh((ItemLoader) this.owner);
                    return;
                }
                return;
            case 20:
                // The source goes in as a kind-2 request with no item, and refresh runs only on a
                // successful true result.
                Result sourceResult = ItemLoader.submit((ItemLoader) this.owner, new Request(null, (MediaSource) this.value, 2));
                if (sourceResult.success && ((Boolean) sourceResult.value).booleanValue()) {
                    ItemLoader.refresh((ItemLoader) this.owner);
                    return;
                }
                return;
            case 21:
                ItemLoader loader = (ItemLoader) this.owner;
                // update() runs whether or not the listener was found in the list.
                loader.listeners.remove((LoadListener) this.value);
                loader.update();
                return;
            case 22:
                ItemLoader activeLoader = (ItemLoader) this.owner;
                // equals is called on value, so a null value throws here. A value that is no
                // longer the active item causes no refresh.
                if (this.value.equals(activeLoader.activeItem)) {
                    ItemLoader.refresh(activeLoader);
                    return;
                }
                return;
            case 23:
                // Any Throwable from the task becomes an uncaught-exception event on the session
                // listener instead of leaving run().
                try {
                    ((AudioTask) this.value).execute(((AudioSession) this.owner).output);
                    return;
                } catch (Throwable throwable) {
                    ((AudioSession) this.owner).listener.notifyError(new Event(PlayerError.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_AUDIO_PLAYER_UNCAUGHT_EXCEPTION, null, throwable, null));
                    return;
                }
            case 24:
                AudioRenderer renderer = (AudioRenderer) this.owner;
                // The track is rebuilt for a new format only while the renderer's state is 2; in
                // any other state the format is ignored.
                if (renderer.state == 2) {
                    AudioTrack audioTrack = renderer.audioTrack;
                    if (audioTrack != null) {
                        try {
                            audioTrack.stop();
                        } catch (Exception e) {
                            // A stop failure is reported only if the audio state is neither 5 nor
                            // 6, after the state is moved to 5. The old track is released and
                            // nulled in every case.
                            Event stopError = new Event(PlayerError.AUDIO_TRACK_STOP_EXCEPTION, null, e, null);
                            AudioState audioState = renderer.audioState;
                            int currentState = audioState.state;
                            if (!(currentState == 5 || currentState == 6)) {
                                audioState.state = 5;
                                audioState.session.listener.notifyError(stopError);
                            }
                        }
                        renderer.audioTrack.release();
                        renderer.audioTrack = null;
                    }
                    MediaFormat format = (MediaFormat) this.value;
                    int encoding;
                    // The pcm-encoding key is read only on API 24 and later; otherwise 16-bit PCM
                    // is used.
                    if (Build.VERSION.SDK_INT >= 24 && format.containsKey("pcm-encoding")) {
                        encoding = format.getInteger("pcm-encoding");
                    } else {
                        encoding = AudioFormat.ENCODING_PCM_16BIT;
                    }
                    // Channel counts other than 1 or 2 fall back to mono; for example, 6 channels
                    // get the mono mask.
                    int channelCount = format.getInteger("channel-count");
                    // 4 is the mono output channel mask, 12 the stereo one
                    int channelConfig = channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : channelCount == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
                    int sampleRate = format.getInteger("sample-rate");
                    // The minimum buffer size becomes the track's buffer size. ERROR_BAD_VALUE and
                    // ERROR each map to their own event, which is passed to fail after the checks.
                    int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
                    Event trackError;
                    if (minBufferSize != AudioTrack.ERROR_BAD_VALUE) {
                        if (minBufferSize != AudioTrack.ERROR) {
                            try {
                                renderer.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding, minBufferSize, AudioTrack.MODE_STREAM);
                            } catch (Exception e3) {
                                AudioRenderer.fail(renderer, new Event(PlayerError.AUDIO_TRACK_CREATE_EXCEPTION, null, e3, null));
                                return;
                            }
                            // The notification period equals the sample rate, so at 44100 Hz the
                            // listener fires every 44100 frames, that is, once per second of
                            // audio.
                            if (renderer.audioTrack.setPositionNotificationPeriod(sampleRate) == AudioTrack.ERROR_INVALID_OPERATION) {
                                AudioRenderer.fail(renderer, new Event(PlayerError.AUDIO_TRACK_SET_NOTIFICATION_PERIOD_FAILED, null, null, null));
                                return;
                            }
                            renderer.audioTrack.setPlaybackPositionUpdateListener(AudioRenderer.positionListener);
                            try {
                                // Only a successful play returns without calling fail; every
                                // failure above ends in AudioRenderer.fail with its own event.
                                renderer.audioTrack.play();
                                return;
                            } catch (Exception e2) {
                                AudioRenderer.fail(renderer, new Event(PlayerError.AUDIO_TRACK_PLAY_EXCEPTION, null, e2, null));
                                return;
                            }
                        }
                        trackError = new Event(PlayerError.AUDIO_TRACK_MIN_BUFFER_SIZE_ERROR, null, null, null);
                    } else {
                        trackError = new Event(PlayerError.AUDIO_TRACK_MIN_BUFFER_SIZE_BAD_VALUE, null, null, null);
                    }
                    AudioRenderer.fail(renderer, trackError);
                    return;
                } else {
                    return;
                }
            case 25:
                AudioRenderer writer = (AudioRenderer) this.owner;
                // Bytes arrive only while the state is 2 and a track exists; otherwise they are
                // dropped.
                if (writer.state == 2 && writer.audioTrack != null) {
                    AudioTrack track = writer.audioTrack;
                    int write = track.write(((byte[]) this.value), 0, ((byte[]) this.value).length);
                    // Each of the four negative error codes maps to its own event. Any other
                    // return value, such as a byte count, produces no error.
                    Event writeError = write != AudioTrack.ERROR_DEAD_OBJECT ? write != AudioTrack.ERROR_INVALID_OPERATION ? write != AudioTrack.ERROR_BAD_VALUE ? write != AudioTrack.ERROR ? null : new Event(PlayerError.AUDIO_TRACK_WRITE_ERROR, null, null, null) : new Event(PlayerError.AUDIO_TRACK_WRITE_BAD_VALUE, null, null, null) : new Event(PlayerError.AUDIO_TRACK_WRITE_INVALID_OPERATION, null, null, null) : new Event(PlayerError.AUDIO_TRACK_WRITE_DEAD_OBJECT, null, null, null);
                    if (writeError != null) {
                        AudioRenderer.fail(writer, writeError);
                        return;
                    }
                    return;
                } else {
                    return;
                }
            case 26:
                DecoderSession decoderSession = (DecoderSession) this.owner;
                // Buffers are delivered only while the session's state is 2.
                if (decoderSession.state == 2) {
                    DecodedBuffer buffer = (DecodedBuffer) this.value;
                    if (!decoderSession.callback.onBuffer(decoderSession, buffer)) {
                        // A rejected buffer is retried by a new runnable of this same type after
                        // 100 ms. Retrying stops once the callback accepts it or the state leaves
                        // 2.
                        decoderSession.handler.postDelayed(new TaskRunnable(26, decoderSession, buffer), 100L);
                        return;
                    }
                    return;
                }
                return;
            case 27:
                DecoderSession formatSession = (DecoderSession) this.owner;
                // Format changes are forwarded only while the session's state is 2.
                if (formatSession.state == 2) {
                    formatSession.callback.onFormatChanged(formatSession, (MediaFormat) this.value);
                    return;
                }
                return;
            default:
                Logger.verbose(this.owner);
                throw null;
        }
    }

    /**
     * Sets the same three fields as the first constructor, but takes its parameters in the order
     * value, owner, type.
     */
    public TaskRunnable(Object value, Object owner, int type) {
        this.type = type;
        this.value = value;
        this.owner = owner;
    }
}
