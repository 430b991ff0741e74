/*
 * Receives the result of a capture: either a frame or an error event.
 */
package capture;

import android.graphics.Bitmap;

import events.Event;

/** Takes a captured frame, or the error that stopped it. */
public interface FrameCallback {
    void onBitmap(Bitmap frame);

    void onError(Event error);
}
