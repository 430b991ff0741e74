/*
 * Tests how RequestScheduler handles its current request: posting errors, failing a request only
 * once, draining its queue and wrapping callbacks. Each test gets a new scheduler whose error
 * listener is told::add. Its current request has status 2, a lock, an empty queue and a source
 * that counts its calls in asked.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import androidx.work.SdkLogger;
import content.ContentInfo;
import events.Event;
import loading.Loader;
import media.PlayerError;
import requests.Queue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestSchedulerTest {
    private final List<Object> told = new ArrayList<>();
    private RequestScheduler scheduler;
    private int asked;

    @Before
    public void setUp() {
        scheduler = new RequestScheduler(new SdkLogger(), new Loader(), new ContentInfo(), new Queue(), told::add, Looper.getMainLooper());
        scheduler.state = request(2);
    }

    private RequestState request(int status) {
        RequestState state = new RequestState();
        state.status = status;
        state.lock = new Object();
        state.queue = new ArrayDeque();
        state.source = () -> asked++;
        return state;
    }

    @Test
    public void postErrorFailsTheCurrentRequestAheadOfQueuedWork() {
        Event error = new Event(PlayerError.RENDER_PROCESS_GONE, "gone", null, null);
        // With no handler set yet, postError reaches nothing, so the listener is not told.
        scheduler.postError(error);
        assertEquals(0, told.size());

        scheduler.handler = new Handler(Looper.getMainLooper());
        scheduler.handler.post(() -> told.add("queued work"));
        // Once a handler exists, the error runs ahead of work posted earlier and sets the current
        // request's status to 3.
        scheduler.postError(error);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(error, "queued work"), told);
        assertEquals(3, scheduler.state.status);
    }

    @Test
    public void failTellsTheListenerOncePerRequest() {
        Event error = new Event(PlayerError.RENDER_PROCESS_GONE, null, null, null);
        // Failing the same request twice tells the listener once, and a different request counts
        // again, giving two calls in all.
        scheduler.fail(scheduler.state, error);
        scheduler.fail(scheduler.state, error);
        scheduler.fail(request(2), error);
        assertEquals(2, told.size());
    }

    @Test
    public void pollNextTakesOneEntryAndAsksForMoreBelowThree() {
        ArrayDeque queue = scheduler.state.queue;
        queue.addAll(List.of("a", "b", "c", "d"));
        // pollNext removes the head and asks the source for more when fewer than three entries
        // remain. The first call leaves three and does not ask; the second leaves two and asks
        // once.
        scheduler.pollNext();
        assertEquals(List.of("b", "c", "d"), new ArrayList<>(queue));
        assertEquals(0, asked);
        scheduler.pollNext();
        assertEquals(2, queue.size());
        assertEquals(1, asked);

        // With status 1, pollNext neither removes an entry nor asks the source.
        scheduler.state.status = 1;
        scheduler.pollNext();
        assertEquals(2, queue.size());
        assertEquals(1, asked);
    }

    @Test
    public void callbackTaskTurnsAThrowIntoCallbackException() {
        List<Object> seen = new ArrayList<>();
        // CallbackTask hands the scheduler's current request to the callback.
        new CallbackTask(scheduler, seen::add, 0).run();
        assertEquals(List.of(scheduler.state), seen);

        IllegalStateException thrown = new IllegalStateException("boom");
        // A throw from the callback becomes a CALLBACK_EXCEPTION event whose cause is the thrown
        // exception, and it fails the current request, setting status 3.
        new CallbackTask(scheduler, o -> { throw thrown; }, 0).run();
        Event error = (Event) told.get(0);
        assertEquals(PlayerError.CALLBACK_EXCEPTION, error.code);
        assertSame(thrown, error.cause);
        assertEquals(3, scheduler.state.status);
    }

    @Test
    public void serviceHelperFailsTheRequestItIsGiven() {
        Event error = new Event(PlayerError.RENDER_PROCESS_GONE, null, null, null);
        RequestState other = request(2);
        // In this role ServiceHelper fails the request passed to handle, while the scheduler's
        // current request keeps status 2.
        new ServiceHelper(0, scheduler, error).handle(other);
        assertEquals(List.of(error), told);
        assertEquals(3, other.status);
        assertEquals(2, scheduler.state.status);
    }
}
