/*
 * Empty abstract GroupedIds subclass that ClassGroupSet lists in group 8.
 */
package app.core;

public abstract class FrameIds extends GroupedIds {
}
