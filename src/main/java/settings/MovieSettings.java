/*
 * Immutable pair of a movie player's waiting rules; either may be null, which selects the defaults
 * described on the class.
 */
package settings;

import androidx.activity.result.KindPair;
import androidx.emoji2.text.TimeoutConfig;

/**
 * How a movie player waits for data: timeoutConfig how far ahead it must have arrived to play on
 * (2 s when null), stallConfig.first how many milliseconds a stall may last (no limit when null).
 */
public final class MovieSettings {
    public final TimeoutConfig timeoutConfig;
    public final KindPair stallConfig;

    public MovieSettings(TimeoutConfig timeoutConfig, KindPair stallConfig) {
        this.timeoutConfig = timeoutConfig;
        this.stallConfig = stallConfig;
    }
}
