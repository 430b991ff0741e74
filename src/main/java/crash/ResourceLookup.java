/*
 * Finds resource ids by name in the app's own package.
 */
package crash;

import android.content.Context;

/** Looks up the app's resources by name. */
public final class ResourceLookup {

    private ResourceLookup() {
    }

    /** The id of the app's resource of this name and type, or 0 when there is none. */
    public static int getResourceId(Context context, String name, String type) {
        // The name excludes the type, so a string resource is found with name "app_name" and type
        // "string".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
