/*
 * Empty abstract GroupedIds subclass and the only class in ClassGroupSet group 7.
 */
package app.core;

public abstract class LayoutIds extends GroupedIds {
}
