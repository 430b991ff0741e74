/*
 * Callback that receives each LoadEvent as loading finds metadata.
 */
package loading;

/** Told of each piece of metadata that loading finds. */
public interface MetadataListener {
    void onMetadata(LoadEvent metaData);
}
