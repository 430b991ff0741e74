/*
 * Pairs a codec output buffer's index with its info so the two travel together in one posted task.
 */
package decoder;

import android.media.MediaCodec;

/** A decoder's output buffer: its index and info. */
public final class DecodedBuffer {
    public final int index;
    public final MediaCodec.BufferInfo info;

    public DecodedBuffer(int index, MediaCodec.BufferInfo info) {
        this.index = index;
        this.info = info;
    }
}
