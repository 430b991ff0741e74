/*
 * Plain holder for the build platform's owner, name and version, all set by callers.
 */
package platform;

/** The development platform the app was built with (Unity, Flutter, or none), and its version. */
public final class PlatformInfo {
    public Object owner;
    public String name;
    public Object version;
}
