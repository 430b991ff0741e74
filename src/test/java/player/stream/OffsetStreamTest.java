/*
 * Checks two offset adapters against fake extractor types. OffsetDataReader wraps an
 * ExtractorInput: its positions and length read as the wrapped values minus the offset, while
 * reads, peeks and skips pass through unchanged. OffsetTrackOutput wraps an ExtractorOutput and
 * hands it a SeekMap whose point positions are raised by the offset. Both fakes are
 * java.lang.reflect.Proxy objects, and the input records every call in calls, so the first test
 * checks both the results and the exact calls forwarded.
 */
package player.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.SeekMap;
import extractor.SeekPoint;
import extractor.SeekPoints;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class OffsetStreamTest {
    /**
     * JUnit builds a new instance for each test, so this record starts empty in every test and
     * needs no clearing.
     */
    final List<String> calls = new ArrayList<>();

    /** An input at position 1500, peek position 1700 and length 5000 that records what it is asked. */
    ExtractorInput input() {
        return (ExtractorInput) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ExtractorInput.class}, (proxy, method, args) -> {
                    // A byte array prints as [B@ followed by an identity hash that changes from
                    // run to run. Replacing it with "bytes" keeps the record comparable, so a
                    // forwarded read shows as read[bytes, 1, 4].
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args).replaceAll("\\[B@\\w+", "bytes")));
                    switch (method.getName()) {
                        case "getPosition": return 1500L;
                        case "getPeekPosition": return 1700L;
                        case "getLength": return 5000L;
                        default:
                            Class<?> type = method.getReturnType();
                            // Every other int method answers 7 and every boolean method answers
                            // true, so a forwarded read, skip or peekFully shows up unchanged in
                            // its result. Void and object methods get null.
                            return type == int.class ? 7 : type == boolean.class ? (Object) true : null;
                    }
                });
    }

    @Test
    public void readerSeesPositionsFromTheOffsetAndPassesReadsThrough() throws Exception {
        OffsetDataReader reader = new OffsetDataReader(input(), 1000);
        // Each value is the input's value minus the offset of 1000: 1500 gives 500, 1700 gives 700
        // and 5000 gives 4000.
        assertEquals(500, reader.getPosition());
        assertEquals(700, reader.getPeekPosition());
        assertEquals(4000, reader.getLength());
        byte[] buffer = new byte[8];
        assertEquals(7, reader.read(buffer, 1, 4));
        assertTrue(reader.peekFully(buffer, 0, 2, true));
        assertEquals(7, reader.skip(3));
        reader.advancePeekPosition(6);
        reader.resetPeekPosition();
        // The first getPosition is made by the constructor before the test asks anything. The
        // second is reader.getPosition().
        assertEquals(List.of("getPosition", "getPosition", "getPeekPosition", "getLength",
                "read[bytes, 1, 4]", "peekFully[bytes, 0, 2, true]", "skip[3]",
                "advancePeekPosition[6]", "resetPeekPosition"), calls);

        // An offset of 1501 lies beyond the input's position of 1500, so construction fails, while
        // 1000 was accepted.
        assertThrows(IllegalArgumentException.class, () -> new OffsetDataReader(input(), 1501));
    }

    @Test
    public void seekMapPointsAreShiftedByTheOffset() {
        // A one-element array lets the proxy's lambda hand the wrapped seek map back out of the
        // handler.
        SeekMap[] given = new SeekMap[1];
        ExtractorOutput output = (ExtractorOutput) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {ExtractorOutput.class}, (proxy, method, args) -> {
                    // Any call on this output is taken as setSeekMap, and its first argument is
                    // kept.
                    given[0] = (SeekMap) args[0];
                    return null;
                });
        new OffsetTrackOutput(1000, output).setSeekMap(new SeekMap() {
            public boolean isSeekable() {
                return false;
            }

            public long getDurationUs() {
                return 9000;
            }

            public SeekPoints getSeekPoints(long timeUs) {
                return new SeekPoints(new SeekPoint(timeUs, 200), new SeekPoint(timeUs + 1, 300));
            }
        });
        // Times pass through unchanged and positions gain the offset: 200 + 1000 = 1200 and 300 +
        // 1000 = 1300. Duration and seekability are forwarded as given.
        SeekPoints points = given[0].getSeekPoints(40);
        assertEquals(40, points.first.timeUs);
        assertEquals(1200, points.first.position);
        assertEquals(41, points.second.timeUs);
        assertEquals(1300, points.second.position);
        assertEquals(9000, given[0].getDurationUs());
        assertFalse(given[0].isSeekable());
    }
}
