/*
 * Holds the hash that identifies one version of the entries.
 */
package revision;

/** One version of the repository's entries, known by their hash. */
public final class Revision {
    public final int hash;

    public Revision(int hash) {
        this.hash = hash;
    }
}
