/*
 * Tests BufferUtils over a SegmentBuffer filled one segment per string, so lines and matches cross
 * segment edges. readLine cuts at a given terminator index, and select walks a SelectOptions table
 * to an option index or a negative result.
 */
package buffer.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

import stream.SegmentBuffer;
import stream.SelectOptions;

public class BufferUtilsTest {
    static SegmentBuffer buffer(String... segments) {
        SegmentBuffer buffer = new SegmentBuffer();
        for (String segment : segments) {
            buffer.write(segment.getBytes(StandardCharsets.UTF_8));
        }
        return buffer;
    }

    @Test
    public void readLineDropsTheTerminatorAndACarriageReturnBeforeIt() {
        SegmentBuffer buffer = buffer("ab\r", "\ncd", "\n\n");
        // The second argument is where the '\n' lies. After "ab\r" it is at index 3, across the
        // segment edge. The "\r\n" is consumed but not returned.
        assertEquals("ab", BufferUtils.readLine(buffer, 3));
        // What remains starts with "cd\n", so the terminator is at 2.
        assertEquals("cd", BufferUtils.readLine(buffer, 2));
        // A lone terminator at 0 gives the empty line and drains the buffer.
        assertEquals("", BufferUtils.readLine(buffer, 0));
        assertEquals(0, buffer.size);
    }

    /** Options "a" (0), "ab" (1) and "ac" (2): a scan of 'a', then a select of 'b' or 'c'. */
    static final SelectOptions OPTIONS = new SelectOptions(new int[] {-1, -1, 'a', -4, 2, 0, 'b', 'c', 1, 2});

    @Test
    public void selectWalksTheTrieAcrossSegments() {
        // The result is the option's index: "ab" is option 1.
        assertEquals(1, BufferUtils.select(buffer("ab"), OPTIONS, false));
        // The match continues into the second segment, and the trailing z does not change the
        // result.
        assertEquals(2, BufferUtils.select(buffer("a", "cz"), OPTIONS, false));
        // A byte that no option continues with ends on the longest option matched so far.
        assertEquals(0, BufferUtils.select(buffer("ax"), OPTIONS, false));
        assertEquals(-1, BufferUtils.select(buffer("x"), OPTIONS, false));
        // Data that ends inside a match is truncated only when asked.
        assertEquals(0, BufferUtils.select(buffer("a"), OPTIONS, false));
        assertEquals(-2, BufferUtils.select(buffer("a"), OPTIONS, true));
        // An empty buffer gives -2 when truncation is asked for and -1 otherwise.
        assertEquals(-2, BufferUtils.select(buffer(), OPTIONS, true));
        assertEquals(-1, BufferUtils.select(buffer(), OPTIONS, false));
    }
}
