/*
 * Immutable description of one slot load (its slot, configs, candidate ads and request time), plus
 * a mutable State flag.
 */
package loading;

import androidx.datastore.preferences.protobuf.SoundSettings;
import config.MediaConfig;
import config.SlotConfig;
import controller.AdCandidate;
import java.util.List;

/** One load of a slot: its config, the candidate ads and when it was asked for. */
public final class LoadRequest {
    public final Slot slot;
    public final MediaConfig mediaConfig;
    public final SlotConfig slotConfig;
    public final List<AdCandidate> candidates;
    public final long requestTimeMs;
    /** Marked sent once the load's ad check goes out. */
    public final State state = new State();

    public static final class State {
        /**
         * Volatile, so a flag set on one thread is seen by other threads without locking.
         */
        public volatile boolean sent;
    }

    public LoadRequest(Slot slot, MediaConfig mediaConfig, SlotConfig slotConfig, List<AdCandidate> candidates,
            SoundSettings settings, long requestTimeMs) {
        this.slot = slot;
        this.mediaConfig = mediaConfig;
        this.slotConfig = slotConfig;
        // The list is stored as given, not copied, so later changes made by the caller show up
        // here.
        this.candidates = candidates;
        this.requestTimeMs = requestTimeMs;
    }
}
