/*
 * Empty abstract GroupedIds subclass that ClassGroupSet lists in group 10.
 */
package app.core;

public abstract class EventIds extends GroupedIds {
}
