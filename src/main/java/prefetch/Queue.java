package prefetch;

import android.view.View;
import app.image.ImageSpec;
import download.DownloadTask;
import http.HttpClient;
import http.HttpResponse;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
    public final HttpClient httpClient = new HttpClient();
    public final Map<View, Entry> pending = new LinkedHashMap<>();

    public record Entry(ImageSpec spec, PrefetchCallback callback) {
    }

    public Queue(PlayerViews views) {
        this.views = views;
    }

    /** Gives true when the movie is queued, false when one already waits for the view. */
    public final synchronized Result enqueue(ImageSpec spec, View view, PrefetchCallback callback) {
        return Result.success(pending.putIfAbsent(view, new Entry(spec, callback)) == null);
    }

    public static void process(Queue queue) {
        List<Entry> waiting;
        synchronized (queue) {
            waiting = new ArrayList<>(queue.pending.values());
            queue.pending.clear();
        }
        new Thread(() -> {
            for (Entry entry : waiting) {
                queue.download(entry.spec, entry.callback);
            }
        }).start();
    }

    /** A failure to connect gives code 601 (as in ChunkBitmap), an answer other than 2xx its own code. */
    private void download(ImageSpec spec, PrefetchCallback callback) {
        File file = callback.mediator.movie.file;
        DownloadTask task = new DownloadTask(new TrackInfoHolder(true), file, new File(file.getPath() + ".meta"));
        task.listeners.add(callback);
        Result result = httpClient.send(spec.url, "GET", null, null);
        if (!result.success) {
            DownloadTask.notifyFailure(task, task.holder, 601, result.error.message);
            return;
        }
        HttpResponse response = (HttpResponse) result.value;
        if (response.statusCode / 100 != 2 || response.bodyBytes == null) {
            DownloadTask.notifyFailure(task, task.holder, response.statusCode, "HTTP " + response.statusCode);
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(response.bodyBytes);
            DownloadTask.onFullyDownloaded(task);
        } catch (IOException e) {
            DownloadTask.notifyFailure(task, task.holder, 601, e.getMessage());
            return;
        }
        task.notifySuccess(task.holder, response.statusCode);
    }
}
