/*
 * Holds an ordered list of template images and the settings for showing them either one after
 * another or side by side. delay and loop are read by a cycle, and background by a strip.
 */
package app.media;

import java.util.List;

import app.image.ImageSpec;

/**
 * A list of template images. An image cycle shows them in turn, delay milliseconds each, and starts
 * over when loop is set; an image strip shows them side by side on background, if set.
 */
public final class MediaSpec {
    public final List<ImageSpec> images;
    public final boolean loop;
    public final long delay;
    /**
     * May be null, in which case no background is set.
     */
    public final String background;

    public MediaSpec(List<ImageSpec> images, boolean loop, long delay, String background) {
        this.images = images;
        this.loop = loop;
        this.delay = delay;
        this.background = background;
    }
}
