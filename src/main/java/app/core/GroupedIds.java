/*
 * Empty abstract IdConstants subclass that many id classes here extend.
 */
package app.core;

public abstract class GroupedIds extends IdConstants {
}
