/*
 * Gives an ad's per-slot layout ratios. Each is height divided by width, so a 1600-wide slot at
 * 0.5625 is 900 high, and null marks a missing layout.
 */
package slot;

/**
 * An ad's layouts for one slot, each its height as a share of the width (0.5625 for 16:9), null
 * when the ad has no such layout.
 */
public final class SlotLayoutConfig {
    public final Double customLayout;
    public final Double videoRewardLayout;

    public SlotLayoutConfig(Double customLayout, Double videoRewardLayout) {
        this.customLayout = customLayout;
        this.videoRewardLayout = videoRewardLayout;
    }
}
