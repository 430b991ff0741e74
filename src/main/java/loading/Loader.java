/*
 * Opens a mediator's movie file for random access at an offset and wraps it in a DiskReader whose
 * Handler runs on the scheduler's looper. An IOException becomes a MOVIE_FILE_OPEN_FAILED failure
 * that names the file path.
 */
package loading;

import android.os.Handler;

import app.core.MovieFileMediator;
import disk.DiskReader;
import events.Event;
import media.PlayerError;
import result.Result;

import java.io.IOException;
import java.io.RandomAccessFile;

/** The loader a movie player's scheduler is built with: it opens the movie's file for reading. */
public final class Loader {
    /** A reader of the mediator's movie from offset on, reading on the scheduler's thread. */
    public final Result openReader(int offset, MovieFileMediator mediator) {
        try {
            RandomAccessFile file = new RandomAccessFile(mediator.movie.file, "r");
            // Seeking before wrapping makes reading start at offset; a RandomAccessFile seek past
            // the end does not throw.
            file.seek(offset);
            return Result.success(new DiskReader(file, new Handler(mediator.scheduler.looper), mediator));
        } catch (IOException e) {
            return Result.failure(new Event(PlayerError.MOVIE_FILE_OPEN_FAILED, mediator.movie.file.getPath(), e, null));
        }
    }
}
