/*
 * Pairs a repository key with the base name of the stored response file.
 */
package entry;

/** One ad response the repository keeps; its file is name + ".response.json". */
public final class ResponseEntry {
    public final TaskKey key;
    public final String name;

    public ResponseEntry(TaskKey key, String name) {
        this.key = key;
        this.name = name;
    }
}
