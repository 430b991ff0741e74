/*
 * Empty abstract IdConstants subclass extended by InboundLinkIds and OutboundLinkIds.
 */
package app.core;

public abstract class LinkedIds extends IdConstants {
}
