/*
 * Keeps up to three values, and which slots they fill depends on the constructor used. The
 * settings constructor stores a new lock, a SoundSettings and an empty ObserverList. The player
 * constructor stores a new lock and an AdPlayer. The general constructor fills tasks, data and
 * extras for kind 20, and second, third and fourth for any other kind. Every accessor synchronizes
 * on second, the lock slot.
 */
package app.media;

import androidx.datastore.preferences.protobuf.SoundSettings;

import app.webview.AdPlayer;
import cache.CacheStorage;
import controller.AdCacheEntry;
import model.AdData;
import observer.ObserverList;
import settings.SettingsData;

/**
 * A guarded holder whose slots depend on its role. The session store holds its lock in second,
 * the current sound settings (a SoundSettings) in third and the presenters told of them in fourth; the
 * player holder holds its lock, the player and the view it sits in. Kind 20 holds tasks, data and
 * extras; any other kind given with three values holds them in second, third and fourth.
 */
public final class PlayerWrapper {
    public final int kind;
    public Object second;
    public Object third;
    public Object fourth;
    public Object tasks;
    public Object data;
    public Object extras;

    public PlayerWrapper(SettingsData settings) {
        // Kind 0 puts the lock in second, the settings in third and the observer list in fourth.
        this(new Object(), new SoundSettings(1, 1, 1, settings), new ObserverList(), 0);
    }

    public PlayerWrapper(AdPlayer player) {
        // Kind 0 puts the lock in second and the player in third, and fourth stays null.
        this(new Object(), player, null, 0);
    }

    public PlayerWrapper(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        // Kind 20 leaves second, third and fourth null, so new PlayerWrapper(a, b, c, 20) puts a
        // in tasks, b in data and c in extras.
        if (kind == 20) {
            this.tasks = first;
            this.data = second;
            this.extras = third;
        } else {
            this.second = first;
            this.third = second;
            this.fourth = third;
        }
    }

    /** Registers a presenter to be told of sound setting changes. */
    public final void addListener(Object listener) {
        synchronized (second) {
            ((ObserverList) fourth).add(listener);
        }
    }

    public final SoundSettings getSettings() {
        synchronized (second) {
            return (SoundSettings) third;
        }
    }

    /** The held player, whose fullscreen state the overlay follows. */
    public final AdPlayer getPlayer() {
        synchronized (second) {
            return (AdPlayer) third;
        }
    }

    /** The storage's entry for the ad, made with nothing cached the first time it is asked for. */
    public static AdCacheEntry toCacheEntry(AdData ad, CacheStorage storage) {
        // Entries are keyed by ad.adKey, so a later call with the same key returns the first entry
        // even if its AdData differs.
        return storage.entries.computeIfAbsent(ad.adKey, key -> new AdCacheEntry(ad));
    }
}
