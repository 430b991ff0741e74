/*
 * Immutable pair of a slot id and the format code the slot asks for.
 */
package loading;

/** Where an ad is asked for: the slot id and its format (1 to 4, see AdFormat). */
public final class Slot {
    public final String slotId;
    public final int format;

    public Slot(String slotId, int format) {
        this.slotId = slotId;
        this.format = format;
    }
}
