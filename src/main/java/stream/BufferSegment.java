/*
 * Marks one segment of a SegmentBuffer: a byte array, a read cursor pos and a fixed limit. It also
 * links to its neighbours in the circular list.
 */
package stream;

/** A run of bytes of a {@link SegmentBuffer}: data[pos] up to data[limit - 1] are unread. */
public final class BufferSegment {
    public final byte[] data;
    public int pos;
    public final int limit;
    public BufferSegment next;
    public BufferSegment prev;

    public BufferSegment(byte[] data) {
        this.data = data;
        // The limit is fixed at the array length and pos starts at 0, so a new segment's whole
        // array is unread.
        this.limit = data.length;
    }
}
