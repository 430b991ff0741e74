/*
 * Turns TimeAnimator ticks into media times in microseconds and posts each one to the MoviePlayer
 * as a ChunkBitmap callback. The first tick posts baseTimeUs unchanged, and its delta is not
 * counted. Each later tick adds its millisecond delta, scaled to microseconds, to a running
 * elapsed total. The stopped flag silences ticks, and stop() ends and drops the animator.
 */
package app.core;

import android.animation.TimeAnimator;

public final class FrameTicker implements TimeAnimator.TimeListener {

	public TimeAnimator animator;
	public long baseTimeUs;
	public long elapsedUs;
	public final PlaybackListener player;
	public boolean stopped;
	public boolean firstFrame;

	public FrameTicker(final PlaybackListener player) {
		this.stopped = false;
		this.animator = null;
		this.baseTimeUs = 0L;
		this.elapsedUs = 0L;
		this.firstFrame = true;
		this.player = player;
	}

	public final void stop() {
		final TimeAnimator animator = this.animator;
		if (animator == null) {
			return;
		}
		animator.end();
		this.animator = null;
	}

	@Override
	public final void onTimeUpdate(final TimeAnimator animation, final long totalTimeMs, final long deltaTimeMs) {
		if (this.stopped == true) {
			return;
		}
		if (this.firstFrame) {
			this.firstFrame = false;
			final long baseTimeUs = this.baseTimeUs;
			// The player must be a MoviePlayer, or this cast throws.
			final app.playback2.MoviePlayer moviePlayer = (app.playback2.MoviePlayer) this.player;
			moviePlayer.postCallback(new player.stream.ChunkBitmap(moviePlayer, baseTimeUs, 5));  // 第一帧, 特殊处理
			return;
		}
		// Example: a 16 ms delta adds 16000 us, so with base 1000000 and 32000 already elapsed,
		// the posted time is 1048000.
		final long deltaUs = deltaTimeMs * 1000L;  // elapsed time
		this.elapsedUs = deltaUs + this.elapsedUs;
		final long mediaTime = this.baseTimeUs + this.elapsedUs;
		final app.playback2.MoviePlayer moviePlayer = (app.playback2.MoviePlayer) this.player;
		moviePlayer.postCallback(new player.stream.ChunkBitmap(moviePlayer, mediaTime, 5));
	}
}
