/*
 * Records one running count of played time for a TrackInfo, with its finished and active flags and
 * its counted position.
 */
package tracking;

import beacons.TrackInfo;

/** A running count of the impression tracker: the time counted so far, whether it runs, whether it is done. */
public final class TrackEntry {
    public final TrackInfo info;
    public boolean finished;
    public boolean active;
    public long position;

    public TrackEntry(TrackInfo info) {
        this.info = info;
    }
}
