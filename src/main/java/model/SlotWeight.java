/*
 * Immutable pair of an ad key and that ad's draw weight for a slot.
 */
package model;

/** How often a slot draws an ad: weight 0 never, weight 2 twice as often as weight 1. */
public final class SlotWeight {
    public final AdKey adKey;
    public final int weight;

    public SlotWeight(AdKey adKey, int weight) {
        this.adKey = adKey;
        this.weight = weight;
    }
}
