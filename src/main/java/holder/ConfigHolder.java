/*
 * Mutable box for a ConfigSnapshot. Both fields are public, so callers must take the lock
 * themselves when they read or swap the snapshot.
 */
package holder;

import snapshot.ConfigSnapshot;

/** Holds the current ConfigSnapshot; it is read and replaced under lock. */
public final class ConfigHolder {
    public final Object lock = new Object();
    public ConfigSnapshot snapshot;

    public ConfigHolder(ConfigSnapshot snapshot) {
        this.snapshot = snapshot;
    }
}
