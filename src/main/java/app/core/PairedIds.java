/*
 * Empty abstract GroupedIds subclass extended by LeadingPairIds and TrailingPairIds.
 */
package app.core;

public abstract class PairedIds extends GroupedIds {
}
