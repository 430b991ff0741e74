/*
 * Single-method view of a player reporting its position in milliseconds.
 */
package rendering;

/** A player asked for its position. */
public interface PlayerControl {
    int positionMs();
}
