/*
 * A registry of the template views built for an ad, guarded by a single lock.
 */
package app.cache;

import observer.ObserverList;

/**
 * Tracks the views built for an ad's templates. In mode 2, views of elements without flags are not
 * tracked. Readers and writers of references hold lock.
 */
public final class CacheManager {
    public final Object lock = new Object();
    public final ObserverList references = new ObserverList();
    public final int mode;

    public CacheManager(int mode) {
        this.mode = mode;
    }
}
