/*
 * Describes one ad. Its key, creative type, movie type, schedule and per-slot layouts are final.
 * The clock, the slot filters, the presenter config, the autoplay flag, the overlay specs and the
 * creative spec are set after construction. findSlotConfig answers whether and how the ad can show
 * in a given slot.
 */
package model;

import ad.CreativeType;
import androidx.work.SdkLogger;
import app.image.ImageSpec;
import slot.SlotLayoutConfig;

import java.util.List;
import java.util.Map;

/**
 * One ad as the SDK knows it: when it may show, its layout for each slot that can show it, the
 * slots it is kept out of or limited to (null for none), and the overlay specs of its fullscreen
 * screen (topSpec and bottomSpec PlacementSpecs, pairedSpec a PairedSpec, null when absent).
 */
public final class AdData {
    public final AdKey adKey;
    public final CreativeType creativeType;
    public final int movieType;
    /**
     * Boxed, so the start time can be null, unlike expiresAtMs.
     */
    public final Long startTimeMs;
    public final long expiresAtMs;
    public final Map<String, SlotLayoutConfig> slotConfigs;
    public SdkLogger clock;
    public List<String> excludedSlotIds;
    public List<String> allowedSlotIds;
    public Object presenterConfig;
    /**
     * Starts as Boolean.FALSE but is typed Object, so readers must cast it.
     */
    public Object autoPlay = Boolean.FALSE;
    public Object topSpec;
    public Object bottomSpec;
    public Object pairedSpec;
    /** The creative's file: a movie ad's movie. */
    public ImageSpec spec;

    public AdData(AdKey adKey, CreativeType creativeType, int movieType, Long startTimeMs, long expiresAtMs,
            Map<String, SlotLayoutConfig> slotConfigs) {
        this.adKey = adKey;
        this.creativeType = creativeType;
        this.movieType = movieType;
        this.startTimeMs = startTimeMs;
        this.expiresAtMs = expiresAtMs;
        this.slotConfigs = slotConfigs;
    }

    /** The ad's layout for the slot, or null when the ad cannot show there. */
    public static SlotLayoutConfig findSlotConfig(AdData ad, String slotId) {
        // A plain map lookup, so any slot id missing from slotConfigs gives null.
        return ad.slotConfigs.get(slotId);
    }
}
