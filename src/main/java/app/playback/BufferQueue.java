package app.playback;

import checks.Assertions;
import decoder.Decoder;
import decoder.InputBuffer;
import decoder.OutputBuffer;
import platform.Util;
import shared.Pool;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

/** A decoder that holds queued input buffers until the playback position reaches them. */
public abstract class BufferQueue implements Decoder {

  /** Free input buffers awaiting reuse, oldest first. */
  public final ArrayDeque<PlaybackBuffer> available = new ArrayDeque<>();

  /** Queued input buffers in their natural order. */
  public final PriorityQueue<PlaybackBuffer> scheduled;

  /** Free output buffers. */
  public final ArrayDeque<OutputBuffer> outputs;

  /** Current playback position. */
  public long positionUs;

  /** The buffer handed out by {@link #dequeueInputBuffer} but not yet queued, if any. */
  public PlaybackBuffer pending;

  /** Next order number to attach to a queued input buffer. */
  public long sequence;

  /**
   * The queue starts with ten free input buffers and two free outputs. These counts cap how much
   * can be queued and emitted at once.
   */
  public BufferQueue() {
    for (int i = 0; i < 10; i++) {
      available.add(new PlaybackBuffer(1));
    }
    outputs = new ArrayDeque<>();
    for (int i = 0; i < 2; i++) {
      PooledBuffer wrapper = new PooledBuffer();
      wrapper.source = new Pool(this, 11);
      outputs.add(wrapper);
    }
    scheduled = new PriorityQueue<>();
  }

  @Override
  public void flush() {
    sequence = 0;
    positionUs = 0;
    while (!scheduled.isEmpty()) {
      PlaybackBuffer b = scheduled.poll();
      int v = Util.sdkInt;
      b.clear();
      available.add(b);
    }
    if (pending != null) {
      pending.clear();
      available.add(pending);
      pending = null;
    }
  }

  @Override
  public void release() {}

  @Override
  public final void setPosition(long positionUs) {
    this.positionUs = positionUs;
  }

  @Override
  public final Object dequeueInputBuffer() {
    // Only one input buffer may be out at a time, and it must be queued before another is
    // dequeued. Returns null when none is free.
    Assertions.checkState(pending == null);
    if (available.isEmpty()) {
      return null;
    }
    pending = available.pollFirst();
    return pending;
  }

  @Override
  public final void queueInputBuffer(InputBuffer inputBuffer) {
    Assertions.checkArgument(inputBuffer == pending);
    PlaybackBuffer buffer = (PlaybackBuffer) inputBuffer;
    // A buffer with this flag goes straight back to the free list, unqueued and without an order
    // number.
    if (buffer.hasFlag(Integer.MIN_VALUE)) {
      buffer.clear();
      available.add(buffer);
    } else {
      buffer.queueOrder = sequence++;
      scheduled.add(buffer);
    }
    pending = null;
  }

  @Override
  public OutputBuffer dequeueOutputBuffer() {
    // Returns null when no output is free, nothing is queued, or the earliest input is still ahead
    // of positionUs.
    while (true) {
      if (outputs.isEmpty()) {
        return null;
      }
      if (scheduled.isEmpty()) {
        return null;
      }
      PlaybackBuffer next = scheduled.peek();
      int v = Util.sdkInt;
      if (next.timeUs > positionUs) {
        return null;
      }
      PlaybackBuffer buffer = scheduled.poll();
      // Flag 4 is copied onto an output without calling prepareBuffer.
      if (buffer.hasFlag(4)) {
        OutputBuffer output = outputs.pollFirst();
        output.addFlag(4);
        buffer.clear();
        available.add(buffer);
        return output;
      }
      prepareBuffer(buffer);
      // Inputs that yield no source are freed, and the loop moves on to the next due input.
      if (!hasSource()) {
        buffer.clear();
        available.add(buffer);
        continue;
      }
      FixedTimeline timeline = createSource();
      OutputBuffer output = outputs.pollFirst();
      output.populate(buffer.timeUs, timeline, Long.MAX_VALUE);
      // The input is cleared only after populate has read its time.
      buffer.clear();
      available.add(buffer);
      return output;
    }
  }

  /** Processes an input buffer whose time has been reached. */
  public abstract void prepareBuffer(PlaybackBuffer input);

  /** Returns whether new output is ready to be built. */
  public abstract boolean hasSource();

  /** Builds the output for the processed input. */
  public abstract FixedTimeline createSource();
}
