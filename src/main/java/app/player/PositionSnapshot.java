/*
 * Holds a position in a final field, so later reads see the value given at construction.
 */
package app.player;

import readers.PositionReader;

/** A position as it was when the reader was made. */
public final class PositionSnapshot implements PositionReader {
    public final int position;

    public PositionSnapshot(int position) {
        this.position = position;
    }
}
