/*
 * Immutable wrapper that carries the track a piece of metadata belongs to, which may be null.
 */
package loading;

import tracks.Track;

/** Metadata found while loading: the track it belongs to, or null. */
public final class LoadEvent {
    public final Track track;

    public LoadEvent(Track track) {
        this.track = track;
    }
}
