package settings;

import androidx.activity.result.e_2;
import androidx.emoji2.text.y_2;

/**
 * How a movie player waits for data: timeoutConfig how far ahead it must have arrived to play on
 * (2 s when null), stallConfig.c how many milliseconds a stall may last (no limit when null).
 */
public final class MovieSettings {
    public final y_2 timeoutConfig;
    public final e_2 stallConfig;

    public MovieSettings(y_2 timeoutConfig, e_2 stallConfig) {
        this.timeoutConfig = timeoutConfig;
        this.stallConfig = stallConfig;
    }
}
