/*
 * Wraps the index of a codec input slot that is free to fill.
 */
package decoding;

/** A free input buffer of a codec, by its index. */
public final class InputBuffer {
    public final int index;

    public InputBuffer(int index) {
        this.index = index;
    }
}
