/*
 * Runnable that reports an error from the player controller. run casts the controller's player to
 * a MediaPlayerDelegate, sets its playState to 5, and passes the index and the event to the
 * delegate presenter's fail.
 */
package notifications;

import app.player.PlayerController;
import app.webview.MediaPlayerDelegate;

import events.Event;

/** A report of the player controller; kind 7 (the one used) marks its delegate failed and tells the presenter of the error at the index. */
public final class Listener implements Runnable {
    public final PlayerController controller;
    public final int index;
    public final Event event;
    public final int kind;

    public Listener(PlayerController controller, int index, Event event, int kind) {
        this.controller = controller;
        this.index = index;
        this.event = event;
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The cast throws ClassCastException if the player is not a MediaPlayerDelegate; kind is
        // never checked.
        MediaPlayerDelegate delegate = (MediaPlayerDelegate) this.controller.player;
        delegate.playState = 5;
        delegate.presenter.fail(this.index, this.event);
    }
}
