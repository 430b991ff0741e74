package tracking;

import beacons.TrackInfo;

/** An impression entry: active while it counts, position the time counted, finished once reported. */
public final class TrackEntry {
    public final TrackInfo info;
    public boolean finished;
    public boolean active;
    public long position;

    public TrackEntry(TrackInfo info) {
        this.info = info;
    }
}
