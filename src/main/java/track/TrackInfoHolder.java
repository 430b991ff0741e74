/*
 * Tracks a resource entry's state during its download: whether the request is full, whether the
 * entry is locked, whether it is done, and how many writes it took.
 */
package track;

/**
 * A resource's entry, held locked by its download while it runs. A full request fetches the file
 * from its start to its end; writes counts the writes to it.
 */
public final class TrackInfoHolder {
    public final boolean fullRequest;
    /**
     * Entries start locked; only unlock releases them.
     */
    public boolean locked = true;
    public boolean done;
    public int writes;

    public TrackInfoHolder(boolean fullRequest) {
        this.fullRequest = fullRequest;
    }

    public final boolean isFullRequest() {
        return fullRequest;
    }

    /**
     * Called once per write, so writes equals the number of writes so far.
     */
    public final void onWrite() {
        writes++;
    }

    public final void markDone() {
        done = true;
    }

    public final void unlock() {
        locked = false;
    }
}
