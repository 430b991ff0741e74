/*
 * Callback interface through which the player hands over each of its errors, wrapped as an Event.
 */
package events;

/** Is told of the player's errors. */
public interface PlayerListener {
    void notifyError(Event error);
}
