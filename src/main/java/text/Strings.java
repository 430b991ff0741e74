/*
 * Offers a static helper that starts a StringBuilder from a given string for building messages.
 */
package text;

/** String building for messages. */
public final class Strings {
    private Strings() {
    }

    public static StringBuilder of(String start) {
        return new StringBuilder(start);
    }
}
