/*
 * One int, so a ticker of 5000 is a five-second countdown.
 */
package app.resources;

/** The ad's timings; ticker is the countdown length in milliseconds. */
public final class Timers {
    public final int ticker;

    public Timers(int ticker) {
        this.ticker = ticker;
    }
}
