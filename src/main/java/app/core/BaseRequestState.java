/*
 * Another empty abstract AbstractState subclass that adds no state or methods.
 */
package app.core;

public abstract class BaseRequestState extends AbstractState {
}
