/*
 * Bundles the image loader, the countdown timing and the per-image loaders a template layer needs,
 * so they reach the layer as one value.
 */
package app.resources;

import androidx.activity.result.KindPair;

/** What a template layer builds its views from. imageLoader is a KindPair of kind 1. */
public final class AdResources {
    public final KindPair imageLoader;
    public final Timers timers;
    public final ResourceLoaders loaders;

    public AdResources(KindPair imageLoader, Timers timers, ResourceLoaders loaders) {
        this.imageLoader = imageLoader;
        this.timers = timers;
        this.loaders = loaders;
    }
}
