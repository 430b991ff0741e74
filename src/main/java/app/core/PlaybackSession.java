package app.core;

/**
 * Plain holder of session fields; the constructor sets only sink and clock.
 */
public final class PlaybackSession {

	public final output.ErrorSink errorSink;

	public final playback.FrameClock frameTicker;

	public VideoDecoder decoder;

	public boolean prepared;

	public long positionUs;

	public output.OutputState trackInfo;

	public PlaybackSession(final output.ErrorSink errorSink, final playback.FrameClock frameTicker) {
		this.errorSink = errorSink;
		this.frameTicker = frameTicker;
	}
}
