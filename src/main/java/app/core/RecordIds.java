/*
 * Empty abstract IdConstants subclass that ClassGroupSet lists in group 6.
 */
package app.core;

public abstract class RecordIds extends IdConstants {
}
