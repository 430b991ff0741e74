/*
 * Adapts MediaCodec's asynchronous callbacks to a handler. Each available output buffer and each
 * format change is wrapped and posted, so the callback runs on the handler's thread instead of the
 * codec's.
 */
package decoder;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;

import app.media.TaskRunnable;

/**
 * Hands a decoder's output buffers and format changes to its callback on the handler's thread,
 * while it runs (state 2; 3 once released).
 */
public final class DecoderSession extends MediaCodec.Callback {
    public interface Callback {
        /** False when the buffer cannot be taken yet; it is offered again 100 ms later. */
        boolean onBuffer(DecoderSession session, DecodedBuffer buffer);

        void onFormatChanged(DecoderSession session, MediaFormat format);
    }

    public final Callback callback;
    public final Handler handler;
    /**
     * 2 while running, 3 after release or a codec error.
     */
    public int state = 2;

    public DecoderSession(Callback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
        // Wrapped in a DecodedBuffer so that the index and info arrive together in one posted
        // task.
        handler.post(new TaskRunnable(26, this, new DecodedBuffer(index, info)));
    }

    @Override
    public final void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
        handler.post(new TaskRunnable(27, this, format));
    }

    @Override
    public final void onInputBufferAvailable(MediaCodec codec, int index) {
    }

    @Override
    public final void onError(MediaCodec codec, MediaCodec.CodecException e) {
        // A codec error ends the session just as release does; the error itself is not passed on.
        state = 3;
    }

    public final void release() {
        state = 3;
    }
}
