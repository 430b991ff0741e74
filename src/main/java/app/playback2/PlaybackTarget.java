package app.playback2;

/** What a player notifies of its playback on the main thread (MediaPlayerDelegate). */
public interface PlaybackTarget {
}
