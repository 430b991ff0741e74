/*
 * Owns a player's audio: it builds the renderer, wires a new AudioState back to itself, and runs
 * AudioTasks by posting them to its handler.
 */
package audio;

import android.os.Handler;

import app.media.TaskRunnable;
import events.PlayerListener;
import playback.AudioTask;

/** A player's audio: its renderer, and the listener told of its errors. Tasks run on the handler's thread. */
public final class AudioSession {
    public final PlayerListener listener;
    public final Handler handler;
    public final AudioRenderer output;

    public AudioSession(PlayerListener listener, Handler handler) {
        this.listener = listener;
        this.handler = handler;
        this.output = new AudioRenderer(new AudioState(this), handler);
    }

    public final void submit(AudioTask task) {
        // Each task is wrapped as TaskRunnable type 23 and runs later, in post order, on the
        // handler's looper.
        handler.post(new TaskRunnable(23, this, task));
    }
}
