/*
 * Posted by the controller to adjust the MediaPlayerDelegate. Kind 0, from requestUpdate, sets
 * playState to 2 unless it is 1 or 5; any other kind calls refresh.
 */
package app.player;

import app.playback2.PlaybackTarget;
import app.webview.MediaPlayerDelegate;

public final class ReadyTask implements Runnable {
    public final int kind;
    public final PlaybackTarget target;

    public ReadyTask(PlaybackTarget target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        MediaPlayerDelegate delegate = (MediaPlayerDelegate) this.target;
        switch (kind) {
            case 0:
                int state = delegate.playState;
                // For example, playState 3 becomes 2, while 1 and 5 stay as they are.
                if (state != 1 && state != 5) {
                    delegate.playState = 2;
                    return;
                }
                return;
            default:
                delegate.refresh();
                return;
        }
    }
}
