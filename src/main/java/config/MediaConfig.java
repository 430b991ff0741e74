/*
 * Holds the slot configurations for the app's ads, one per slot and format set.
 */
package config;

import java.util.List;

/** The app's ad configuration: one SlotConfig per slot and format set. */
public final class MediaConfig {
    public final List<SlotConfig> slotConfigs;

    public MediaConfig(List<SlotConfig> slotConfigs) {
        this.slotConfigs = slotConfigs;
    }
}
