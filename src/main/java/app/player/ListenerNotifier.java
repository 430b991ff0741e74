package app.player;

import app.webview.MediaPlayerDelegate;

import dispatch.DispatchTask;
import dispatch.EventDispatcher;

import impressions.ImpressionEntry;

import sessions.PlaybackSession;

import tracking.TrackState;

import java.util.ArrayList;

/**
 * Every branch casts controller.player to MediaPlayerDelegate. Kind picks both the side effects
 * and the event code sent with the position and session duration.
 */
public final class ListenerNotifier implements Runnable {
    public final int kind;
    public final PlayerController controller;
    public final int position;

    public ListenerNotifier(PlayerController controller, int position, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        int position = this.position;
        PlayerController controller = this.controller;
        switch (kind) {
            case 0: {
                PlaybackSession session = ((MediaPlayerDelegate) controller.player).session;
                // stop entries that are still running
                for (ImpressionEntry entry : (ArrayList<ImpressionEntry>) session.impressionTracker.entries) {
                    if (!entry.completed) {
                        TrackState trackState = entry.trackState;
                        // Only running entries of track type 1 are stopped. Completed entries are
                        // skipped entirely.
                        if (trackState.type != 1 || !entry.running) {
                            continue;
                        }
                        // With reset mode 2 the elapsed time is also zeroed, so the next run
                        // counts from zero. Other modes keep the accumulated time.
                        if (trackState.resetMode == 2) {
                            entry.elapsed = 0L;
                        }
                        entry.running = false;
                    }
                }
                EventDispatcher dispatcher = session.dispatcher;
                // Without a dispatcher the entries are still stopped, but no event is posted.
                if (dispatcher != null) {
                    double duration = session.duration;
                    dispatcher.handler.post(new DispatchTask(dispatcher, position, duration, 8));
                }
                return;
            }
            case 1: {
                MediaPlayerDelegate delegate = (MediaPlayerDelegate) controller.player;
                // Event 9 is posted only on the move from state 4 to state 3. A repeat while
                // already in 3 posts nothing.
                if (delegate.state == 4) {
                    delegate.state = 3;
                    PlaybackSession session = delegate.session;
                    EventDispatcher dispatcher = session.dispatcher;
                    if (dispatcher != null) {
                        double duration = session.duration;
                        dispatcher.handler.post(new DispatchTask(dispatcher, position, duration, 9));
                    }
                }
                return;
            }
            case 2: {
                PlaybackSession session = ((MediaPlayerDelegate) controller.player).session;
                EventDispatcher dispatcher = session.dispatcher;
                if (dispatcher != null) {
                    double duration = session.duration;
                    dispatcher.handler.post(new DispatchTask(dispatcher, position, duration, 5));
                }
                return;
            }
            case 3: {
                MediaPlayerDelegate delegate = (MediaPlayerDelegate) controller.player;
                // The state moves from 3 to 4 only if it is in 3. Stopping entries and posting
                // event 7 happen regardless of the prior state.
                if (delegate.state == 3) {
                    delegate.state = 4;
                }
                PlaybackSession session = delegate.session;
                // stop entries that are still running
                for (ImpressionEntry entry : (ArrayList<ImpressionEntry>) session.impressionTracker.entries) {
                    if (!entry.completed) {
                        TrackState trackState = entry.trackState;
                        if (trackState.type != 1 || !entry.running) {
                            continue;
                        }
                        if (trackState.resetMode == 2) {
                            entry.elapsed = 0L;
                        }
                        entry.running = false;
                    }
                }
                EventDispatcher dispatcher = session.dispatcher;
                if (dispatcher != null) {
                    double duration = session.duration;
                    dispatcher.handler.post(new DispatchTask(dispatcher, position, duration, 7));
                }
                return;
            }
            // Any kind outside 0–3 hands the position to the delegate's end handling.
            default:
                ((MediaPlayerDelegate) controller.player).onEnded(position);
                return;
        }
    }
}
