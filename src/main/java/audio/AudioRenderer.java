/*
 * Renders a session's audio and reports track failures back to it. AudioSession builds each
 * renderer with a fresh AudioState that points back to that session, so fail() reaches the
 * session's listener through audioState.session. positionListener is static and shared by every
 * renderer, and it only logs the play head.
 */
package audio;

import android.media.AudioTrack;
import android.os.Handler;

import ad.presenter.Logger;
import events.Event;

/** Plays PCM through an AudioTrack built from the decoder's output format, on the handler's thread. */
public final class AudioRenderer {
    /** Told about once a second of playback: logs the frames played. */
    public static final AudioTrack.OnPlaybackPositionUpdateListener positionListener =
            new AudioTrack.OnPlaybackPositionUpdateListener() {
                @Override
                public void onMarkerReached(AudioTrack track) {
                }

                @Override
                public void onPeriodicNotification(AudioTrack track) {
                    // The play head is counted in frames, not bytes or milliseconds; the log line
                    // has no other effect.
                    Logger.verbose("audio frames played: " + track.getPlaybackHeadPosition());
                }
            };

    public final AudioState audioState;
    public final Handler handler;
    /** 2 while rendering; formats and writes in any other state are dropped. */
    public int state = 2;
    public AudioTrack audioTrack;

    public AudioRenderer(AudioState audioState, Handler handler) {
        this.audioState = audioState;
        this.handler = handler;
    }

    /** Reports a track failure once: the session moves to state 5 unless it is in 5 or 6 already. */
    public static void fail(AudioRenderer renderer, Event error) {
        AudioState audioState = renderer.audioState;
        // Any failure after the first, or after release (6), does nothing, so notifyError is
        // raised only once while the state stays at 5.
        if (audioState.state != 5 && audioState.state != 6) {
            audioState.state = 5;
            audioState.session.listener.notifyError(error);
        }
    }
}
