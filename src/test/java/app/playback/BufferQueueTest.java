/*
 * Tests BufferQueue, which lends a fixed pool of input buffers and keeps queued inputs ordered by
 * time. Once the playback position reaches an input, it decodes that input into one of a small set
 * of output buffers. CueQueue does the decoding by remembering the last prepared input and turning
 * it into a single-cue FixedTimeline, yielding nothing for an input at 20. The tests check pool
 * counts, skipped inputs, time order, end of stream, flush and FixedTimeline's answers in each
 * mode.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import decoder.OutputBuffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BufferQueueTest {
    /** Plays the decoder: each input gives one cue naming its time, except an input at 20. */
    static final class CueQueue extends BufferQueue {
        PlaybackBuffer last;

        @Override
        public void prepareBuffer(PlaybackBuffer input) {
            // prepareBuffer only records the input; hasSource and createSource read it, so they
            // depend on being called after it for the same input.
            last = input;
        }

        @Override
        public boolean hasSource() {
            return last.timeUs != 20;
        }

        @Override
        public FixedTimeline createSource() {
            return new FixedTimeline(new ArrayList<>(List.of("cue " + last.timeUs)));
        }
    }

    /**
     * Fills a pooled input with a time and flags, queues it and returns it so tests can compare
     * identity.
     */
    static PlaybackBuffer queue(BufferQueue queue, long timeUs, int flags) {
        PlaybackBuffer input = (PlaybackBuffer) queue.dequeueInputBuffer();
        input.timeUs = timeUs;
        input.flags = flags;
        queue.queueInputBuffer(input);
        return input;
    }

    @Test
    public void releasesOutputsInTimeOrderOnceThePositionReachesThem() {
        CueQueue queue = new CueQueue();
        // A new queue starts with ten inputs and two outputs.
        assertEquals(10, queue.available.size());
        assertEquals(2, queue.outputs.size());
        PlaybackBuffer skipped = (PlaybackBuffer) queue.dequeueInputBuffer();
        // Only one input may be out at a time; asking again before queueing it throws
        // IllegalStateException.
        assertThrows(IllegalStateException.class, queue::dequeueInputBuffer);
        skipped.timeUs = 5;
        // An input with the sign bit set in its flags is not scheduled: its time is reset to 0 and
        // it goes back to the end of the pool.
        skipped.flags = Integer.MIN_VALUE;
        queue.queueInputBuffer(skipped);
        assertEquals(0, skipped.timeUs);
        assertSame(skipped, queue.available.peekLast());

        queue(queue, 30, 0);
        queue(queue, 10, 0);
        queue(queue, 20, 0);
        // Flags 4 marks the end of stream, which is scheduled like the others.
        queue(queue, 40, 4);
        assertEquals(4, queue.scheduled.size());
        assertEquals(6, queue.available.size());

        // Nothing is released before a position is set.
        assertNull(queue.dequeueOutputBuffer());
        // At 25 the inputs at 10 and 20 are due, and the one at 10 comes out first.
        queue.setPosition(25);
        OutputBuffer first = queue.dequeueOutputBuffer();
        assertEquals(10, first.timeUs);
        assertEquals(List.of("cue 10"), first.data.getCues(0));
        // The input at 20 yields nothing and is freed; the one at 30 is still ahead.
        assertNull(queue.dequeueOutputBuffer());
        // Decoding 10 and 20 returns both inputs, so six available becomes eight.
        assertEquals(8, queue.available.size());

        queue.setPosition(50);
        assertEquals(List.of("cue 30"), queue.dequeueOutputBuffer().data.getCues(0));
        assertNull(queue.dequeueOutputBuffer());
        // Both outputs are out now, so the end at 40 waits. Recycling clears the first output, and
        // it comes straight back as the end-of-stream buffer with flags 4 and no data.
        first.recycle();
        assertEquals(0, first.flags);
        assertNull(first.data);
        OutputBuffer end = queue.dequeueOutputBuffer();
        assertSame(first, end);
        assertEquals(4, end.flags);
        assertNull(end.data);
        // Every input is back once all scheduled ones have been consumed.
        assertEquals(10, queue.available.size());
    }

    @Test
    public void flushReturnsEveryInput() {
        CueQueue queue = new CueQueue();
        PlaybackBuffer earlier = queue(queue, 10, 0);
        queue(queue, 10, 0);
        // Equal times keep queue order, so the earlier input stays at the head.
        assertSame(earlier, queue.scheduled.peek());
        queue.dequeueInputBuffer();
        // Flush returns both the scheduled inputs and the one dequeued but never queued, and it
        // restarts queue order at 0.
        queue.flush();
        assertEquals(10, queue.available.size());
        assertTrue(queue.scheduled.isEmpty());
        assertNull(queue.pending);
        assertEquals(0, queue(queue, 0, 0).queueOrder);
    }

    @Test
    public void timelineAnswersPerMode() {
        List<String> items = List.of("a");
        // In modes 0 and 3 the item starts at 0, so time -1 has no cues and index 0, and asking
        // the duration of event 1 throws. The other modes give the item at any time, index -1, and
        // duration 0 for event 1.
        for (int mode = 0; mode < 4; mode++) {
            FixedTimeline timeline = new FixedTimeline(mode, items);
            boolean fromZero = mode == 0 || mode == 3;
            assertEquals(1, timeline.getCount());
            assertEquals(0, timeline.getDuration(0));
            assertEquals(fromZero ? Collections.emptyList() : items, timeline.getCues(-1));
            assertEquals(items, timeline.getCues(0));
            assertEquals(fromZero ? 0 : -1, timeline.getIndex(-1));
            assertEquals(-1, timeline.getIndex(0));
            if (fromZero) {
                assertThrows(IllegalArgumentException.class, () -> timeline.getDuration(1));
            } else {
                assertEquals(0, timeline.getDuration(1));
            }
        }
        ArrayList<String> list = new ArrayList<>();
        // The list is wrapped, not copied: items added later show through, and items itself
        // refuses changes.
        FixedTimeline wrapped = new FixedTimeline(list);
        list.add("later");
        assertEquals(List.of("later"), wrapped.getCues(0));
        assertThrows(UnsupportedOperationException.class, () -> wrapped.items.add("x"));
    }
}
