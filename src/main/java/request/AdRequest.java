/*
 * Immutable record of one ad request: its own id, the slot it is for, and a format code.
 */
package request;

/** One request of an ad for a slot, known by its id. */
public final class AdRequest {
    public final String requestId;
    public final String slotId;
    public final int format;

    public AdRequest(String requestId, String slotId, int format) {
        this.requestId = requestId;
        this.slotId = slotId;
        this.format = format;
    }
}
