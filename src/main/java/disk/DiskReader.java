/*
 * Bundles a movie file, the handler its reads run on and the mediator they report to; ReadTask
 * does the reading.
 */
package disk;

import android.os.Handler;

import app.core.MovieFileMediator;

import java.io.RandomAccessFile;

/** Reads a movie file for its mediator on handler's thread, from where the last read ended. */
public final class DiskReader {
    /**
     * Every read shares this file, so its position carries over from one read to the next.
     */
    public final RandomAccessFile file;
    public final Handler handler;
    public final MovieFileMediator mediator;

    public DiskReader(RandomAccessFile file, Handler handler, MovieFileMediator mediator) {
        this.file = file;
        this.handler = handler;
        this.mediator = mediator;
    }
}
