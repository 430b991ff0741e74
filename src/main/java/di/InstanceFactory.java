/*
 * Supplies an object each time get is called.
 */
package di;

/** Gives an instance when asked. */
public interface InstanceFactory {
    Object get();
}
