/*
 * Empty abstract GroupedIds subclass and the only class in ClassGroupSet group 11.
 */
package app.core;

public abstract class ZoneIds extends GroupedIds {
}
