package androidx.datastore.preferences.protobuf;

import settings.SettingsData;

/**
 * The sound settings of a session. a is the user's choice and c the slot's sound policy, each 1
 * when unset, 2 for sound on and 3 for sound off; b is carried over unchanged; d holds the app's
 * settings.
 */
public final class m_2 {
    public final int a;
    public final int b;
    public final int c;
    public final Object d;

    public m_2(int a, int b, int c, SettingsData d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /**
     * Whether sound is on: the user's choice wins, then the slot's policy, then the app's setting.
     * Example: a = 1, c = 3 gives false whatever the app's setting.
     */
    public final boolean f() {
        if (a != 1) {
            return a == 2;
        }
        if (c != 1) {
            return c == 2;
        }
        return ((SettingsData) d).soundEnabled;
    }
}
