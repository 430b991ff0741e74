/*
 * Abstract subclass of IdConstants that declares no members of its own.
 */
package app.core;

public abstract class FileResourceLoader
extends IdConstants {
}
