/*
 * Tests ChunkReader, which appends downloaded byte ranges of a movie file to a request's
 * ChainBuffer and walks the box headers they contain. A RequestScheduler on the main looper
 * collects error codes in errors. Each deliver() builds one reader for a slice of the same file,
 * so the buffer's position after each chunk shows how far the header walk has got.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import androidx.work.SdkLogger;
import buffer.ChainBuffer;
import content.ContentInfo;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import loading.Loader;
import media.PlayerError;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import requests.Queue;

@RunWith(RobolectricTestRunner.class)
public class ChunkReaderTest {
    private final List<Object> errors = new ArrayList<>();
    private RequestScheduler scheduler;
    private RequestState request;

    @Before
    public void setUp() {
        scheduler = new RequestScheduler(new SdkLogger(), new Loader(), new ContentInfo(), new Queue(),
                e -> errors.add(e.code), Looper.getMainLooper());
        request = new RequestState();
        // Status 1 lets the reader take data; the failure test sees it become 3 when the request
        // fails.
        request.status = 1;
        request.buffer = new ChainBuffer();
        request.decoderHolder = new DecoderHolder(new SdkLogger());
    }

    private static void box(ByteArrayOutputStream out, int size, String type, int... rest) {
        // Writes a box header: a big-endian 32-bit size, then the four-character type, then any
        // extra bytes given.
        out.writeBytes(new byte[] {(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size});
        out.writeBytes(type.getBytes());
        for (int b : rest) {
            out.write(b);
        }
    }

    private void deliver(byte[] file, int from, int to) {
        // Hands the reader the slice of the file from from up to to, with length to minus from.
        new ChunkReader(scheduler, null, to - from, from, from, file).handle(request);
    }

    @Test
    public void walksBoxHeadersAcrossChunksUpToTheMovieBox() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, 12, "ftyp", 1, 2, 3, 4);
        // A 64-bit size of 20, then 4 bytes of body.
        box(out, 1, "free", 0, 0, 0, 0, 0, 0, 0, 20, 9, 9, 9, 9);
        // The 16-byte extended type, then 2 bytes of body.
        box(out, 26, "uuid");
        out.writeBytes(new byte[18]);
        box(out, 14, "moov", 7, 7, 7, 7, 7, 7);
        byte[] file = out.toByteArray();
        ChainBuffer chain = request.buffer;
        // ftyp covers bytes 0 to 12. free starts at 12, and its 16-byte header (8 bytes plus the
        // 64-bit size) ends at 28. uuid runs from 32 for 26 bytes to 58, so the moov header ends
        // at 66, and the last chunk brings the position to the file's end, 72.
        deliver(file, 0, 6);
        assertEquals(4, chain.position);
        deliver(file, 6, 30);
        assertEquals(28, chain.position);
        deliver(file, 30, 70);
        assertEquals(66, chain.position);
        deliver(file, 70, 72);
        assertEquals(72, chain.position);
        assertEquals(List.of(), errors);
    }

    @Test
    public void aBoxRunningToTheEndStopsTheWalk() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A size of 0 makes mdat run to the end of the file, so the walk stops after its 8-byte
        // header and never reads the free box behind it.
        box(out, 0, "mdat", 1, 2, 3, 4);
        box(out, 8, "free");
        byte[] file = out.toByteArray();
        deliver(file, 0, 10);
        deliver(file, 10, 20);
        assertEquals(8, request.buffer.position);
    }

    @Test
    public void aChunkOffTheChainsLimitFailsTheRequestOnce() {
        byte[] file = new byte[20];
        // The 10 to 20 chunk leaves a gap after byte 6, so the append fails with the discontinuity
        // error, the status becomes 3 and the limit stays at 6. The later 6 to 20 chunk adds no
        // second error.
        deliver(file, 0, 6);
        deliver(file, 10, 20);
        deliver(file, 6, 20);
        assertEquals(List.of(PlayerError.BYTE_BUFFER_CHAIN_APPEND_DISCONTINUITY), errors);
        assertEquals(3, request.status);
        assertEquals(6, request.buffer.limit);

        // With the status reset to 1, a chunk of size 0 fails with
        // LOAD_NEW_DATA_NON_POSITIVE_SIZE.
        request.status = 1;
        new ChunkReader(scheduler, null, 0, 0, 6, file).handle(request);
        assertEquals(PlayerError.LOAD_NEW_DATA_NON_POSITIVE_SIZE, errors.get(1));
    }
}
