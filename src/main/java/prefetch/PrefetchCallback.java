/*
 * Download listener for one ad's movie prefetch. On success it records the file's final length and
 * marks the download finished under the mediator's lock, opens a reader if a started mediator
 * still lacks one, and then either posts the open error or lets the mediator load its next chunk;
 * failure and cancel only log.
 */
package prefetch;

import androidx.work.SdkLogger;
import app.core.MovieFileMediator;
import disk.DiskReader;
import listener.DownloadListener;
import model.LoadedAd;
import result.Result;
import track.TrackInfoHolder;

/**
 * Told how the prefetch of a loaded ad's movie ends. Once the whole file is on disk, the movie's
 * disk mediator may read it to its end; a failed download is logged, and the player, short of
 * data, stalls.
 */
public final class PrefetchCallback implements DownloadListener {
    public final LoadedAd loadedAd;
    public final MovieFileMediator mediator;

    public PrefetchCallback(LoadedAd loadedAd, MovieFileMediator mediator) {
        this.loadedAd = loadedAd;
        this.mediator = mediator;
    }

    @Override
    public final void onSuccess(TrackInfoHolder holder, int code) {
        Result opened = null;
        synchronized (mediator.lock) {
            // The file's length on disk becomes the downloaded length, since the whole movie is
            // now there.
            mediator.downloadedLength = (int) mediator.movie.file.length();
            mediator.downloadFinished = true;
            // A mediator started while nothing of the movie was on disk waits with no reader: it
            // opens one at its offset now, and a failed open is posted as startLoading posts it.
            if (mediator.loading && mediator.reader == null) {
                // Result's value holds the reader on success; a failed open leaves value null, so
                // the reader field stays null.
                opened = mediator.loader.openReader(mediator.offset, mediator);
                mediator.reader = (DiskReader) opened.value;
            }
        }
        // Posting and loading run after the lock is released; with no reader to open, or a
        // successful open, the mediator goes on to its next chunk.
        if (opened != null && !opened.success) {
            mediator.scheduler.postError(opened.error);
        } else {
            mediator.loadNextChunk();
        }
    }

    @Override
    public final void onFailure(TrackInfoHolder holder, int code, String message) {
        // Only logs, naming the ad by its key's id; the mediator's state is left untouched.
        SdkLogger.warn("Movie prefetch of ad " + loadedAd.adData.adKey.id() + " failed (" + code + "): " + message);
    }

    @Override
    public final void onCanceled(TrackInfoHolder holder, int code) {
        // A cancel is logged as a failure with "canceled" as its message.
        onFailure(holder, code, "canceled");
    }
}
