/*
 * Empty abstract LinkedIds subclass that ClassGroupSet lists in group 1.
 */
package app.core;

public abstract class InboundLinkIds extends LinkedIds {
}
