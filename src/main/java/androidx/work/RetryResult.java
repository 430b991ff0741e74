package androidx.work;

/** The outcome of a piece of work that asks to be run again later. */
public final class RetryResult extends WorkResult {
}
