/*
 * Immutable wrapper for a Uri. It does not override equals, so lists match MediaItems by identity.
 */
package media;

import android.net.Uri;

/** A media item to load, by its uri. */
public final class MediaItem {
    public final Uri uri;

    public MediaItem(Uri uri) {
        this.uri = uri;
    }
}
