/*
 * Holds one field's proto tag number, fixed at construction.
 */
package protoinfo;

/** The proto tag number of a field. */
public final class ProtoTagValue {
    public final int tag;

    public ProtoTagValue(int tag) {
        this.tag = tag;
    }
}
