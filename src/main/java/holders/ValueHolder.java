/*
 * Mutable box whose volatile field makes each newly stored value visible to other threads.
 */
package holders;

/** Holds one value that later readers cast to the type they expect. */
public final class ValueHolder {
    public volatile Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }
}
