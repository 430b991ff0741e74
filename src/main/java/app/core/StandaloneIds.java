/*
 * Empty abstract IdConstants subclass and the only class in ClassGroupSet group 2.
 */
package app.core;

public abstract class StandaloneIds extends IdConstants {
}
