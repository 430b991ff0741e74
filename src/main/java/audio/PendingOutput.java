/*
 * Holds one decoder output in OutputState's queue, tagged by type so that format changes (type 2)
 * and buffers keep their order.
 */
package audio;

import decoder.DecodedBuffer;

/** An output of the audio decoder waiting for its time: a new format (type 2) or a buffer. */
public final class PendingOutput {
    public final int type;
    public final Object payload;
    public final DecodedBuffer buffer;

    public PendingOutput(int type, Object payload, DecodedBuffer buffer) {
        this.type = type;
        this.payload = payload;
        this.buffer = buffer;
    }
}
