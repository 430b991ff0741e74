/*
 * A callback pair that tells a player when a drawing surface arrives or is lost.
 */
package app.core;

import android.view.Surface;

/** A player told of its surface: one to draw on, or the loss of it. */
public interface PlaybackListener {
    void attachSurface(Surface surface);

    void suspend();
}
