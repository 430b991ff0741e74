package work;

/** A piece of background work that a ChunkBitmap of kind 0 belongs to. */
public final class WorkItem {
}
