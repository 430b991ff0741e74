/*
 * Describes time-indexed content through its count, durations, cues at a time and index lookup.
 */
package decoder;

import java.util.List;

/** Items indexed by time. */
public interface Timeline {
    int getCount();

    long getDuration(int index);

    List getCues(long timeUs);

    int getIndex(long timeUs);
}
