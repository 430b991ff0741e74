/*
 * Receives a Feeder's codec events: free input slots, finished outputs, format changes, and errors
 * wrapped as events.
 */
package decoding;

import android.media.MediaFormat;

import decoder.DecodedBuffer;
import events.Event;

/** Told of a Feeder's codec on the Feeder's looper. */
public interface CodecCallback {
    /** True when the slot was filled and queued. */
    boolean onInputBufferAvailable(Feeder codec, InputBuffer slot);

    void onOutputBufferAvailable(Feeder codec, DecodedBuffer buffer);

    void onOutputFormatChanged(Feeder codec, MediaFormat format);

    void onError(Event cause);
}
