/*
 * A checked exception for a malformed box; it carries only a message.
 */
package app.core;

/** A box that cannot be parsed. */
public final class BoxParseException extends Exception {
    public BoxParseException(String message) {
        super(message);
    }
}
