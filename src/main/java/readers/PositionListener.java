/*
 * Hands out a PositionReader each time createReader is called.
 */
package readers;

/** Hands out readers of its current position. */
public interface PositionListener {
    PositionReader createReader();
}
