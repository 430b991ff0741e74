package beacons;

/** What an impression entry tracks: kind 1 counts playing time; type 2 counts it afresh after each stop. */
public final class TrackInfo {
    public final int kind;
    public final int type;

    public TrackInfo(int kind, int type) {
        this.kind = kind;
        this.type = type;
    }
}
