/*
 * Empty abstract IdConstants subclass that ClassGroupSet lists in its default group.
 */
package app.core;

public abstract class CommonIds extends IdConstants {
}
