/*
 * Buffers bytes in a circular doubly linked list of BufferSegments, appending new copies at the
 * tail and consuming from head. write grows size, byteAt looks without consuming, and readString
 * copies then calls skip. skip advances head's pos and unlinks segments as they empty, so size
 * always equals the unread bytes across the circle.
 */
package stream;

import java.nio.charset.Charset;

/**
 * Bytes held in segments linked in a circle: head is the oldest, head.prev the newest. Reading
 * consumes from head and drops each segment once it is read out.
 */
public final class SegmentBuffer {
    public BufferSegment head;
    public long size;

    /** Appends a copy of the bytes as a new segment. */
    public final void write(byte[] bytes) {
        // An empty array adds no segment, so no zero-length segment ever joins the circle.
        if (bytes.length == 0) {
            return;
        }
        // The bytes are cloned, so later changes to the caller's array can't alter buffered data.
        BufferSegment segment = new BufferSegment(bytes.clone());
        // A lone segment links to itself both ways, closing the circle of one.
        if (head == null) {
            head = segment;
            segment.next = segment;
            segment.prev = segment;
        } else {
            // The new segment goes between the old tail and head, becoming the new tail
            // (head.prev).
            BufferSegment tail = head.prev;
            segment.prev = tail;
            segment.next = head;
            tail.next = segment;
            head.prev = segment;
        }
        size += bytes.length;
    }

    /** The byte at index, counted from the first unread byte. */
    public final byte byteAt(long index) {
        // Indexes count only unread bytes, so the valid range is 0 to size - 1.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        BufferSegment segment = head;
        // Each segment's unread count is subtracted until the index falls inside one; with 3 and 5
        // unread bytes, index 4 becomes index 1 of the second segment.
        while (index >= segment.limit - segment.pos) {
            index -= segment.limit - segment.pos;
            segment = segment.next;
        }
        return segment.data[segment.pos + (int) index];
    }

    /** Reads and consumes byteCount bytes as a string. */
    public final String readString(long byteCount, Charset charset) {
        // Asking for more than is buffered throws before anything is copied or consumed.
        if (byteCount > size) {
            throw new IndexOutOfBoundsException("count " + byteCount + ", size " + size);
        }
        byte[] bytes = new byte[(int) byteCount];
        BufferSegment segment = head;
        // Copies at most each segment's unread bytes and moves to the next segment; nothing is
        // consumed here, so the read is all-or-nothing.
        for (int i = 0; i < bytes.length; segment = segment.next) {
            int n = Math.min(bytes.length - i, segment.limit - segment.pos);
            System.arraycopy(segment.data, segment.pos, bytes, i, n);
            i += n;
        }
        // Consumption happens only after the full copy, so the cursors move just once.
        skip(byteCount);
        return new String(bytes, charset);
    }

    /** Consumes byteCount bytes, or all there are. */
    public final void skip(long byteCount) {
        // Stops when the buffer runs empty, so a count larger than size just empties it.
        while (byteCount > 0 && head != null) {
            int n = (int) Math.min(byteCount, head.limit - head.pos);
            head.pos += n;
            size -= n;
            byteCount -= n;
            // A fully read segment is unlinked; if it was the only one, head becomes null.
            // Skipping 5 over segments of 3 and 5 drops the first and leaves the second at pos 2.
            if (head.pos == head.limit) {
                BufferSegment next = head.next;
                if (next == head) {
                    head = null;
                } else {
                    next.prev = head.prev;
                    head.prev.next = next;
                    head = next;
                }
            }
        }
    }
}
