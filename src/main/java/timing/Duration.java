/*
 * Wraps a length of time as a single long value.
 */
package timing;

/** A length of time. */
public final class Duration {
    public final long value;

    public Duration(long value) {
        this.value = value;
    }
}
