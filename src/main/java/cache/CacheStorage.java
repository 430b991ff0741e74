/*
 * Maps each ad key to its cache entry in a concurrent map, so threads can use it without locking.
 */
package cache;

import controller.AdCacheEntry;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import model.AdKey;

/** The cache entry of each ad whose files the SDK stores. */
public final class CacheStorage {
    public final Map<AdKey, AdCacheEntry> entries = new ConcurrentHashMap<>();
}
