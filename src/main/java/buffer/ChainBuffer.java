/*
 * Reads fixed-size values from file bytes that arrive in pieces. Segments sit in file order. read
 * copies across as many of them as it needs, then seek drops the ones it has wholly used.
 */
package buffer;

import events.Event;
import media.PlayerError;
import result.Result;

import java.util.ArrayDeque;

/**
 * A file's bytes as they arrive, chained in segments. position is the next byte to read and limit
 * the end of what has arrived, both offsets in the file. intBuffer and longBuffer take 4- and
 * 8-byte reads.
 */
public final class ChainBuffer {
    public final ArrayDeque<BufferSegment> segments = new ArrayDeque<>();
    public final byte[] intBuffer = new byte[4];
    public final byte[] longBuffer = new byte[8];
    public int position;
    public int limit;

    /** Fills dst from position on and moves past it; fails, reading nothing, when less has arrived. */
    public final Result read(byte[] dst) {
        // Example: with position 10 and limit 12, a 4-byte read fails because 12 < 14, and
        // position stays at 10.
        if (limit < position + dst.length) {
            return Result.failure(new Event(PlayerError.BYTE_BUFFER_CHAIN_READ_PAST_LIMIT,
                    String.format("mPosition: %d, mLimit: %d, length: %d", position, limit, dst.length), null, null));
        }
        int done = 0;
        for (BufferSegment segment : segments) {
            // skip is how far into this segment the next byte lies. For a segment at 8 of size 4
            // and a next byte at 10, skip is 2, so 2 bytes are copied.
            int skip = position + done - segment.offsetInFile;
            if (done == dst.length) {
                break;
            }
            // A segment that ends before the next byte gives skip >= size and is passed over.
            if (skip < segment.size) {
                int count = Math.min(segment.size - skip, dst.length - done);
                System.arraycopy(segment.data, segment.offsetInData + skip, dst, done, count);
                done += count;
            }
        }
        // Advancing through seek also frees the segments the read used up.
        seek(position + dst.length);
        return Result.success(null);
    }

    /** Moves to position; segments wholly before it are let go. */
    public final void seek(int position) {
        this.position = position;
        while (!segments.isEmpty() && segments.peekFirst().offsetInFile + segments.peekFirst().size <= position) {
            segments.pollFirst();
        }
    }
}
