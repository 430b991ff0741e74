/*
 * Empty abstract PairedIds subclass, listed with TrailingPairIds in ClassGroupSet group 12.
 */
package app.core;

public abstract class LeadingPairIds extends PairedIds {
}
