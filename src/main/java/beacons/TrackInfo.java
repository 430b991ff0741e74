/*
 * Immutable pair of codes that says how a tracking entry counts time: kind and type.
 */
package beacons;

/** What a tracking entry counts: kind 1 counts playing time; type 2 restarts from zero when stopped. */
public final class TrackInfo {
    public final int kind;
    public final int type;

    public TrackInfo(int kind, int type) {
        this.kind = kind;
        this.type = type;
    }
}
