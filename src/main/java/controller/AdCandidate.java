/*
 * Immutable record of one ad that a load considers, paired with its cache entry.
 */
package controller;

/** An ad that a load may pick, with its last time, slot weight and eligibility for the slot. */
public final class AdCandidate {
    /**
     * The entry is shared with the cache, so status changes made there are visible through the
     * candidate.
     */
    public final AdCacheEntry cacheEntry;
    public final long timestamp;
    public final int weight;
    public final boolean eligible;

    public AdCandidate(AdCacheEntry cacheEntry, long timestamp, int weight, boolean eligible) {
        this.cacheEntry = cacheEntry;
        this.timestamp = timestamp;
        this.weight = weight;
        this.eligible = eligible;
    }
}
