package state;

/** State shared between the parts that observe it. */
public final class SharedState {
}
