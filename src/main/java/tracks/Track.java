/*
 * Holds a track's position as an int.
 */
package tracks;

/** A track and its position. */
public final class Track {
    public final int position;

    public Track(int position) {
        this.position = position;
    }
}
