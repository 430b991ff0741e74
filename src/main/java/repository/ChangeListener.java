/*
 * Callback taking the AdSnapshot that carries a new revision.
 */
package repository;

/** Told of each new revision of the repository's entries. */
public interface ChangeListener {
    void onChanged(AdSnapshot snapshot);
}
