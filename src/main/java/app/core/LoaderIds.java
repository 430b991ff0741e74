/*
 * Empty abstract IdConstants subclass that ClassGroupSet lists in group 5.
 */
package app.core;

public abstract class LoaderIds extends IdConstants {
}
