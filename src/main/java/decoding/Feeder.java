/*
 * Drives a MediaCodec in asynchronous mode. configure registers this object as the codec's
 * callback on a handler for the given looper, then configures and starts the codec. Each codec
 * callback becomes a call on the CodecCallback with the index wrapped, and errors become Event
 * objects carrying a PlayerError code. Outputs are read with getBuffer and handed back with
 * releaseOutput, and release frees the codec.
 */
package decoding;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import decoder.DecodedBuffer;
import events.Event;
import media.PlayerError;

import java.nio.ByteBuffer;

/** A MediaCodec run asynchronously, its buffers and errors handed to callback on the looper. */
public final class Feeder extends MediaCodec.Callback {
    public final MediaCodec codec;
    public final CodecCallback callback;
    public final Handler handler;

    public Feeder(MediaCodec codec, CodecCallback callback, Looper looper) {
        this.codec = codec;
        this.callback = callback;
        this.handler = new Handler(looper);
    }

    /** Starts the codec for the format, drawing to the surface (null for sound); a failure is an error. */
    public final void configure(MediaFormat format, Surface surface) {
        try {
            // The callback must be set before configure for the codec to run asynchronously, so
            // this order cannot change.
            codec.setCallback(this, handler);
            codec.configure(format, surface, null, 0);
            codec.start();
        } catch (RuntimeException e) {
            callback.onError(new Event(PlayerError.MEDIA_CODEC_CONFIGURE_FAILED, null, e, null));
        }
    }

    public final ByteBuffer getBuffer(int index) {
        return codec.getOutputBuffer(index);
    }

    /** Hands the output back to the codec, drawn to the surface when render is true. */
    public final void releaseOutput(DecodedBuffer buffer, boolean render) {
        codec.releaseOutputBuffer(buffer.index, render);
    }

    public final void release() {
        codec.release();
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec mediaCodec, int index) {
        callback.onInputBufferAvailable(this, new InputBuffer(index));
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec mediaCodec, int index, MediaCodec.BufferInfo info) {
        callback.onOutputBufferAvailable(this, new DecodedBuffer(index, info));
    }

    @Override
    public final void onError(MediaCodec mediaCodec, MediaCodec.CodecException e) {
        // The codec's diagnostic text becomes the event's message.
        callback.onError(new Event(PlayerError.MEDIA_CODEC_ERROR, e.getDiagnosticInfo(), e, null));
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec mediaCodec, MediaFormat format) {
        callback.onOutputFormatChanged(this, format);
    }
}
