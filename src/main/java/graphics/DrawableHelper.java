/*
 * Static helper with a single call that forwards hotspot bounds to a Drawable. The private
 * constructor keeps the class from being instantiated.
 */
package graphics;

import android.graphics.drawable.Drawable;

/** Drawable calls of the SDK's views. */
public final class DrawableHelper {
    private DrawableHelper() {
    }

    /** Limits the drawable's touch feedback (e.g. a ripple) to the given bounds. */
    public static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
        drawable.setHotspotBounds(left, top, right, bottom);
    }
}
