/*
 * Empty abstract GroupedIds subclass and the only class in ClassGroupSet group 3.
 */
package app.core;

public abstract class SingleGroupIds extends GroupedIds {
}
