/*
 * Empty abstract IdConstants subclass extended by InnerNestedIds and OuterNestedIds.
 */
package app.core;

public abstract class NestedIds extends IdConstants {
}
