package app.core;

import java.util.ArrayDeque;

import format.FormatInfo;

/**
 * pollNext touches queue only while it holds lock.
 */
public final class RequestState {
    public QueueSource source;
    public FormatInfo format;
    public StateTracker tracker;
    public int status;
    public Object current;
    public ArrayDeque pending;
    public Object lock;
    public ArrayDeque queue;
}
