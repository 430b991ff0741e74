/*
 * Base class for a decoder's input buffers: mode is fixed at construction, while flags and time
 * are set on each use.
 */
package decoder;

/** An input buffer of a {@link Decoder}: its time and flags, reset by {@link #clear}. */
public abstract class InputBuffer {
    public final int mode;
    public int flags;
    public long timeUs;

    public InputBuffer(int mode) {
        this.mode = mode;
    }

    public final boolean hasFlag(int flag) {
        // Every bit of flag must be set: with flags 0b101, 0b100 passes but 0b110 fails.
        return (flags & flag) == flag;
    }

    public void clear() {
        flags = 0;
        timeUs = 0;
    }
}
