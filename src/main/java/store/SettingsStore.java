/*
 * Keeps the current SettingsData behind a lock object that readers and writers share.
 */
package store;

import settings.SettingsData;

/** The current app settings; readers take them under lock. */
public final class SettingsStore {
    public final Object lock = new Object();
    public SettingsData current;

    public SettingsStore(SettingsData current) {
        this.current = current;
    }
}
