/*
 * Holds one timeout value that never changes after construction.
 */
package androidx.emoji2.text;

/** A movie player's stall timeout, in milliseconds. */
public final class TimeoutConfig {
    public final long timeoutMs;

    public TimeoutConfig(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
}
