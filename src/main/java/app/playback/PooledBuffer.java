package app.playback;

import decoder.OutputBuffer;
import shared.Pool;

/** An output buffer that clears itself and returns to its queue's free outputs when recycled. */
public final class PooledBuffer extends OutputBuffer {
  public Pool source;

  /**
   * Flags and data are reset before the buffer rejoins the free outputs, so the next user gets it
   * empty.
   */
  @Override
  public final void recycle() {
    BufferQueue queue = (BufferQueue) source.owner;
    flags = 0;
    data = null;
    queue.outputs.add(this);
  }
}
