/*
 * Wraps a list of media items as one source; the list reference is stored as given.
 */
package source;

import java.util.List;

import media.MediaItem;

/** A source of media items. */
public final class MediaSource {
    public final List<MediaItem> items;

    public MediaSource(List<MediaItem> items) {
        this.items = items;
    }
}
