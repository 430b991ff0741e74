/*
 * Tests ChunkBitmap in three uses: as a bit list over chained words, as the writer of an HTTP
 * response body into a data file at an offset, and as a sample step on the fixture's player that
 * releases decoded pictures and sound output up to a time. The download helper serves a fixed
 * 20000-byte body from a local HttpServer, registers the task's holder as running, and records
 * listener callbacks in told. The sample test sets up the decoder and sound-output state by hand
 * before handling a single step.
 */
package player.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;
import app.core.VideoDecoder;
import app.playback2.PlayerFixture;
import audio.AudioSession;
import audio.OutputState;
import audio.PendingOutput;
import com.bytedance.sdk.component.IVU.AfE.IVU_2;
import com.bytedance.sdk.component.IVU.AfE.QN;
import com.sun.net.httpserver.HttpServer;
import decoder.DecodedBuffer;
import download.DownloadTask;
import download.TaskRegistry;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import listener.DownloadListener;
import org.junit.Test;
import track.TrackInfoHolder;

public class ChunkBitmapTest extends PlayerFixture {
    @Test
    public void keepsABitListAcrossChainedWords() {
        ChunkBitmap bits = new ChunkBitmap(2);
        bits.setBit(1);
        bits.setBit(3);
        bits.insertBit(0, true);
        // Index 0 prints first: the inserted 1, then the earlier bits 1 and 3, moved up to 2 and
        // 4.
        assertEquals("10101", bits.toString());
        // Removing index 2 returns its value, true, and shifts bits 3 and 4 down by one, leaving
        // 1001.
        assertTrue(bits.removeBit(2));
        bits.setBit(64);
        assertEquals("1xx1001", bits.toString());
        // The set bits below 65 are 0, 3 and 64: three.
        assertEquals(3, bits.countBitsBefore(65));
        bits.insertBit(0, false);
        assertEquals("10xx10010", bits.toString());
        // The bit inserted at 0 was false, so removing it returns false.
        assertFalse(bits.removeBit(0));
        bits.clearBit(64);
        assertEquals("0xx1001", bits.toString());
        bits.clearAll();
        assertEquals("0xx0", bits.toString());
    }

    /** Downloads 20000 bytes into a data file at offset; what it is told goes to told. */
    private DownloadTask download(boolean canceled, long offset, boolean lengthKnown) throws Exception {
        TrackInfoHolder holder = new TrackInfoHolder(true);
        // Registered as running, so the check after the download can see that it was removed.
        TaskRegistry.RUNNING.add(holder);
        DownloadTask task = new DownloadTask(holder, folder.newFile(), folder.newFile());
        task.canceled = canceled;
        task.listeners.add(new DownloadListener() {
            public void onSuccess(TrackInfoHolder h, int code) { told.add("success " + code); }
            public void onFailure(TrackInfoHolder h, int code, String message) { told.add(code + " " + message); }
            public void onCanceled(TrackInfoHolder h, int code) { told.add("canceled " + code); }
        });
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        byte[] body = new byte[20000];
        Arrays.fill(body, (byte) 7);
        server.createContext("/movie", exchange -> {
            // For an unknown length 0 is passed, which makes HttpServer send a chunked body of any
            // length.
            exchange.sendResponseHeaders(200, lengthKnown ? body.length : 0);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            URL url = new URL("http://localhost:" + server.getAddress().getPort() + "/movie");
            // Writes the body into the task's data file starting at offset.
            new IVU_2(url, 0).enqueue(new ChunkBitmap(task, offset, 1)).join();
        } finally {
            server.stop(0);
        }
        // Whatever the outcome, the holder ends done, unlocked and out of the running registry.
        assertTrue(holder.done && !holder.locked && !TaskRegistry.RUNNING.contains(holder));
        return task;
    }

    @Test
    public void writesTheResponseBodyAtItsOffsetIn8KbWrites() throws Exception {
        DownloadTask task = download(false, 10000, true);
        byte[] file = Files.readAllBytes(task.dataFile.toPath());
        // 10000 bytes of offset plus the 20000-byte body make 30000.
        assertEquals(30000, file.length);
        assertEquals(7, file[10000]);
        // With 8 KiB writes, as the test's name has it, 20000 bytes take three: 8192, 8192 and
        // 3616.
        assertEquals(3, task.holder.writes);
        // The meta file holds where the written data ends: 10000 + 20000.
        assertEquals("30000", Files.readString(task.metaFile.toPath()));
        assertEquals(List.of("success 200"), told);

        told.clear();
        // A task canceled before the download writes nothing and reports canceled with status 200.
        assertEquals(0, download(true, 10000, true).dataFile.length());
        assertEquals(List.of("canceled 200"), told);
        told.clear();
        // Called with two nulls, the writer reports failure 601 with its message.
        new ChunkBitmap(task, 0, 1).AfE(null, (QN) null);
        assertEquals(List.of("601 Network link failed."), told);

        // A body of unknown length at an offset past 2 GiB: all of it lands, the tail at its end.
        told.clear();
        // 3,000,000,000 exceeds Integer.MAX_VALUE (2,147,483,647), so the offset has to stay a
        // long through every write. The last byte lands at 3,000,019,999.
        try (RandomAccessFile big = new RandomAccessFile(download(false, 3_000_000_000L, false).dataFile, "r")) {
            assertEquals(3_000_020_000L, big.length());
            big.seek(3_000_019_999L);
            assertEquals(7, big.read());
        }
        assertEquals(List.of("success 200"), told);
    }

    @Test
    public void aSampleReleasesSoundAndPicturesUpToItsTime() {
        player.state = 9;
        player.renderQueue.offsetUs = 10_000_000L;
        VideoDecoder decoder = decoder();
        player.context.decoder = decoder;
        // The decoder is started on the fixture's surface before any frame is fed.
        decoder.start(surface, 0);
        frame(decoder, 0);
        frame(decoder, 4_000_000L);
        ArrayDeque<DecodedBuffer> pictures = (ArrayDeque<DecodedBuffer>) decoder.pendingOutputs;
        // A picture at 5.5 s, later than the 5 s sample time, is queued directly.
        pictures.add(buffer(5_500_000L));
        player.sink.state = 6;
        OutputState sound = new OutputState(new AudioSession(player, player.playerHandler).output, null);
        sound.state = 3;
        // The sound queue holds a format change, then a buffer at 7 s.
        sound.queue.add(new PendingOutput(2, MediaFormat.createAudioFormat("audio/raw", 44100, 2), null));
        sound.queue.add(new PendingOutput(1, null, buffer(7_000_000L)));
        player.context.trackInfo = sound;

        // Handles one step to 5,000,000 us over the player's context.
        new ChunkBitmap(player, 5_000_000L, 5).handle(player.context);
        idle();
        assertEquals(5_000_000L, player.context.positionUs);
        // One picture is left: the one at 5.5 s, which lies past the 5 s time.
        assertEquals(1, pictures.size());
        assertEquals(4, decoder.state);
        // The format change is used up and the 7 s buffer stays queued.
        assertEquals(1, sound.queue.size());
        assertEquals(6_000_000L, sound.untilUs);
        // The new format reached the sound output, which made its track.
        assertNotNull(sound.output.audioTrack);
    }
}
