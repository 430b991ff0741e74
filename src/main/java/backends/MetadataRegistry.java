/*
 * Holds the context and the ContextFactory that creating a transport backend needs; both are fixed
 * at construction.
 */
package backends;

import android.content.Context;

/** The transport backends named in the app's metadata, with the factory of their contexts. */
public final class MetadataRegistry {
    public final Context context;
    public final ContextFactory factory;

    public MetadataRegistry(Context context, ContextFactory factory) {
        this.context = context;
        this.factory = factory;
    }
}
