/*
 * Narrows a directory listing down to crash files.
 */
package crash;

import java.io.File;
import java.io.FilenameFilter;

/** Passes the crash files that CrashController writes (names ending in .crash). */
public final class CrashFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        // The match is case-sensitive: "a.crash" passes and "a.CRASH" does not.
        return name.endsWith(".crash");
    }
}
