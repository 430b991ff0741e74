/*
 * The type through which states carry the host; it also defines a shared default Duration.
 */
package app.player;

import timing.Duration;

public interface Timeline {
    public static final Duration defaultDuration = new Duration(1000000);
}
