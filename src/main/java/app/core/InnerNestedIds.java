/*
 * Empty abstract NestedIds subclass that adds no members of its own.
 */
package app.core;

public abstract class InnerNestedIds extends NestedIds {
}
