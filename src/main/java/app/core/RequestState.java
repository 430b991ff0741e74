/*
 * Per-request record the scheduler mutates: status 2 permits polling, status 3 marks failure, and
 * lock guards queue.
 */
package app.core;

import java.util.ArrayDeque;

import buffer.ChainBuffer;

public final class RequestState {
    public QueueSource source;
    public ChainBuffer buffer;
    public DecoderHolder decoderHolder;
    public int status;
    public Object pendingLock;
    public ArrayDeque pending;
    public Object lock;
    public ArrayDeque queue;
}
