/*
 * Wraps a list of items as a one-entry timeline whose answers depend on an integer mode. Modes 1
 * and 2 ignore time. Mode 0 and every other value, including the 3 set by the list-only
 * constructor, hide the items before time zero.
 */
package app.playback;

import checks.Assertions;
import decoder.Timeline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A fixed list of items whose lookups depend on the mode it was built with. */
public final class FixedTimeline implements Timeline {
  public final int mode;
  public final List items;

  public FixedTimeline(int mode, List items) {
    this.mode = mode;
    this.items = items;
  }

  @Override
  public final int getCount() {
    return 1;
  }

  @Override
  public final long getDuration(int i) {
    switch (mode) {
      case 0:
        Assertions.checkArgument(i == 0);
        return 0;
      case 1:
        return 0;
      case 2:
        return 0;
      default:
        Assertions.checkArgument(i == 0);
        return 0;
    }
  }

  /**
   * In mode 0 and other modes, a negative time such as -1 gives an empty list, and any time from 0
   * up gives the items.
   */
  @Override
  public final List getCues(long timeUs) {
    switch (mode) {
      case 0:
        if (timeUs < 0) return Collections.emptyList();
        return items;
      case 1:
        return items;
      case 2:
        return items;
      default:
        if (timeUs < 0) return Collections.emptyList();
        return items;
    }
  }

  /**
   * Modes 0 and other modes return 0 only for negative times and -1 from time 0 on, while modes 1
   * and 2 always return -1.
   */
  @Override
  public final int getIndex(long timeUs) {
    switch (mode) {
      case 0:
        return timeUs >= 0 ? -1 : 0;
      case 1:
        return -1;
      case 2:
        return -1;
      default:
        return timeUs >= 0 ? -1 : 0;
    }
  }

  /**
   * Wraps the caller's list in a read-only view, so later changes to that list still show through
   * items.
   */
  public FixedTimeline(ArrayList items) {
    mode = 3;
    this.items = Collections.unmodifiableList(items);
  }
}
