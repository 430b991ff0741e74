/*
 * Holds a box's raw body bytes as they were read, without decoding them.
 */
package app.core;

/** The movie box ('moov'): the body that describes the tracks, parsed before any sample plays. */
public final class TargetBox {
    public final byte[] body;

    public TargetBox(byte[] body) {
        this.body = body;
    }
}
