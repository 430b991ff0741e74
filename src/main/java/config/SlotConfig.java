/*
 * Immutable settings of one ad slot, kept as given to the constructor.
 */
package config;

import ad.presenter.AdFormat;
import java.util.List;

/**
 * A slot's configuration: the formats it allows, whether format 2 may use it, whether its ad is
 * fetched from the ad server instead of drawn from the cache, the share of loads suppressed
 * (0.25 suppresses about a quarter) and its sound policy (1 unset, 2 on, 3 off).
 */
public final class SlotConfig {
    public final String slotId;
    public final List<AdFormat> formats;
    public final boolean secondaryLayoutAllowed;
    public final boolean requiresFetch;
    public final double suppressionRate;
    /**
     * An int code rather than a boolean, so that unset can be told apart from on and off.
     */
    public final int soundPolicy;

    public SlotConfig(String slotId, List<AdFormat> formats, boolean secondaryLayoutAllowed, boolean requiresFetch,
            double suppressionRate, int soundPolicy) {
        this.slotId = slotId;
        this.formats = formats;
        this.secondaryLayoutAllowed = secondaryLayoutAllowed;
        this.requiresFetch = requiresFetch;
        this.suppressionRate = suppressionRate;
        this.soundPolicy = soundPolicy;
    }
}
