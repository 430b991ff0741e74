/*
 * Bundles the configuration holder and the cache storage into one immutable pair. Every load takes
 * this pair instead of the two parts separately.
 */
package shared;

import cache.CacheStorage;
import holder.ConfigHolder;

/** What every load reads: the configuration and the cache storage. */
public final class RequestParams {
    public final ConfigHolder configHolder;
    public final CacheStorage cacheStorage;

    public RequestParams(ConfigHolder configHolder, CacheStorage cacheStorage) {
        this.configHolder = configHolder;
        this.cacheStorage = cacheStorage;
    }
}
