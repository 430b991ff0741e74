/*
 * Handles a PlayerCallback on a RequestState by ending its MovieFileMediator's reading. Under the
 * mediator's lock it marks the mediator completed and takes away its DiskReader, then closes the
 * reader's file outside the lock.
 */
package tasks;

import app.core.MovieFileMediator;
import app.core.RequestScheduler;
import app.core.RequestState;
import callbacks.PlayerCallback;
import disk.DiskReader;

import java.io.IOException;

/**
 * Work a scheduler runs on its current request, by kind. Kind 24 ends the request's reading: its
 * mediator loads no more, and what its reader still returns is ignored. A request not yet started
 * has nothing to end.
 */
public final class ScheduledTask implements PlayerCallback {
    public final RequestScheduler scheduler;
    public final int kind;

    public ScheduledTask(RequestScheduler scheduler, int kind) {
        this.scheduler = scheduler;
        this.kind = kind;
    }

    @Override
    public final void handle(Object target) {
        // The request's source is cast to a MovieFileMediator; a null source means the request
        // never started.
        MovieFileMediator mediator = (MovieFileMediator) ((RequestState) target).source;
        if (mediator == null) {
            return;
        }
        DiskReader reader;
        // Setting completed and clearing reader in one locked step means only one caller ever gets
        // the reader to close.
        synchronized (mediator.lock) {
            mediator.completed = true;
            reader = mediator.reader;
            mediator.reader = null;
        }
        // The file is closed after the lock is released, so other threads waiting on mediator.lock
        // aren't held up by I/O.
        if (reader != null) {
            try {
                // A failed close is ignored, because the request is ending either way.
                reader.file.close();
            } catch (IOException ignored) {
            }
        }
    }
}
