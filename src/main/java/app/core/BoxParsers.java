/*
 * Maps box classes to their four-byte type codes and reads a whole box body into a TargetBox.
 */
package app.core;

import androidx.work.SdkLogger;
import buffer.ChainBuffer;
import result.Result;

import java.util.Map;

/** The boxes ChunkReader looks for, by the type code in their header, and their parser. */
public final class BoxParsers {
    /**
     * Map.of gives an immutable map, and an ASCII code such as this one encodes to the same bytes
     * under the default charset.
     */
    public static final Map<Class<?>, byte[]> TYPES = Map.of(TargetBox.class, "moov".getBytes());

    private BoxParsers() {
    }

    /**
     * Takes the body of a box whose header has been read, leaving the chain at the box's end. A
     * box of size 0 (open to the end of the data) is refused: its body cannot be taken.
     */
    public static TargetBox parse(ChainBuffer chain, long boxSize, byte[] boxType, int headerSize, SdkLogger logger)
            throws BoxParseException {
        // A size below the header length covers size 0 and a truncated header: size 0 with an
        // 8-byte header is refused.
        if (boxSize < headerSize) {
            throw new BoxParseException(String.format("%s box of size %d", new String(boxType), boxSize));
        }
        // The whole body is read into one array: a size of 1000 with an 8-byte header reads 992
        // bytes.
        byte[] body = new byte[(int) (boxSize - headerSize)];
        Result read = chain.read(body);
        // A failed read becomes a BoxParseException that carries the chain's error message.
        if (!read.success) {
            throw new BoxParseException(read.error.message);
        }
        return new TargetBox(body);
    }
}
