/*
 * Holds the app's ad settings as one immutable flag, read when ads decide whether sound starts on.
 */
package settings;

/** The app's settings for its ads: whether sound starts on. */
public final class SettingsData {
    public final boolean soundEnabled;

    public SettingsData(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }
}
