package app.image;

/**
 * An image resource of a template, known by name. Its file is found through the resource loaders,
 * which are keyed by the spec itself.
 */
public final class ImageSpec {
    public final String name;

    public ImageSpec(String name) {
        this.name = name;
    }
}
