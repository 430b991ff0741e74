package app.playback2;

/** What a movie player reports to (its delegate). */
public interface PlaybackTarget {
}
