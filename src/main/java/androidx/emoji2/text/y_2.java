package androidx.emoji2.text;

/** A movie player's stall timeout: a, in milliseconds. */
public final class y_2 {
    public final long a;

    public y_2(long a) {
        this.a = a;
    }
}
