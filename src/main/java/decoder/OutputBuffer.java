/*
 * Base class for decoded results, which are filled by populate and handed back through recycle.
 */
package decoder;

/** An output of a {@link Decoder}: the timeline decoded for a time, handed back by recycle. */
public abstract class OutputBuffer {
    public int flags;
    public long timeUs;
    public Timeline data;
    public long subsampleOffsetUs;

    public final void addFlag(int flag) {
        // Flags accumulate by OR; nothing in this class clears them.
        flags |= flag;
    }

    /**
     * Replaces the time, data and offset together, so none of them survives from a previous use.
     */
    public final void populate(long timeUs, Timeline data, long subsampleOffsetUs) {
        this.timeUs = timeUs;
        this.data = data;
        this.subsampleOffsetUs = subsampleOffsetUs;
    }

    /** Returns the buffer to its decoder once the caller is done with it. */
    public abstract void recycle();
}
