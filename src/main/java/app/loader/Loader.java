/*
 * Decides whether a resource is ready by whether its file is present under the provider.
 */
package app.loader;

/** One resource of an ad, stored at its request's path; it is ready once the file is there. */
public final class Loader {
    public final LoadRequest request;

    public Loader(LoadRequest request) {
        this.request = request;
    }

    public final boolean isReady() {
        // isFile is false for a missing path or a directory, so only a regular file counts.
        return request.provider.resolve(request.path).isFile();
    }
}
