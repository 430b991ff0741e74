/*
 * Mutable holder with no logic: both deques are untyped and null until assigned, and all its times
 * are in microseconds.
 */
package rendering;

import java.util.ArrayDeque;

/**
 * The video samples of a movie player: queued for the decoder, and in flight in it. offsetUs is
 * how far samples have arrived, ended whether the last has; timestampUs is a time that applies
 * once playback reaches it, durationUs the one applied.
 */
public final class QueueState {
    public ArrayDeque queued;
    public ArrayDeque inFlight;
    public long timestampUs;
    public long durationUs;
    public boolean ended;
    public long offsetUs;
}
