/*
 * Captures the entry list and derives its revision from the list's hashCode, reusing the previous
 * Revision object when the hash matches, so an unchanged list keeps the same Revision instance.
 */
package repository;

import app.media.PlayerWrapper;
import revision.Revision;

/**
 * The repository's entries at one time: wrapper holds the ResponseEntry list in tasks, the index by
 * TaskKey in data and extras. The revision stays the previous one while the list is unchanged,
 * and is new once the list changes.
 */
public final class AdSnapshot {
    public final PlayerWrapper wrapper;
    public final Revision revision;

    public AdSnapshot(PlayerWrapper wrapper, Revision previous, long updatedAtMs) {
        this.wrapper = wrapper;
        int hash = wrapper.tasks.hashCode();
        // With previous null, as for the first snapshot, a new Revision is always made; with a
        // previous hash of 7 and a list hashing to 7 the same object is kept, and any other hash
        // gives a new one.
        this.revision = previous != null && previous.hash == hash ? previous : new Revision(hash);
    }
}
