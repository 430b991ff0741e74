/*
 * Collects at most one prefetch per view in a LinkedHashMap, in enqueue order. process empties
 * that map under the queue's lock and starts one new thread that downloads each taken entry in
 * turn, waiting for each to finish before the next; entries enqueued after that wait for the next
 * process call.
 */
package prefetch;

import android.view.View;
import app.image.ImageSpec;
import download.DownloadTask;
import com.bytedance.sdk.component.IVU.AfE.IVU_2;
import download.TaskRegistry;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import player.stream.ChunkBitmap;
import result.Result;
import track.TrackInfoHolder;
import views.PlayerViews;

/**
 * Movies to fetch ahead of their playing (task.TaskRunnable type 12): at most one waits for each
 * view that will show it. Processing downloads the waiting movies, in order, on a thread of its
 * own, each into its mediator's movie file, and tells its callback how the download ended.
 */
public final class Queue {
    public final PlayerViews views;
    /**
     * Insertion order is kept, so downloads follow enqueue order.
     */
    public final Map<View, Entry> pending = new LinkedHashMap<>();

    public record Entry(ImageSpec spec, PrefetchCallback callback) {
    }

    public Queue(PlayerViews views) {
        this.views = views;
    }

    /** Gives true when the movie is queued, false when one already waits for the view. */
    public final synchronized Result enqueue(ImageSpec spec, View view, PrefetchCallback callback) {
        // putIfAbsent returns null only when the view had no entry: enqueueing A then B for the
        // same view gives true, then false, and A stays queued.
        return Result.success(pending.putIfAbsent(view, new Entry(spec, callback)) == null);
    }

    public static void process(Queue queue) {
        List<Entry> waiting;
        synchronized (queue) {
            // Copying and clearing under the same lock that enqueue holds means a concurrent
            // enqueue lands either in this batch or the next, never lost and never taken twice.
            waiting = new ArrayList<>(queue.pending.values());
            queue.pending.clear();
        }
        // Each process call starts its own thread, so two calls may download at the same time.
        new Thread(() -> {
            for (Entry entry : waiting) {
                queue.download(entry.spec, entry.callback);
            }
        }).start();
    }

    /** The download runs through ChunkBitmap's download callback; a bad URL fails with 601, as a failed link does. */
    private void download(ImageSpec spec, PrefetchCallback callback) {
        File file = callback.mediator.movie.file;
        // The second file sits beside the movie with ".meta" appended, e.g. movie.mp4 and
        // movie.mp4.meta.
        DownloadTask task = new DownloadTask(new TrackInfoHolder(true), file, new File(file.getPath() + ".meta"));
        // Registering the callback as a listener of the task is how it learns the download's
        // outcome.
        task.listeners.add(callback);
        synchronized (TaskRegistry.class) {
            // RUNNING is changed only while holding TaskRegistry's class lock.
            TaskRegistry.RUNNING.add(task.holder);
        }
        try {
            // join blocks this thread until the download ends, which keeps one process call's
            // downloads one at a time.
            new IVU_2(new URL(spec.url), 0).enqueue(new ChunkBitmap(task, 0, 1)).join();
        } catch (MalformedURLException | InterruptedException e) {
            // An interrupt is reported the same way as a bad URL, with code 601 and the
            // exception's message.
            DownloadTask.notifyFailure(task, task.holder, 601, e.getMessage());
        }
    }
}
