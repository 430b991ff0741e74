/*
 * Immutable view of part of a byte array that places it in the file; ChainBuffer reads it through
 * offsetInData and offsetInFile.
 */
package buffer;

/** size bytes of data, from offsetInData on, that stand at offsetInFile in the file. */
public final class BufferSegment {
    public final int offsetInData;
    public final int size;
    public final int offsetInFile;
    public final byte[] data;

    public BufferSegment(int offsetInData, int size, int offsetInFile, byte[] data) {
        this.offsetInData = offsetInData;
        this.size = size;
        this.offsetInFile = offsetInFile;
        this.data = data;
    }
}
