/*
 * Keeps an ordered list of media items and a list of listeners. The public mutators only post
 * TaskRunnables to the handler, so their changes happen later on the handler's thread. The static
 * submit adds the items not yet present and reports whether any was new. refresh makes the first
 * item active when none is and tells every listener. update drops all items once no listener is
 * left.
 */
package loader;

import android.os.Handler;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.media.TaskRunnable;
import media.MediaItem;
import request.Request;
import result.Result;
import source.MediaSource;

/**
 * The media items to load, in the order they came, and the listeners told when they change. The
 * first item is the active one. Changes are made on the handler's thread.
 */
public final class ItemLoader {
    public final Handler handler;
    /**
     * Copy-on-write lists let listeners be iterated while posted tasks change the lists, without
     * any locking.
     */
    public final List<MediaItem> items = new CopyOnWriteArrayList<>();
    public final List<LoadListener> listeners = new CopyOnWriteArrayList<>();
    public MediaItem activeItem;

    public ItemLoader(Handler handler) {
        this.handler = handler;
    }

    public final void addItems(List<MediaItem> newItems) {
        handler.post(new TaskRunnable(19, this, newItems));
    }

    public final void addSource(MediaSource source) {
        handler.post(new TaskRunnable(20, this, source));
    }

    public final void removeListener(LoadListener listener) {
        handler.post(new TaskRunnable(21, this, listener));
    }

    /** The item's content changed; the listeners hear of it if it is the active one. */
    public final void onItemChanged(MediaItem item) {
        handler.post(new TaskRunnable(22, this, item));
    }

    /** Adds the request's item (kind 1) or its source's items (kind 2); the value says whether any was new. */
    public static Result submit(ItemLoader loader, Request request) {
        // Any kind other than 1 reads the items of the request's source.
        List<MediaItem> requested = request.kind == 1 ? Collections.singletonList(request.item) : request.source.items;
        boolean added = false;
        for (MediaItem item : requested) {
            if (!loader.items.contains(item)) {
                // added is only ever set to true, and only for a new item; for example, one new
                // item among three duplicates still gives true.
                added = loader.items.add(item);
            }
        }
        return Result.success(added);
    }

    public static void refresh(ItemLoader loader) {
        if (loader.activeItem == null && !loader.items.isEmpty()) {
            // The active item is chosen only while none is set, so later additions never replace
            // it.
            loader.activeItem = loader.items.get(0);
        }
        for (LoadListener listener : loader.listeners) {
            listener.onItemsChanged(loader);
        }
    }

    /** A loader that nobody listens to any more keeps no items. */
    public final void update() {
        if (listeners.isEmpty()) {
            items.clear();
            activeItem = null;
        }
    }
}
