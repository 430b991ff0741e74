/*
 * Maps each ImageSpec to its Loader, and the map is kept as given, so lookups depend on ImageSpec
 * equality.
 */
package app.resources;

import java.util.Map;

import app.image.ImageSpec;
import app.loader.Loader;

/** The loader of each image resource of an ad. */
public final class ResourceLoaders {
    public final Map<ImageSpec, Loader> loaders;

    public ResourceLoaders(Map<ImageSpec, Loader> loaders) {
        this.loaders = loaders;
    }
}
