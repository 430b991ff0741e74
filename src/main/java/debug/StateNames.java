/*
 * Maps numeric player states to readable names for logging.
 */
package debug;

/** Names of a movie player's states, for its log. */
public final class StateNames {
    private static final String[] NAMES = {"IDLE", "PREPARING", "PREPARED", "ATTACHING", "READY",
            "STARTING", "DECODER_STARTING", "SINK_STARTING", "PLAYING", "ENDED", "STALLED",
            "STALLED_PAUSED", "ERROR"};

    private StateNames() {
    }

    /** The name of a state from 1 to 13; state 5 is "READY". */
    public static String describe(int state) {
        // States index the array from 1: 13 gives "ERROR", while 0 and 14 give "UNKNOWN(0)" and
        // "UNKNOWN(14)".
        return state >= 1 && state <= NAMES.length ? NAMES[state - 1] : "UNKNOWN(" + state + ")";
    }
}
