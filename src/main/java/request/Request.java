/*
 * Immutable request holding an item, a source and a kind code, all fixed at construction.
 */
package request;

import media.MediaItem;
import source.MediaSource;

/** A request to load: kind 1 one item, kind 2 every item of a source. */
public final class Request {
    public final MediaItem item;
    public final MediaSource source;
    public final int kind;

    public Request(MediaItem item, MediaSource source, int kind) {
        this.item = item;
        this.source = source;
        this.kind = kind;
    }
}
