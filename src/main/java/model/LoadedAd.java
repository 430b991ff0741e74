/*
 * Snapshot of an ad picked for a slot, built from the cached ad and its load request. The ad data
 * and the repository entry come from the cached ad, the slot and slot config come from the
 * request, and the cache entry is passed in. Every field is final, so the snapshot keeps the same
 * references for as long as it lives.
 */
package model;

import config.SlotConfig;
import controller.AdCacheEntry;
import entry.ResponseEntry;
import loading.CachedAd;
import loading.LoadRequest;
import loading.Slot;

/**
 * An ad picked for a slot: its data, the slot and its config, the cached ad and cache entry held
 * in use while it plays, and the repository entry it was served from.
 */
public final class LoadedAd {
    public final AdData adData;
    public final Slot slot;
    public final SlotConfig slotConfig;
    public final CachedAd cachedAd;
    public final AdCacheEntry session;
    public final ResponseEntry task;

    public LoadedAd(CachedAd cachedAd, LoadRequest request, AdCacheEntry session) {
        this.adData = cachedAd.ad;
        this.slot = request.slot;
        this.slotConfig = request.slotConfig;
        this.cachedAd = cachedAd;
        this.session = session;
        this.task = cachedAd.task;
    }
}
