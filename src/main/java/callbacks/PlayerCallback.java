/*
 * One-method callback handed the object it acts on; it is untyped so that it fits any target.
 */
package callbacks;

/** Work that a scheduler or player runs on its own thread, handed the object it acts on. */
public interface PlayerCallback {
    void handle(Object target);
}
