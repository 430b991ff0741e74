/*
 * Drives a VideoDecoder through the PlayerFixture helpers and checks the decoder's state, the
 * player's state and the decoder's queue of pending outputs. The player, surface, told list and
 * idle() come from the fixture. idle() must run before any assertion on the player, because
 * reports to the player are queued rather than delivered at once.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.playback2.PlayerFixture;
import decoder.DecodedBuffer;
import decoding.Feeder;
import events.Event;
import java.util.ArrayDeque;
import java.util.List;
import media.PlayerError;
import org.junit.Test;

public class VideoDecoderTest extends PlayerFixture {
    @Test
    public void syncsToTheStartTimeThenKeepsOutputsInOrder() {
        VideoDecoder decoder = decoder();
        // Preset to 4 so that the single change to 5 when the decoder reaches the start time can
        // be seen.
        player.state = 4;
        decoder.start(surface, 5000);
        frame(decoder, 4000);
        // A frame at 4000 µs comes before the 5000 µs start time, so the decoder stays in state 2
        // and the player is not told anything yet.
        assertEquals(2, decoder.state);
        assertEquals(4, player.state);
        frame(decoder, 5000);
        assertEquals(3, decoder.state);
        // The layout task told the player once that the decoder shows frames.
        assertEquals(5, player.state);

        decoder.renderThresholdUs = 7000;
        // Both buffers stay queued in arrival order, 8000 before 6000, rather than being sorted by
        // presentation time.
        decoder.onOutputBufferAvailable((Feeder) decoder.codec, buffer(8000));
        decoder.onOutputBufferAvailable((Feeder) decoder.codec, buffer(6000));
        // The deque is held before reset so that the size check after reset shows this same object
        // is emptied.
        ArrayDeque<DecodedBuffer> pending = (ArrayDeque<DecodedBuffer>) decoder.pendingOutputs;
        assertEquals(List.of(8000L, 6000L), pending.stream().map(b -> b.info.presentationTimeUs).toList());
        decoder.reset();
        assertEquals(1, decoder.state);
        assertNull(decoder.codec);
        assertEquals(0, pending.size());
    }

    @Test
    public void reportsTheFirstErrorAndIsReleasedByReset() {
        VideoDecoder decoder = decoder();
        decoder.start(surface, 0);
        decoder.onError(new Event(PlayerError.MEDIA_CODEC_ERROR, null, null, null));
        // A second error must not cause a second report: told holds one entry after idle.
        decoder.onError(new Event(PlayerError.MEDIA_CODEC_ERROR, null, null, null));
        idle();
        assertEquals(13, player.state);
        assertEquals(List.of("event 4"), told);
        decoder.reset();
        // Reset after an error leaves state 6 rather than the 1 of a normal reset, and a later
        // start makes no codec.
        assertEquals(6, decoder.state);
        decoder.start(surface, 0);
        assertNull(decoder.codec);
    }

    @Test
    public void aCodecThatCannotBeMadeIsReported() {
        // A null first argument leaves no codec to create, so start stays in state 2 and the
        // player reaches 13 once idle has run.
        VideoDecoder decoder = new VideoDecoder(null, player.playerHandler, player.renderer);
        decoder.start(surface, 0);
        idle();
        assertEquals(2, decoder.state);
        assertEquals(13, player.state);
    }
}
