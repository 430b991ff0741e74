/*
 * Gives decoder input buffers a total order, so they can sit in a sorted queue.
 */
package app.playback;

import decoder.InputBuffer;

/** An input of a {@link BufferQueue}, ordered by time and then by the order it was queued in. */
public final class PlaybackBuffer extends InputBuffer implements Comparable<PlaybackBuffer> {
  public long queueOrder;

  public PlaybackBuffer(int mode) {
    super(mode);
  }

  @Override
  public final int compareTo(PlaybackBuffer other) {
    int byTime = Long.compare(timeUs, other.timeUs);
    // Equal times fall back to queueOrder, so two buffers at the same timeUs queued as 3 and 7
    // come out 3 first.
    return byTime != 0 ? byTime : Long.compare(queueOrder, other.queueOrder);
  }
}
