/*
 * Defines the calls a decoder that works one buffer at a time offers its caller, including setting
 * the position, flush and release.
 */
package decoder;

/**
 * A decoder fed one input buffer at a time: dequeue a free input, fill it, queue it, then take
 * outputs as they become due.
 */
public interface Decoder {
    Object dequeueInputBuffer();

    void queueInputBuffer(InputBuffer inputBuffer);

    OutputBuffer dequeueOutputBuffer();

    void setPosition(long positionUs);

    void flush();

    void release();
}
