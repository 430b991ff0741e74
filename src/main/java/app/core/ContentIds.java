/*
 * Empty abstract IdConstants subclass that ClassGroupSet lists in both groups 5 and 6.
 */
package app.core;

public abstract class ContentIds extends IdConstants {
}
