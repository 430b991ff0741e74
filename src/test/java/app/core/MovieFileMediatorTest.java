/*
 * Tests MovieFileMediator, which reads a movie file that may still be downloading into the current
 * request's ChainBuffer through the scheduler's main-looper handler. Each test uses a 20000-byte
 * file of zeros and a RequestState whose source is the mediator, so the segments and limit of its
 * buffer show what was read. The scheduler's error listener records codes in errors, and idle()
 * runs the reads that were posted.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import androidx.work.SdkLogger;
import buffer.ChainBuffer;
import content.ContentInfo;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import loading.Loader;
import media.PlayerError;
import movies.MovieItem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import request.Listener;
import request.RequestHandle;
import request.RequestQueue;
import requests.Queue;

@RunWith(RobolectricTestRunner.class)
public class MovieFileMediatorTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    private final List<Object> errors = new ArrayList<>();
    private RequestScheduler scheduler;
    private MovieFileMediator mediator;

    @Before
    public void setUp() throws Exception {
        scheduler = new RequestScheduler(new SdkLogger(), new Loader(), new ContentInfo(), new Queue(),
                e -> errors.add(e.code), Looper.getMainLooper());
        // A handler is set so that posted reads and errors run on the main looper when idle() is
        // called.
        scheduler.handler = new Handler(Looper.getMainLooper());
        File file = folder.newFile();
        Files.write(file.toPath(), new byte[20000]);
        mediator = new MovieFileMediator(new Loader(), new MovieItem("cc", file), scheduler);
        // A request that only gathers its chunks.
        scheduler.state = new RequestState();
        scheduler.state.source = mediator;
        scheduler.state.buffer = new ChainBuffer();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void readsWhatIsDownloadedUntilTheDownloadEnds() {
        // Only 12000 of the 20000 bytes count as downloaded at first, so reading pauses at 12000.
        mediator.downloadedLength = 12000;
        mediator.startLoading();
        idle();
        // 8192 bytes, then the 3808 left, then a pause at the downloaded length.
        assertEquals(List.of(8192, 3808), scheduler.state.buffer.segments.stream().map(s -> s.size).toList());
        assertFalse(mediator.needsLoad);
        // What an old reader still returns is dropped.
        mediator.onDataRead(null, new byte[10], 10);
        idle();
        // The offset stays at 12000, the end of what was downloaded.
        assertEquals(12000, mediator.offset);
        mediator.downloadedLength = 20000;
        // Once the full length is downloaded and the download is marked finished, loadNextChunk
        // reads the remaining 8000 bytes. This brings the limit to 20000 and marks the mediator
        // completed.
        mediator.downloadFinished = true;
        mediator.loadNextChunk();
        idle();
        assertEquals(20000, scheduler.state.buffer.limit);
        assertTrue(mediator.completed);
        assertEquals(List.of(), errors);
    }

    @Test
    public void aPrefetchThatEndsOpensTheReaderOfAMediatorWaitingAtItsStart() {
        mediator.startLoading();
        // A prefetch success while the mediator waits at offset 0 lets it read the whole file to
        // 20000.
        new prefetch.PrefetchCallback(null, mediator).onSuccess(null, 200);
        idle();
        assertEquals(20000, scheduler.state.buffer.limit);
        assertTrue(mediator.completed);
    }

    @Test
    public void startingPastTheDownloadedLengthQueuesAnErrorFirst() {
        // An offset of 100, past a downloaded length of 50, is an error. It is posted ahead of the
        // task already queued, so it comes first in errors.
        mediator.offset = 100;
        mediator.downloadedLength = 50;
        scheduler.handler.post(() -> errors.add("queued"));
        mediator.startLoading();
        idle();
        assertEquals(List.of(PlayerError.MOVIE_FILE_IO_MEDIATOR_START_LOADING_CURRENT_OFFSET_EXCEED_DOWNLOADED_LENGTH, "queued"), errors);
    }

    @Test
    public void startingSendsThePendingRequestOnce() {
        RequestQueue queue = new RequestQueue(new Handler(Looper.getMainLooper()));
        Listener request = new Listener(queue);
        mediator.target = new RequestHandle(request);
        // requestMore leaves the request in state 3. startLoading sends it, moving it to 1, and
        // the main looper then takes it to 2 and clears pendingRequest.
        mediator.requestMore();
        assertEquals(3, request.state);
        mediator.startLoading();
        assertEquals(1, request.state);
        idle();
        assertEquals(2, request.state);
        assertFalse(mediator.pendingRequest);
    }
}
