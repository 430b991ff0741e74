/*
 * Holds cached ads by ad key and hands each one out to a single user at a time.
 */
package adcache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import loading.CachedAd;
import model.AdData;
import model.AdKey;

/** The ads held ready to play. */
public final class AdCache {
    /**
     * A concurrent map, so lookups need no lock; exclusive use of an entry comes from locking the
     * entry itself.
     */
    public final Map<AdKey, CachedAd> ads = new ConcurrentHashMap<>();

    /** Hands out the ad's cached copy, marked in use; null when it is missing or already in use. */
    public final CachedAd find(AdData ad) {
        CachedAd cached = ads.get(ad.adKey);
        if (cached == null) {
            return null;
        }
        // Locking the entry makes the check and the mark one step, so two callers racing for the
        // same ad cannot both get it.
        synchronized (cached) {
            if (cached.inUse) {
                return null;
            }
            cached.inUse = true;
            return cached;
        }
    }
}
