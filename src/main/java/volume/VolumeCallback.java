/*
 * Handles a PlayerCallback on a PlaybackSession by setting its AudioTrack's volume to silent or
 * full, depending on the muted flag.
 */
package volume;

import android.media.AudioTrack;

import app.core.PlaybackSession;
import app.playback2.MoviePlayer;
import audio.OutputState;
import callbacks.PlayerCallback;

/** Mutes or unmutes the player's sound track, if it has one playing. */
public final class VolumeCallback implements PlayerCallback {
    public final MoviePlayer owner;
    public final boolean muted;

    public VolumeCallback(MoviePlayer owner, boolean muted) {
        this.owner = owner;
        this.muted = muted;
    }

    @Override
    public final void handle(Object target) {
        OutputState audio = ((PlaybackSession) target).trackInfo;
        // Either a missing output state or a missing track leaves nothing to change.
        AudioTrack track = audio == null ? null : audio.output.audioTrack;
        if (track != null) {
            // AudioTrack.setVolume takes a gain from 0 to 1, so 0f silences the track and 1f
            // restores full level.
            track.setVolume(muted ? 0f : 1f);
        }
    }
}
