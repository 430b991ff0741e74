/*
 * Immutable pair of a time in microseconds and the byte position in the input where that time
 * starts.
 */
package extractor;

/** A time and the position in the input where it starts. */
public final class SeekPoint {
    public final long timeUs;
    public final long position;

    public SeekPoint(long timeUs, long position) {
        this.timeUs = timeUs;
        this.position = position;
    }
}
