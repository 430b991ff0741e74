package app.core;

/**
 * Plain holder of session fields; the constructor sets only the buffers and the render queue.
 */
public final class PlaybackSession {

	public final buffering.BufferTracker buffers;

	public final rendering.QueueState renderQueue;

	public VideoDecoder decoder;

	public boolean prepared;

	public long positionUs;

	public audio.OutputState trackInfo;

	public PlaybackSession(final buffering.BufferTracker buffers, final rendering.QueueState renderQueue) {
		this.buffers = buffers;
		this.renderQueue = renderQueue;
	}
}
