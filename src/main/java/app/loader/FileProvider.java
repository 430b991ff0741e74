/*
 * Resolves resource paths relative to one fixed directory.
 */
package app.loader;

import java.io.File;

/** The directory that downloaded resources are stored in. */
public final class FileProvider {
    public final File directory;

    public FileProvider(File directory) {
        this.directory = directory;
    }

    public final File resolve(String path) {
        // Only builds the File object; nothing is checked or created on disk.
        return new File(directory, path);
    }
}
