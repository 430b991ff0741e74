/*
 * Exercises TaskRunnable, a Runnable whose first int argument picks which hand-off it performs
 * with the other three, plus a three-argument form that sends a crash report. Each test builds
 * real or fixture objects, calls run() directly and checks where the effect landed: a view, a
 * consumer, a work processor, a download scheduler, an HTTP request or a log. Anything posted to
 * the main looper happens only after idle() from PresenterFixture. Network kinds talk to a local
 * HttpServer that replays answers in order and records each request in asked.
 */
package task;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import ad.CreativeType;
import ad.presenter.PresenterFixture;
import androidx.activity.result.FontCallback;
import androidx.fragment.app.ViewOperation;
import androidx.fragment.app.OperationTransition;
import androidx.fragment.app.OperationRunner;
import androidx.work.RetryResult;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import app.core.MovieFileMediator;
import app.image.ImageSpec;
import check.AdCheckCallback;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.sun.net.httpserver.HttpServer;
import concurrent.WorkFuture;
import constraints.ConstraintScheduler;
import controller.Dispatcher;
import download.Download;
import download.Job;
import download.Scheduler;
import events.Event;
import holders.ValueHolder;
import loading.CachedAd;
import loading.LoadRequest;
import loading.Slot;
import media.PlayerError;
import model.AdData;
import model.AdKey;
import model.LoadedAd;
import model.WorkSpec;
import movies.MovieItem;
import prefetch.Queue;
import report.CrashReport;
import reporting.ReportSender;
import sdk.AppConfig;
import scheduler.WorkScheduleTracker;
import util.ResultConsumer;
import video.VideoPlayer;
import views.PlayerViews;
import web.WebViewHelper;
import worker.WorkContext;
import worker.WorkRunner;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class TaskRunnableTest extends PresenterFixture {
    /**
     * Each request the server received, as "METHOD URI body", in arrival order.
     */
    private final List<String> asked = new ArrayList<>();
    /** Each answer of the server: its status code and body (null for none). */
    private final ArrayDeque<Object[]> answers = new ArrayDeque<>();
    private HttpServer server;

    /** Starts a server on this machine that answers from answers; gives its URL. */
    private String serve() throws IOException {
        // Port 0 asks the system for any free port; the port actually bound is read back when
        // building the URL.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), UTF_8));
            // Each request takes the next queued answer, so a test queues exactly as many answers
            // as the requests it expects.
            Object[] answer = answers.poll();
            byte[] body = answer[1] == null ? new byte[0] : ((String) answer[1]).getBytes(UTF_8);
            // A length of -1 tells HttpServer to send no body, so a null body gives a bodyless
            // response, as in the 204 and empty 200 cases below. Otherwise the exact length is
            // declared.
            exchange.sendResponseHeaders((Integer) answer[0], body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    /**
     * Stops the server after each test with no grace period, so every test starts with a server of
     * its own.
     */
    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Returns the messages logged under tag, in order. For AdSdk only messages starting with
     * "auxiliary" count, which keeps other SDK logging out of the download test's counts.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (!tag.equals("AdSdk") || item.msg.startsWith("auxiliary")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    @Test
    public void handOffsReachTheirTargets() {
        TextView text = new TextView(activity);
        // Kind 0 sets the typeface on the text view through the FontCallback held in a
        // ValueHolder.
        new TaskRunnable(0, null, new ValueHolder(new FontCallback(text)), Typeface.MONOSPACE).run();
        assertSame(Typeface.MONOSPACE, text.getTypeface());
        List<Object> got = new ArrayList<>();
        // Kind 1 hands the value straight to the consumer, with no handler involved.
        new TaskRunnable(1, null, (ResultConsumer) got::add, "v").run();
        android.os.Handler main = new android.os.Handler(activity.getMainLooper());
        // Kind 2 calls the callable and delivers its result through the handler; a callable that
        // throws delivers null instead. Nothing arrives before the main looper runs, which is why
        // only "v" is present before idle().
        new TaskRunnable(2, main, (Callable<Object>) () -> { throw new IOException(); }, (ResultConsumer) got::add).run();
        new TaskRunnable(2, main, (Callable<Object>) () -> "r", (ResultConsumer) got::add).run();
        assertEquals(List.of("v"), got);
        idle();
        // After idle() the delivered results arrive in run order: null from the throwing callable,
        // then "r".
        assertEquals(Arrays.asList("v", null, "r"), got);

        View view = new View(activity);
        ViewOperation operation = new ViewOperation(view, View.GONE);
        List<ViewOperation> operations = new ArrayList<>(List.of(operation));
        // Kind 3 applies an operation taken from the list, so the view becomes GONE.
        new TaskRunnable(3, new OperationRunner(), operations, operation).run();
        assertEquals(View.GONE, view.getVisibility());
        view.setVisibility(View.VISIBLE);
        // Run again with the same operation, kind 3 no longer changes the view, so an operation
        // takes effect only once.
        new TaskRunnable(3, new OperationRunner(), operations, operation).run();
        assertEquals(View.VISIBLE, view.getVisibility());
        // Kind 4 marks the operation completed through its transition.
        new TaskRunnable(4, null, new OperationTransition(operation), operation).run();
        assertTrue(operation.completed);

        WebView web = new WebView(activity);
        // Kind -1 evaluates the given script in the WebView.
        new TaskRunnable(-1, new WebViewHelper(), web, "go()").run();
        assertEquals("go()", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void workIsScheduledStartedAndFinished() throws Exception {
        WorkContext work = new WorkContext(activity);
        android.content.ContentValues row = new android.content.ContentValues();
        row.put("id", "w1");
        row.put("worker_class_name", "Sync");
        row.put("constraints", 1);
        // The stored row matches the spec scheduled below: id w1, worker class Sync, constraints
        // 1.
        work.database.getWritableDatabase().insert("WorkSpec", null, row);
        ConstraintScheduler scheduler = new ConstraintScheduler(work);
        WorkScheduleTracker delays = new WorkScheduleTracker(scheduler, new android.os.Handler(activity.getMainLooper()));
        // The checks come after idle(), so anything the tracker posted to the main looper has run
        // by then. Afterwards w1, which has constraints, is held by the constraint tracker, while
        // w2, which has none, is running in the processor.
        delays.schedule(new WorkSpec("w1", "Sync", 1), 0);
        delays.schedule(new WorkSpec("w2"), 0);
        idle();
        WorkSpec tracked = scheduler.workById.get("w1");
        assertEquals("Sync", tracked.workerClassName);
        assertEquals(List.of(tracked), scheduler.tracker.tracked);
        assertTrue(work.processor.running.containsKey("w2"));

        WorkFuture failedWait = new WorkFuture();
        failedWait.setException(new IOException());
        // Kind 5 reacts to a failed wait by taking w2 out of the processor's running work and
        // logging that it is to be rescheduled.
        new TaskRunnable(5, failedWait, work.processor, "w2").run();
        assertFalse(work.processor.running.containsKey("w2"));
        assertTrue(logs("Processor").contains("Work w2 executed; reschedule = true"));

        WorkRunner runner = new WorkRunner(tracked, new ConstraintTrackingWorker());
        WorkFuture input = new WorkFuture();
        WorkFuture bound = new WorkFuture();
        input.set(null);
        // Kind 6 starts the worker because input is already done, and ties bound to the worker's
        // future. The RetryResult later set on the tracked delegate therefore comes out of bound
        // as the very same object.
        new TaskRunnable(6, runner, input, bound).run();
        WorkFuture delegate = new WorkFuture();
        runner.worker.track(delegate);
        RetryResult retry = new RetryResult();
        delegate.set(retry);
        assertSame(retry, bound.get());
        // Kind 7 finishes w1 from bound: the retry result is stored and done reads true.
        new TaskRunnable(7, runner, bound, "w1").run();
        assertSame(retry, runner.result);
        assertEquals(true, runner.done.get());
    }

    @Test
    public void failedStartsAndResultsStillFinishTheWork() throws Exception {
        WorkRunner runner = new WorkRunner(new WorkSpec("w", "Sync", 0), new ConstraintTrackingWorker());
        WorkFuture input = new WorkFuture();
        input.setException(new IOException("no input"));
        WorkFuture bound = new WorkFuture();
        // A failed input leaves the worker unstarted, so no work future is made, and bound ends up
        // failed, as its log line below shows.
        new TaskRunnable(6, runner, input, bound).run();
        assertNull(runner.workFuture);
        WorkFuture nothing = new WorkFuture();
        nothing.set(null);
        WorkFuture cancelled = new WorkFuture();
        cancelled.setException(new CancellationException());
        // Three outcomes that each fail the work: a null result, a cancellation and bound's
        // failure. Each writes its own log line, and none stores a result or sets done.
        for (WorkFuture outcome : List.of(nothing, cancelled, bound)) {
            new TaskRunnable(7, runner, outcome, "w").run();
        }
        assertNull(runner.result);
        assertEquals(false, runner.done.get());
        assertEquals(List.of("Sync returned a null result. Treating it as a failure.", "w was cancelled",
                "w failed because it threw an exception/error"), logs(WorkRunner.TAG));
    }

    @Test
    public void aSlotThatFetchesLoadsTheAdTheServerPicks() throws Exception {
        // The server's first answer picks ad a and its second picks m.
        answers.add(new Object[] {200, "{\"adId\":\"a\"}"});
        answers.add(new Object[] {200, "{\"adId\":\"m\"}"});
        dep.dispatcher.requestBuilder.serverUrl = serve();
        // A type-1 movie not fully cached is not eligible: it is not offered, and a pick of it fails.
        AdData movie = cache("m", CreativeType.MOVIE, 1);
        app.media.PlayerWrapper.toCacheEntry(movie, dep.adLoader.params.cacheStorage).cacheStatus = 3;
        configure(slot(true, 0, 1), null, cache("a"), movie);
        presenter(1, container).load();
        // Polls up to 500 times at 10 ms, about 5 s, letting the main looper run until something
        // lands in told.
        for (int i = 0; i < 500 && told.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        stopPolling();
        assertEquals("load a", told.get(0));
        // The body is matched only up to requestTimeMs, a value this test does not fix.
        assertTrue(asked.get(0), asked.get(0).startsWith(
                "POST /ad/s {\"appId\":\"YOUR_APP_ID\",\"slotId\":\"s\",\"format\":1,\"candidates\":[\"a\"],\"requestTimeMs\":"));
        presenter(1, container).load();
        for (int i = 0; i < 500 && told.size() < 2; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("error NO_CACHED_AD", told.get(1));
    }

    @Test
    public void eachAdCheckAnswerGivesItsOutcome() throws Exception {
        AppConfig config = new AppConfig("app");
        config.serverUrl = serve();
        Dispatcher client = new Dispatcher(config);
        List<String> outcomes = new ArrayList<>();
        AdCheckCallback callback = new AdCheckCallback() {
            public void onSuccess(Object adId) { outcomes.add("ad " + adId); }
            public void onFailure(Event error) { outcomes.add(error.code.name()); }
        };
        // Each answer, in order, gives the outcome at the same position below: 403 bad app id, 503
        // server error, 404 client error, 204 response error, an empty 200 no fill, an unparsable
        // 200 JSON error, and a 200 with no adId or a null adId missing ad id. A 302 that carries
        // an adId still succeeds.
        Object[][] cases = {{403, "x"}, {503, "x"}, {404, "x"}, {204, null}, {200, null}, {200, "nope"}, {200, "{}"}, {200, "{\"adId\":null}"},
                {302, "{\"adId\":\"a\"}"}};
        LoadRequest request = new LoadRequest(new Slot("s", 1), null, null, List.of(), null, 5L);
        for (Object[] answer : cases) {
            answers.add(answer);
            // Kind 10 sends the ad check synchronously, using up one answer per run.
            new TaskRunnable(10, client, request, callback).run();
        }
        // A request with no slot ends in UNKNOWN_ERROR.
        new TaskRunnable(10, client, new LoadRequest(null, null, null, List.of(), null, 5L), callback).run();
        assertEquals(List.of("AD_CHECK_ERROR_AD_CHECK_RESPONSE_BAD_APP_ID", "AD_CHECK_ERROR_AD_CHECK_RESPONSE_NETWORK_SERVER_ERROR",
                "AD_CHECK_ERROR_AD_CHECK_RESPONSE_NETWORK_CLIENT_ERROR", "AD_CHECK_ERROR_AD_CHECK_RESPONSE_NETWORK_RESPONSE_ERROR",
                "AD_CHECK_ERROR_AD_CHECK_RESPONSE_NO_FILL", "AD_CHECK_ERROR_AD_CHECK_RESPONSE_JSON_ERROR",
                "AD_CHECK_ERROR_AD_CHECK_RESPONSE_MISSING_AD_ID", "AD_CHECK_ERROR_AD_CHECK_RESPONSE_MISSING_AD_ID", "ad a", "AD_CHECK_ERROR_AD_CHECK_RESPONSE_UNKNOWN_ERROR"), outcomes);
        assertTrue(request.state.sent);
        // The first request shows the body format: the app id, the slot id, the format from the
        // slot, the empty candidate list and the request's time of 5.
        assertEquals("POST /ad/s {\"appId\":\"app\",\"slotId\":\"s\",\"format\":1,\"candidates\":[],\"requestTimeMs\":5}", asked.get(0));
    }

    @Test
    public void aFailedDownloadFailsItsSpecInEveryJobAndRequeuesThem() {
        ImageSpec spec = new ImageSpec("movie", "http://localhost/movie.mp4");
        Download download = new Download(spec);
        Job loaded = new Job("ad1", 2);
        Job playing = new Job("ad2", 3);
        // Both jobs share the download, but only loaded waits on its spec.
        download.jobs.addAll(List.of(loaded, playing));
        loaded.pendingSpecs.add(spec);
        Scheduler scheduler = new Scheduler();
        scheduler.running.add(download);
        Event error = new Event(PlayerError.HTTP_REQUEST_FAILED, "timed out", new IOException("reset"), null);
        // The first nine failures are only recorded against the spec in loaded's error map, and
        // nothing is logged.
        for (int i = 0; i < 9; i++) {
            new TaskRunnable(11, scheduler, download, error).run();
        }
        assertEquals(9, loaded.errors.get(spec).size());
        assertTrue(logs("AdSdk").isEmpty());
        // The tenth failure logs once for ad1, giving the error's code, message and cause. It then
        // reports and drops loaded's error map and moves the spec from pending to failed. The
        // eleventh failure adds a second log.
        new TaskRunnable(11, scheduler, download, error).run();
        new TaskRunnable(11, scheduler, download, error).run();
        assertEquals(2, logs("AdSdk").size());
        assertTrue(logs("AdSdk").get(0).startsWith("auxiliary resource cache download error is occurred 10 times for ad ad1"));
        assertTrue(logs("AdSdk").get(0).contains("DetailedError: HTTP_REQUEST_FAILED: timed out (java.io.IOException: reset)]"));
        assertTrue(loaded.errorsReported && loaded.errors == null);
        assertTrue(loaded.pendingSpecs.isEmpty() && loaded.failedSpecs.contains(spec));
        // Each of the eleven runs requeued the jobs, leaving eleven entries in each of these
        // queues, and took the download out of running. Nothing went to the default queue.
        assertEquals(11, scheduler.loadedQueue.jobs.size());
        assertEquals(11, scheduler.playingQueue.jobs.size());
        assertTrue(scheduler.defaultQueue.jobs.isEmpty() && scheduler.running.isEmpty());
    }

    @Test
    public void aMovieAdsMovieIsPrefetchedIntoItsFile() throws Exception {
        // A single 11-byte answer; a second request would find nothing queued.
        answers.add(new Object[] {200, "movie bytes"});
        String url = serve() + "movie.mp4";
        File file = folder.newFile("movie.mp4");
        Queue queue = new Queue(new PlayerViews(container));
        AdData other = cache("other");
        other.spec = new ImageSpec("other", url);
        AdData movie = new AdData(new AdKey("m"), CreativeType.MOVIE, 1, null, Long.MAX_VALUE, Map.of());
        movie.spec = new ImageSpec("movie", url);
        LoadRequest request = new LoadRequest(new Slot("s", 1), null, null, List.of(), null, 0);
        MovieFileMediator mediator = new MovieFileMediator(null, new MovieItem("m", file), null);
        // Kind 12 with an ad that is not a movie fetches nothing, since asked ends up holding only
        // one request.
        new TaskRunnable(12, queue, new LoadedAd(new CachedAd(other, file, null, null), request, null), mediator).run();
        // For the MOVIE ad, kind 12 downloads the spec's URL into the mediator's file off the test
        // thread. The test therefore waits up to about 5 s for downloadFinished, without idling
        // the looper.
        new TaskRunnable(12, queue, new LoadedAd(new CachedAd(movie, file, null, null), request, null), mediator).run();
        for (int i = 0; i < 500 && !mediator.downloadFinished; i++) {
            Thread.sleep(10);
        }
        // 11 is the length of "movie bytes".
        assertEquals(11, mediator.downloadedLength);
        assertEquals("movie bytes", new String(Files.readAllBytes(file.toPath()), UTF_8));
        assertEquals(List.of("GET /movie.mp4 "), asked);
    }

    @Test
    public void releaseFreesTheRendererAndItsSurfaces() {
        VideoPlayer player = new VideoPlayer();
        // Preparing first gives the player a handler for the release to clear.
        VideoPlayer.prepare(player);
        List<String> released = new ArrayList<>();
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override
            public void release() {
                released.add("texture");
                super.release();
            }
        };
        Surface surface = new Surface(texture);
        // Kind 13 releases the player, which clears its handler, and releases the surface and its
        // texture, the texture exactly once.
        new TaskRunnable(13, texture, player, surface).run();
        assertNull(VideoPlayer.getHandler(player));
        assertFalse(surface.isValid());
        assertEquals(List.of("texture"), released);
    }

    @Test
    public void aSentReportIsFollowedByItsBackoff() throws Exception {
        // Makes Log.isLoggable pass debug messages for this tag, so the sender's delay message is
        // written and can be checked.
        ShadowLog.setLoggable("FirebaseCrashlytics", Log.DEBUG);
        File file = folder.newFile("r1");
        ReportSender sender = new ReportSender(6000, 2);
        sender.sent = 3;
        sender.counters.pending.set(4);
        TaskCompletionSource<Object> source = new TaskCompletionSource<>();
        long start = System.nanoTime();
        // run() blocks for the backoff before it returns: at least 80 ms, matching the logged 0.08
        // s. Afterwards the report file is deleted, the source holds the report and pending reads
        // 0.
        new TaskRunnable(sender, new CrashReport("r1", file), source).run();
        assertTrue(System.nanoTime() - start >= 80_000_000L);
        assertFalse(file.exists());
        assertEquals("r1", ((CrashReport) source.getTask().getResult()).reportId);
        assertEquals(0, sender.counters.pending.get());
        assertTrue(logs("FirebaseCrashlytics").contains("Delay for: 0.08 s for report: r1"));

        // The wait is at most an hour, and an interrupt ends it.
        sender.sent = 100;
        // Runs on its own thread because the hour-long wait would block the test. Waiting for the
        // log line makes sure the wait has begun before the interrupt.
        Thread sending = new Thread(new TaskRunnable(sender, new CrashReport("r2", folder.newFile("r2")),
                new TaskCompletionSource<>()));
        sending.start();
        for (int i = 0; i < 500 && !logs("FirebaseCrashlytics").contains("Delay for: 3600.00 s for report: r2"); i++) {
            Thread.sleep(10);
        }
        sending.interrupt();
        // join waits up to 5 s, so a dead thread shows the interrupt cut the wait short.
        sending.join(5000);
        assertFalse(sending.isAlive());
    }
}
