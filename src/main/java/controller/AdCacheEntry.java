/*
 * Cache status of one ad. The fields are volatile, so an update made on one thread is seen by
 * others.
 */
package controller;

import model.AdData;

/**
 * How far an ad's files are cached: 0 nothing, 3 enough to play, 4 complete. inUse keeps the
 * files while the ad plays.
 */
public final class AdCacheEntry {
    public final AdData ad;
    public volatile int cacheStatus;
    public volatile boolean inUse;

    public AdCacheEntry(AdData ad) {
        this.ad = ad;
    }
}
