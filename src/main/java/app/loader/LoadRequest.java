/*
 * Pairs a provider's directory with a relative path to name one stored file.
 */
package app.loader;

/** Where one resource is stored: a path under its provider's directory. */
public final class LoadRequest {
    public final FileProvider provider;
    public final String path;

    public LoadRequest(FileProvider provider, String path) {
        this.provider = provider;
        this.path = path;
    }
}
