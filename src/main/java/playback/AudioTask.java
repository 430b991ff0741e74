/*
 * A single operation run against an audio renderer, allowed to throw any exception.
 */
package playback;

import audio.AudioRenderer;

/** Work on an audio session's renderer; what it throws is reported as an audio player error. */
public interface AudioTask {
    void execute(AudioRenderer output) throws Exception;
}
