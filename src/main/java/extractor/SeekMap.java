/*
 * Contract an extractor hands out so that callers can seek by a time in microseconds.
 */
package extractor;

/** Maps times to the positions in the input to seek to. */
public interface SeekMap {
    boolean isSeekable();

    long getDurationUs();

    SeekPoints getSeekPoints(long timeUs);
}
