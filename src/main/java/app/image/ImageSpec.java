/*
 * Identifies an image by name, with an optional download URL.
 */
package app.image;

/**
 * An image resource of a template, or a creative's file, known by name. Its file is found through
 * the resource loaders, which are keyed by the spec itself; url is where it is downloaded from.
 */
public final class ImageSpec {
    public final String name;
    public final String url;

    public ImageSpec(String name) {
        // The one-argument form leaves url null.
        this(name, null);
    }

    public ImageSpec(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
