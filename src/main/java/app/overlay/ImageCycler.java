/*
 * Shows a media spec's images one at a time in one frame container, clearing the container's
 * children on each run. Each run places the image at the current index and advances the index.
 * While images remain, it reposts itself on the owner's main-looper handler after the spec's
 * delay, and views are loaded once and kept by index.
 */
package app.overlay;

import media.PlayerError;
import ui.WebUtils;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.media.MediaSpec;

import app.image.ImageSpec;

import java.util.List;

import events.Event;

public final class ImageCycler implements Runnable {

    public final ImageView[] images;
    public final MediaSpec imageData;
    public final FrameLayout container;
    public final TemplateLayer owner;
    public int index;

    public ImageCycler(
            TemplateLayer owner, MediaSpec imageData, FrameLayout container) {
        this.owner = owner;
        this.imageData = imageData;
        this.container = container;
        // One slot per image, filled lazily when that image is first shown.
        this.images = new ImageView[((List) imageData.images).size()];
        this.index = 0;
    }

    @Override
    public final void run() {
        var images = this.images;
        var container = this.container;
        var owner = this.owner;

        Exception error;

        try {
            var imageView = images[index];
            var imageData = this.imageData;
            if (imageView == null && ((List) imageData.images).size() > index) {
                var spec = (ImageSpec) ((List) imageData.images).get(index);
                imageView = owner.resources.imageLoader.load(owner.context, spec);
                images[index] = imageView;
            }
            for (var i = 0; i < container.getChildCount(); i++) {
                WebUtils.detach(container.getChildAt(i));
            }
            container.addView(imageView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            index++;
            // With 3 images and loop set, showing image 2 makes index 3, which wraps to 0; without
            // loop it stays 3, so no repost follows and the last image stays up.
            if (index >= ((List) imageData.images).size() && imageData.loop) {
                index = 0;
            }
            if (index < ((List) imageData.images).size()) {
                owner.handler.postDelayed(this, imageData.delay);
            }
            return;
        }
        catch (Exception caughtError) { error = caughtError; }
        // A failure before the repost is reported here, and the cycle ends because nothing
        // reschedules it.
        owner.errorReporter.reportEvent(new Event(PlayerError.TEMPLATE_IMAGE_CYCLE_FAILED, null, error, null));
    }
}
