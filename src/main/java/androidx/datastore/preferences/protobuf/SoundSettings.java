/*
 * Decides whether sound plays from three layered settings, where each layer overrides those below
 * it.
 */
package androidx.datastore.preferences.protobuf;

import settings.SettingsData;

/**
 * The sound settings of a session. userChoice is the user's choice and slotPolicy the slot's sound
 * policy, each 1 when unset, 2 for sound on and 3 for sound off; carriedOver is carried over
 * unchanged; appSettings holds the app's settings.
 */
public final class SoundSettings {
    public final int userChoice;
    public final int carriedOver;
    public final int slotPolicy;
    /**
     * Stored as Object, so soundEnabled casts it back; the constructor accepts only SettingsData.
     */
    public final Object appSettings;

    public SoundSettings(int userChoice, int carriedOver, int slotPolicy, SettingsData appSettings) {
        this.userChoice = userChoice;
        this.carriedOver = carriedOver;
        this.slotPolicy = slotPolicy;
        this.appSettings = appSettings;
    }

    /**
     * Whether sound is on: the user's choice wins, then the slot's policy, then the app's setting.
     * Example: userChoice = 1, slotPolicy = 3 gives false whatever the app's setting.
     */
    public final boolean soundEnabled() {
        // A set user choice decides alone, and any value other than 2 means off, so 3 and any
        // unknown code both mute.
        if (userChoice != 1) {
            return userChoice == 2;
        }
        // The same rule applies to the slot policy, which is reached only when the user has not
        // chosen.
        if (slotPolicy != 1) {
            return slotPolicy == 2;
        }
        // Used only when both are unset: userChoice 1 and slotPolicy 1 with soundEnabled true give
        // true.
        return ((SettingsData) appSettings).soundEnabled;
    }
}
