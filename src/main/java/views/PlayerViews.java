/*
 * Builds and controls a movie's views inside a parent: a TextureView for video and a centred
 * ProgressBar spinner. A main-thread Handler is kept for changing them, and a volatile rendering
 * flag lets a player thread pause and resume drawing.
 */
package views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import app.image.ImageSpec;

/** A movie's views in its player: the video and the spinner shown while it loads or stalls. */
public final class PlayerViews {
    // The main thread's handler, which changes these views.
    public final Object handler = new Handler(Looper.getMainLooper());
    public final TextureView video;
    public final ProgressBar spinner;
    // Whether frames are being drawn; a movie player pauses and resumes it on its own thread.
    public volatile boolean rendering;

    /**
     * The video is added before the spinner, so the spinner is drawn on top of it.
     */
    public PlayerViews(ViewGroup parent) {
        Context context = parent.getContext();
        video = new TextureView(context);
        spinner = new ProgressBar(context);
        parent.addView(video);
        // The spinner wraps its content and is centred by gravity, which applies when the parent
        // is a FrameLayout.
        parent.addView(spinner, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Playback runs: nothing covers the video. */
    public final void clearSurface() {
        // Hiding the spinner with GONE also removes it from layout, leaving only the visible
        // video.
        spinner.setVisibility(View.GONE);
        video.setVisibility(View.VISIBLE);
    }

    /** The view that shows the spec's movie. */
    public final View find(ImageSpec spec) {
        // The spec doesn't affect the answer; there is only one video view.
        return video;
    }

    public final void pauseRendering() {
        // The field is volatile, so the player thread's change is seen by other threads at once.
        rendering = false;
    }

    public final void resumeRendering() {
        rendering = true;
    }
}
