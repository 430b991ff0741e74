/*
 * A runnable that performs one read for a DiskReader.
 */
package disk;

import java.io.IOException;

/** Reads up to size bytes and hands them to the reader's mediator; -1 at the file's end or on failure. */
public final class ReadTask implements Runnable {
    public final DiskReader reader;
    public final int size;
    public final int kind;

    public ReadTask(DiskReader reader, int size, int kind) {
        this.reader = reader;
        this.size = size;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The array is always size bytes long, and only the first length bytes hold data.
        byte[] data = new byte[size];
        int length;
        try {
            // May return fewer bytes than asked: with size 4096 and 1000 bytes left it returns
            // 1000, and the next read returns -1.
            length = reader.file.read(data, 0, size);
        } catch (IOException e) {
            // To the mediator, a failed read looks the same as the end of the file.
            length = -1;
        }
        reader.mediator.onDataRead(reader, data, length);
    }
}
