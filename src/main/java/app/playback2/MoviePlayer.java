/*
 * Drives video playback as a state machine kept in the int state field, which the callback classes
 * read and advance. Control calls such as pause, reset, start, releaseSource and setMuted do no
 * work themselves. They wrap a PlayerCallback in a CallbackRunnable and post it to playerHandler,
 * so those steps run one at a time, in posting order, on the given looper against the shared
 * PlaybackSession. attachSurface and suspend act at once on the calling thread. The session holds
 * the same BufferTracker and QueueState objects as the bufferQueue and renderQueue fields, and
 * isReadyAt reads both to decide whether enough media lies ahead.
 */
package app.playback2;

import ad.presenter.Logger;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;
import androidx.activity.result.KindPair;
import androidx.emoji2.text.TimeoutConfig;
import androidx.work.SdkLogger;
import app.core.FrameTicker;
import app.core.PlaybackListener;
import app.core.PlaybackSession;
import app.core.RequestScheduler;
import app.core.RequestState;
import app.core.VideoDecoder;
import app.webview.ViewStateRunnable;
import buffering.BufferTracker;
import buffering.SourceHolder;
import callbacks.PlayerCallback;
import content.ContentInfo;
import events.Event;
import events.PlayerListener;
import java.util.ArrayDeque;
import loading.Loader;
import rendering.PlayerControl;
import rendering.QueueRunner;
import rendering.QueueState;
import requests.Queue;
import settings.MovieSettings;
import ui.WebUtils;
import views.PlayerViews;
import volume.VolumeCallback;

public final class MoviePlayer implements PlaybackListener, PlayerListener, MediaControl, PlayerControl {
    public final PlaybackSession context;
    public final BufferTracker bufferQueue;
    public final QueueState renderQueue;
    public final SdkLogger logger;
    public final PlaybackTarget source;
    public final KindPair stallConfig;
    public final long timeoutUs;
    public final RequestScheduler scheduler;
    /**
     * Delegate notifications (PlaybackTask) are posted here so they run on the main looper, apart
     * from player work on playerHandler.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final PlayerViews surfaceController;
    public final TextureViewHolder viewHolder;
    public final FrameTicker timer;
    public final QueueRunner renderer;
    public final SourceHolder sink;
    /**
     * Starts at 1, and the release path sets it back to 1; the prepare callback only proceeds from
     * 1. Some code compares the raw number, and some compares the index WebUtils.toIndex gives for
     * it.
     */
    public int state = 1;
    public final Handler playerHandler;
    /**
     * Non-null while a stall watch is armed. It tags the delayed stall checks on playerHandler, so
     * removeCallbacksAndMessages(stallToken) cancels them all at once.
     */
    public Object stallToken = null;
    /**
     * Uptime in milliseconds after which a stall check reports a stall timeout. It only matters
     * while stallToken is non-null.
     */
    public long stallDeadline;

    public MoviePlayer(PlaybackTarget target,
                       Loader loader,
                       ContentInfo contentInfo,
                       Queue queue,
                       PlayerViews playerViews,
                       TextureView textureView,
                       Looper looper,
                       SdkLogger logger) {
        System.identityHashCode(this);
        MovieSettings movieSettings = contentInfo.settings;
        this.playerHandler = new Handler(looper);
        this.source = target;
        TimeoutConfig timeoutConfig = movieSettings.timeoutConfig;
        // timeoutConfig.timeoutMs is scaled by 1000 into microseconds. Example: 1500 gives 1_500_000.
        // Without a config the timeout is 2_000_000 µs.
        this.timeoutUs = timeoutConfig == null ? 2000000L : timeoutConfig.timeoutMs * 1000L;
        this.stallConfig = movieSettings.stallConfig;
        this.surfaceController = playerViews;
        ((Handler) playerViews.handler).post(new ViewStateRunnable(playerViews, 0));
        this.viewHolder = new TextureViewHolder(textureView, logger);
        TextureViewHolder textureViewHolder = this.viewHolder;
        // The three fields are set together under the holder's lock, and the holder is given this
        // player as listener with playerHandler as its handler.
        synchronized (textureViewHolder.lock) {
            textureViewHolder.released = false;
            textureViewHolder.listener = this;
            textureViewHolder.handler = this.playerHandler;
        }
        this.scheduler = new RequestScheduler(logger, loader, contentInfo, queue, this, looper);
        this.timer = new FrameTicker(this);
        this.bufferQueue = new BufferTracker();
        // The render queue starts empty at offset 0, the same values the release path restores.
        QueueState queueState = new QueueState();
        queueState.queued = new ArrayDeque<>();
        queueState.inFlight = new ArrayDeque<>();
        queueState.timestampUs = 0L;
        queueState.durationUs = 0L;
        queueState.ended = false;
        queueState.offsetUs = 0L;
        this.renderQueue = queueState;
        // The session shares these exact tracker and queue objects, so clearing them through the
        // player fields also clears what the session sees.
        this.context = new PlaybackSession(this.bufferQueue, this.renderQueue);
        // The sink and the renderer are bound to playerHandler's looper, the one the posted
        // callbacks run on.
        this.sink = new SourceHolder(this.playerHandler.getLooper(), this.context, this);
        this.renderer = new QueueRunner(this.playerHandler.getLooper(), this.context, this);
        this.logger = logger;
    }

    @Override
    public final void attachSurface(Surface surface) {
        PlaybackSession playbackSession = this.context;
        QueueRunner queueRunner;
        // State 3 moves to 4 and state 6 moves to 7. inFlight goes back to the front of queued, in
        // order, before the decoder restarts at the session position. Any other state is ignored.
        if (this.state == 3) {
            queueRunner = this.renderer;
            queueRunner.getClass();
            QueueState queueState = playbackSession.renderQueue;
            // pollLast with addFirst keeps the order. For example, inFlight [a, b] with queued [c]
            // gives [b, c] and then [a, b, c].
            while (!queueState.inFlight.isEmpty()) {
                ArrayDeque arrayDeque = queueState.queued;
                Object item = queueState.inFlight.pollLast();
                Logger.verbose(item);
                arrayDeque.addFirst(item);
            }
            playbackSession.decoder.start(surface, playbackSession.positionUs);
            this.state = 4;
        } else if (this.state == 6) {
            queueRunner = this.renderer;
            queueRunner.getClass();
            QueueState queueState2 = playbackSession.renderQueue;
            while (!queueState2.inFlight.isEmpty()) {
                ArrayDeque arrayDeque2 = queueState2.queued;
                Object item = queueState2.inFlight.pollLast();
                Logger.verbose(item);
                arrayDeque2.addFirst(item);
            }
            playbackSession.decoder.start(surface, playbackSession.positionUs);
            this.state = 7;
        } else {
            // No state change and no decoder start here.
            this.logger.getClass();
        }
    }

    @Override
    public final void suspend() {
        PlaybackSession playbackSession = this.context;
        QueueRunner queueRunner;
        // Switches on the WebUtils.toIndex index, not the raw state. Any other index leaves
        // everything as it is.
        switch (WebUtils.toIndex(this.state)) {
            case 3:
                this.state = 3;
                queueRunner = this.renderer;
                queueRunner.getClass();
                VideoDecoder videoDecoder = playbackSession.decoder;
                // The decoder is null after release, and this check covers that case. Only the
                // decoder is reset; the queues are kept for the next attachSurface to requeue.
                if (videoDecoder != null) {
                    videoDecoder.reset();
                    return;
                }
                return;
            case 6:
            case 7:
            case 8:
                // Besides resetting the decoder, these indices also stop the frame timer, pause
                // rendering and release the sink, and all of them leave the player in state 6.
                this.state = 6;
                this.timer.stop();
                this.surfaceController.pauseRendering();
                this.sink.release(playbackSession);
                queueRunner = this.renderer;
                queueRunner.getClass();
                VideoDecoder videoDecoder2 = playbackSession.decoder;
                if (videoDecoder2 != null) {
                    videoDecoder2.reset();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Posted at the back of playerHandler's queue, so callbacks run in the order they were posted.
     */
    public final void postCallback(PlayerCallback playerCallback) {
        this.playerHandler.post(new CallbackRunnable(this, playerCallback, 0));
    }

    @Override
    public final void pause() {
        // Pausing goes through PrepareCallback type 1.
        postCallback(new PrepareCallback(this, 1));
    }

    @Override
    public final void reset() {
        // PrepareCallback type 0 only acts in state 1. The release path calls this after setting
        // the state back to 1.
        postCallback(new PrepareCallback(this, 0));
    }

    @Override
    public final void start() {
        // StateCallback type 1 acts only in state 12 or 5.
        postCallback(new StateCallback(this, 1));
    }

    @Override
    public final void release() {
        this.logger.getClass();
    }

    @Override
    public final void releaseSource() {
        // PlaybackCallback type 1 tears everything down and then calls reset().
        postCallback(new PlaybackCallback(this, 1));
    }

    public final void notifyError(Event event) {
        // The KindPair built with this player, the event and 29 serves as the callback that
        // delivers the event.
        KindPair errorCallback = new KindPair(this, event, 29);
        // Posted at the front of the queue, so an error is handled before callbacks already
        // waiting on playerHandler.
        this.playerHandler.postAtFrontOfQueue(new CallbackRunnable(this, errorCallback, 1));
    }

    @Override
    public final void setMuted(boolean muted) {
        postCallback(new VolumeCallback(this, muted));
    }

    /**
     * True only when both the buffers and the render queue reach positionUs. As a side effect it
     * pulls more data. Example: with 3 pending, one is polled, leaving 2, and requestMore() is called.
     */
    public final boolean isReadyAt(long positionUs) {
        BufferTracker bufferTracker = this.bufferQueue;
        boolean buffered;
        // Buffers count as reaching positionUs when the tracker is not primed, is flushed, or is
        // already at or past that position.
        if (bufferTracker.primed && !bufferTracker.flushed && bufferTracker.position < positionUs) {
            RequestState requestState = this.scheduler.state;
            // Only a scheduler state with status 2 is asked for more. A fresh state from prepare
            // has status 1.
            if (requestState.status == 2) {
                boolean needsMore;
                synchronized (requestState.pendingLock) {
                    ArrayDeque arrayDeque = requestState.pending;
                    if (!arrayDeque.isEmpty()) {
                        Logger.verbose(arrayDeque.pollFirst());
                    }
                    needsMore = arrayDeque.size() < 3;
                }
                // requestMore is called only after pendingLock is released.
                if (needsMore) {
                    requestState.source.requestMore();
                }
            }
            buffered = false;
        } else {
            buffered = true;
        }
        QueueState queueState = this.renderQueue;
        boolean rendered;
        // The render side is reached once the queue has ended or its offset is at or past
        // positionUs. Otherwise pollNext asks for the next item.
        if (!queueState.ended && queueState.offsetUs < positionUs) {
            this.scheduler.pollNext();
            rendered = false;
        } else {
            rendered = true;
        }
        // Both sides are checked before this, so a shortfall in one still lets the other pull
        // more. Callers pass position plus timeoutUs. At 5_000_000 µs with the default timeout,
        // both sides must reach 7_000_000 µs.
        return buffered && rendered;
    }

    @Override
    public final int positionMs() {
        // Integer division truncates, so 1_999_999 µs gives 1999 ms.
        return (int) (this.context.positionUs / 1000L);
    }
}
