/*
 * Helpers over a SegmentBuffer whose segments form a circular list starting at head. readLine
 * consumes one terminated line, given the index of its terminator. select matches the buffer's
 * leading bytes against a trie of options and never calls skip, so it consumes nothing. Both
 * methods decode text as UTF-8.
 */
package buffer.util;

import kotlin.jvm.internal.Intrinsics;

import stream.BufferSegment;
import stream.SegmentBuffer;
import stream.SelectOptions;

import kotlin.text.Charsets;

public abstract class BufferUtils {
    /**
     * Sixteen ASCII bytes where index i holds the lowercase hex digit for value i, so index 10 is
     * 'a'.
     */
    public static final byte[] HEX_DIGITS;

    static {
        byte[] bytes = "0123456789abcdef".getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        HEX_DIGITS = bytes;
    }

    // Reads the bytes before the line terminator at newline, dropping a preceding '\r', then skips the terminator.
    public static final String readLine(SegmentBuffer buffer, long newline) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        // A newline of 0 means the line is empty, so there is no earlier byte to test for '\r'.
        if (newline > 0) {
            long beforeNewline = newline - 1;
            // 13 is '\r'. For "ab\r\n", newline is 3, so the string read covers the two bytes "ab"
            // and skip(2) removes "\r\n".
            if (buffer.byteAt(beforeNewline) == 13) {
                String line = buffer.readString(beforeNewline, Charsets.UTF_8);
                buffer.skip(2L);
                return line;
            }
        }
        // Reads exactly newline bytes, which leaves the '\n' at the front for skip(1) to remove.
        String line = buffer.readString(newline, Charsets.UTF_8);
        buffer.skip(1);
        return line;
    }

    // Walks the options trie over the buffer's segments. Returns the matched option index, -1 if nothing
    // matches, or -2 when the data ends in the middle of a match and selectTruncated is set.
    public static final int select(SegmentBuffer buffer, SelectOptions options, boolean selectTruncated) {
        Intrinsics.checkNotNullParameter(buffer, "<this>");
        Intrinsics.checkNotNullParameter(options, "options");
        BufferSegment head = buffer.head;
        if (head == null) {
            return !selectTruncated ? -1 : -2;
        }
        // The trie is a flat int array of nodes. Each node starts with a header that is a negative
        // scan length or a non-negative select count, then a prefix index, then the node body.
        int[] trie = options.trie;
        int pos = head.pos;
        int limit = head.limit;
        byte[] data = head.data;
        BufferSegment segment = head;
        int triePos = 0;
        // Holds the longest option fully matched so far, and is returned as soon as a later byte
        // fails to match.
        int prefixIndex = -1;
        navigate:
        while (true) {
            int scanOrSelect = trie[triePos];
            int possiblePrefixIndex = trie[triePos + 1];
            triePos += 2;
            // A -1 in the prefix slot means no option ends at this node.
            if (possiblePrefixIndex != -1) {
                prefixIndex = possiblePrefixIndex;
            }
            // segment is null once every buffered byte has been read, so reaching a new node at
            // that point means the data ended partway through a match.
            if (segment == null) {
                break;
            }
            int nextStep;
            int nextPos;
            if (scanOrSelect < 0) {
                // Scan: every byte of the run has to match.
                int trieLimit = scanOrSelect * -1 + triePos;
                while (true) {
                    nextPos = pos + 1;
                    int value = data[pos] & 0xff;
                    int nextTriePos = triePos + 1;
                    if (value != trie[triePos]) {
                        return prefixIndex;
                    }
                    boolean scanComplete = nextTriePos == trieLimit;
                    // At the end of a segment the walk moves to the next one, and wrapping back to
                    // head means the buffer is exhausted.
                    if (nextPos == limit) {
                        Intrinsics.checkNotNull(segment);
                        segment = segment.next;
                        Intrinsics.checkNotNull(segment);
                        nextPos = segment.pos;
                        limit = segment.limit;
                        data = segment.data;
                        if (segment == head) {
                            // The data ran out in the middle of the scan run, so the match is
                            // treated as truncated.
                            if (!scanComplete) {
                                break navigate;
                            }
                            segment = null;
                        }
                    }
                    if (scanComplete) {
                        nextStep = trie[nextTriePos];
                        break;
                    }
                    pos = nextPos;
                    triePos = nextTriePos;
                }
            } else {
                // Select: the next byte picks one of scanOrSelect choices.
                nextPos = pos + 1;
                int value = data[pos] & 0xff;
                // The choice bytes sit at trie[triePos..selectLimit-1], and the next step for a
                // chosen byte sits scanOrSelect slots after it.
                int selectLimit = triePos + scanOrSelect;
                while (true) {
                    if (triePos == selectLimit) {
                        return prefixIndex;
                    }
                    if (value == trie[triePos]) {
                        nextStep = trie[triePos + scanOrSelect];
                        if (nextPos == limit) {
                            segment = segment.next;
                            Intrinsics.checkNotNull(segment);
                            nextPos = segment.pos;
                            limit = segment.limit;
                            data = segment.data;
                            if (segment == head) {
                                segment = null;
                            }
                        }
                        break;
                    }
                    triePos++;
                }
            }
            // A non-negative step is the index of a fully matched option. A negative step is the
            // negated trie offset of the next node.
            if (nextStep >= 0) {
                return nextStep;
            }
            triePos = -nextStep;
            pos = nextPos;
        }
        // Reached only when the data ran out before the current match could finish.
        if (selectTruncated) {
            return -2;
        }
        return prefixIndex;
    }
}
