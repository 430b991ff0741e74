/*
 * Runs a scheduler's work on a request state. handle builds a mediator for the scheduler's movie,
 * gives the state a fresh chain buffer and decoder holder, and then starts loading.
 */
package dispatch;

import app.core.DecoderHolder;
import app.core.MovieFileMediator;
import app.core.RequestScheduler;
import app.core.RequestState;
import buffer.ChainBuffer;
import callbacks.PlayerCallback;

/**
 * Work a scheduler runs on its current request, by kind. Kind 17 starts a new request: its movie
 * is read from disk into the request's chain buffer, where its boxes are walked.
 */
public final class Dispatch implements PlayerCallback {
    public final RequestScheduler scheduler;
    public final int kind;

    public Dispatch(RequestScheduler scheduler, int kind) {
        this.scheduler = scheduler;
        this.kind = kind;
    }

    @Override
    public final void handle(Object target) {
        // The target must be a RequestState; anything else throws ClassCastException.
        RequestState state = (RequestState) target;
        MovieFileMediator mediator = new MovieFileMediator(scheduler.loader, scheduler.contentInfo.movie, scheduler);
        state.source = mediator;
        state.buffer = new ChainBuffer();
        state.decoderHolder = new DecoderHolder(scheduler.logger);
        // Called last, once the state holds its source, buffer and decoder holder.
        mediator.startLoading();
    }
}
