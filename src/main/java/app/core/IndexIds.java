/*
 * Empty abstract GroupedIds subclass that ClassGroupSet lists in group 13.
 */
package app.core;

public abstract class IndexIds extends GroupedIds {
}
