/*
 * Shared status of one audio session, read and set by AudioRenderer.fail; it starts at 0.
 */
package audio;

/** The state of an audio session: 5 once it has failed, 6 once released. */
public final class AudioState {
    public final AudioSession session;
    public int state;

    public AudioState(AudioSession session) {
        this.session = session;
    }
}
