/*
 * Immutable pair of the seek points around a time; both fields may hold the same point.
 */
package extractor;

/** The seek points at or before (first) and after (second) a time; the same point if exact. */
public final class SeekPoints {
    public final SeekPoint first;
    public final SeekPoint second;

    public SeekPoints(SeekPoint first, SeekPoint second) {
        this.first = first;
        this.second = second;
    }
}
