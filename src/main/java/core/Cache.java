/*
 * Deletes stored files by name inside the SDK's folder.
 */
package core;

import java.io.File;

/** The SDK's folder of stored files. */
public final class Cache {
    public final File dir;

    public Cache(File dir) {
        this.dir = dir;
    }

    public final void delete(String name) {
        // The result of the delete is ignored, so a missing file is not an error.
        new File(dir, name).delete();
    }
}
