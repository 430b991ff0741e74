/*
 * Runs a MediaCodec video decoder through a small state machine and filters its output buffers for
 * a rendering QueueRunner. start creates a decoder from the format's mime type, wraps it in a
 * Feeder on the handler's looper, configures it with the surface and enters Syncing. While
 * syncing, outputs before startTimeUs are drained, and the first one at or after it is released
 * with true, switches to Playing and posts ContainerTask 21 to the runner. While playing,
 * renderThresholdUs decides whether an output is queued in pendingOutputs or released at once.
 * Codec errors and creation failures go to the runner's MoviePlayer listener.
 */
package app.core;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.view.Surface;

import java.util.ArrayDeque;

public final class VideoDecoder implements decoding.CodecCallback {

	/**
	 * In the decoder role this holds the QueueRunner, which is cast back wherever the runner is
	 * needed.
	 */
	public final Object container;

	/**
	 * The current Feeder; callbacks from any other Feeder are ignored, and reset releases and
	 * nulls it.
	 */
	public Object codec;

	/**
	 * Values used are 1 Idle, 2 Syncing, 3 Playing, 5 Error and 6 Released, per the labels in the
	 * methods; nothing here sets 4.
	 */
	public int state;

	public Handler handler;

	public final Object format;

	public long startTimeUs;

	public final Object pendingOutputs;                               // ArrayDeque<decoder.DecodedBuffer>

	/**
	 * While the queue is empty, outputs before this time are released at once; it starts at 0, so
	 * outputs with non-negative times queue.
	 */
	public long renderThresholdUs;

	public VideoDecoder(final MediaFormat format, final Handler handler, final rendering.QueueRunner runner) {
		this.format = format;
		this.handler = handler;
		this.container = runner;
		this.state = 1;                  // st_Idle
		this.renderThresholdUs = 0;
		this.pendingOutputs = new ArrayDeque();   // ArrayDeque<decoder.DecodedBuffer>
	}

	/**
	 * The box walker of ChunkReader: format is the chain buffer it reads, codec the owner, container
	 * the 4-byte box type, pendingOutputs the 16-byte extended type, startTimeUs the box size,
	 * renderThresholdUs the header size read so far, and handler what is still pending.
	 */
	public VideoDecoder(final buffer.ChainBuffer source, final androidx.work.SdkLogger owner) {
		this.state = 1;                  // st_Idle
		this.handler = null;
		this.startTimeUs = 0L;
		this.container = new byte[4];
		this.pendingOutputs = new byte[16];
		this.renderThresholdUs = 0L;
		this.format = source;
		this.codec = owner;
	}

	@Override
	public final boolean onInputBufferAvailable(final decoding.Feeder codec, final decoding.InputBuffer slot) {
		// Every path returns false, so no input is queued here; for the current Feeder it only
		// polls the render queue head and logs it.
		final int state = this.state;
		if (state == 1 /* st_Idle */ || state == 5 /* st_Error */ || state == 6 /* st_Released */) {
			return false;
		}
		// 不 queue 数据
		if (((decoding.Feeder) this.codec) == codec) {
			ad.presenter.Logger.verbose(((rendering.QueueRunner) this.container).pipeline.renderQueue.queued.pollFirst());
		}
		return false;
	}

	@Override
	public final void onOutputBufferAvailable(final decoding.Feeder codec, final decoder.DecodedBuffer buffer) {
		final int state = this.state;
		if (state == 1 /* st_Idle */ || state == 5 /* st_Error */ || state == 6 /* st_Released */) {
			return;
		}
		final decoding.Feeder current = (decoding.Feeder) this.codec;
		// Outputs from a stale Feeder, or with size 0, are dropped without being released.
		if (current != codec || buffer.info.size == 0) {
			return;
		}
		if (state == /* st_Syncing */ 2) {
			long presentationTimeUs = buffer.info.presentationTimeUs;
			// Example: with startTimeUs 5000000, a buffer at 4966000 is drained and one at 5000000
			// starts playback.
			if (presentationTimeUs < this.startTimeUs) {
				current.releaseOutput(buffer, false);   // 仅用来 drain, 不 display
			} else {
				current.releaseOutput(buffer, true);
				this.state = 3;             // st_Playing.
				final rendering.QueueRunner runner = (rendering.QueueRunner) this.container;
				final tasks.ContainerTask task = new tasks.ContainerTask(runner, 21);
				runner.handler.post(new playback.PostTask(0, runner, task));
			}
			return;
		}
		final ArrayDeque pendingOutputs = (ArrayDeque) this.pendingOutputs;
		// Once anything is queued, later buffers queue too, which keeps their order; with
		// threshold 2000000 and an empty queue, a buffer at 1900000 is released at once and one at
		// 2000000 is queued.
		if (pendingOutputs.isEmpty() == false || buffer.info.presentationTimeUs >= this.renderThresholdUs) {
			pendingOutputs.addLast(buffer);
		} else {
			((decoding.Feeder) this.codec).releaseOutput(buffer, true);
		}
	}

	@Override
	public final void onOutputFormatChanged(final decoding.Feeder codec, final MediaFormat format) {
	}

	@Override
	public final void onError(final events.Event cause) {
		final int state = this.state;
		// Error and Released are final here, so a second error is not reported again.
		if (state != 5 /* st_Error */ && state != 6 /* st_Released */) {
			this.state = 5;  // st_Error
			final rendering.QueueRunner runner = (rendering.QueueRunner) this.container;
			final events.Event e = new events.Event(media.PlayerError.VIDEO_PLAYER_ERROR_MEDIA_CODEC_ERROR, null, null, cause);
			((app.playback2.MoviePlayer) runner.listener).notifyError(e);
		}
	}

	public final void reset() {
		final int state = this.state;
		// Idle and Released are left unchanged; Error moves to Released, which start cannot leave,
		// and any other state returns to Idle.
		if (state != 1 /* st_Idle */ && state != 6 /* st_Released */) {
			if (state == 5 /* st_Error */) {
				this.state = 6;  // st_Released
			} else {
				this.state = 1;  // st_Idle
			}
			decoding.Feeder codec = (decoding.Feeder) this.codec;
			if (codec != null) {
				codec.release();
				this.codec = null;
			}
			((ArrayDeque) this.pendingOutputs).clear();
		}
	}

	public final void start(final Surface surface, final long startTimeUs) {
		final Object format = this.format;
		if (this.state != 1 /* st_Idle */) {
			return;
		}
		// Set before the codec is created, so after a creation failure the state stays 2 and start
		// returns early until reset restores Idle.
		this.state = 2;  // st_Syncing
		MediaCodec mediaCodec;
		try {
			String mime = ((MediaFormat) format).getString("mime");
			mediaCodec = MediaCodec.createDecoderByType(mime);
		} catch (final Exception exception) {
			rendering.QueueRunner runner = (rendering.QueueRunner) this.container;
			final events.Event e = new events.Event(media.PlayerError.VIDEO_PLAYER_ERROR_MEDIA_CODEC_CREATE_FAILED, null, exception, null);
			((app.playback2.MoviePlayer) runner.listener).notifyError(e);
			return;
		}
		// Uses this.handler's looper, so handler must be non-null, and the box-walker constructor
		// leaves it null.
		final decoding.Feeder feeder = new decoding.Feeder(mediaCodec, this, this.handler.getLooper());
		this.codec = feeder;
		this.startTimeUs = startTimeUs;  // first frame
		feeder.configure((MediaFormat) format, surface);
	}
}
