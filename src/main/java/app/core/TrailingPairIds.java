/*
 * Empty abstract PairedIds subclass, listed with LeadingPairIds in ClassGroupSet group 12.
 */
package app.core;

public abstract class TrailingPairIds extends PairedIds {
}
