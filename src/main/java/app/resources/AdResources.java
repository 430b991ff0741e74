package app.resources;

import androidx.activity.result.e_2;

/** What a template layer builds its views from. imageLoader is an e_2 of kind 1. */
public final class AdResources {
    public final e_2 imageLoader;
    public final Timers timers;
    public final ResourceLoaders loaders;

    public AdResources(e_2 imageLoader, Timers timers, ResourceLoaders loaders) {
        this.imageLoader = imageLoader;
        this.timers = timers;
        this.loaders = loaders;
    }
}
