/*
 * Tracks one file download. notifySuccess and notifyFailure fan the outcome out to every listener,
 * onFullyDownloaded writes the data file's length into the meta file, and closeQuietly closes
 * streams without throwing. Both notifiers hold the same class-wide lock, so these notifications
 * never run at the same time, even for different tasks.
 */
package download;

import listener.DownloadListener;
import track.TrackInfoHolder;

import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A download into dataFile for holder's entry; metaFile records the length of a complete file.
 * Its listeners are told, under a lock on DownloadListener.class, how it ends.
 */
public final class DownloadTask {
    public final TrackInfoHolder holder;
    public final File dataFile;
    public final File metaFile;
    public final ArrayList<DownloadListener> listeners = new ArrayList<>();
    /**
     * Volatile, so a change made on one thread is seen by the others.
     */
    public volatile boolean canceled;

    public DownloadTask(TrackInfoHolder holder, File dataFile, File metaFile) {
        this.holder = holder;
        this.dataFile = dataFile;
        this.metaFile = metaFile;
    }

    public static void notifyFailure(DownloadTask task, TrackInfoHolder holder, int code, String message) {
        synchronized (DownloadListener.class) {
            for (DownloadListener listener : task.listeners) {
                // Null entries in the list are skipped instead of failing the loop.
                if (listener != null) {
                    listener.onFailure(holder, code, message);
                }
            }
        }
    }

    public final void notifySuccess(TrackInfoHolder holder, int code) {
        synchronized (DownloadListener.class) {
            for (DownloadListener listener : listeners) {
                if (listener != null) {
                    listener.onSuccess(holder, code);
                }
            }
        }
    }

    /** Records the whole file's length, so the file is known complete. */
    public static void onFullyDownloaded(DownloadTask task) throws IOException {
        try (FileWriter meta = new FileWriter(task.metaFile)) {
            // The length is written in decimal, so a 52431-byte file gives "52431"; any existing
            // meta file is overwritten.
            meta.write(Long.toString(task.dataFile.length()));
        }
    }

    public static void closeQuietly(DownloadTask task, Closeable closeable) {
        // A null closeable is ignored, and an error while closing is swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
