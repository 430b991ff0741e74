/*
 * Empty abstract subclass of IdConstants that inherits its static UUID byte constant unchanged.
 */
package app.core;

public abstract class BaseIdConstants extends IdConstants {
}
