/*
 * Appends a newly loaded chunk of file bytes to the request's ChainBuffer. While the request is in
 * status 1, it then drives the decoder's box-header state machine over whatever is now buffered.
 * handle drops calls whose request is in status 3 or belongs to another mediator. It reports
 * non-positive sizes and chunks that do not start at the buffer's current limit through
 * scheduler.fail, so chunks must arrive in file order with no gaps. Parsing reads as far as the
 * buffered bytes allow and then stops. The decoder's state and counters stay on the holder, so the
 * next chunk resumes from there.
 */
package app.core;

import ad.presenter.Logger;
import androidx.work.SdkLogger;
import buffer.BufferSegment;
import buffer.ChainBuffer;
import callbacks.PlayerCallback;
import events.Event;
import java.util.Arrays;
import media.PlayerError;
import result.Result;
import ui.WebUtils;

public final class ChunkReader implements PlayerCallback {
    public final RequestScheduler scheduler;
    public final MovieFileMediator mediator;
    public final int size;
    public final int offsetInData;
    public final int offsetInFile;
    public final byte[] data;

    public ChunkReader(RequestScheduler scheduler, MovieFileMediator mediator, int size, int offsetInData, int offsetInFile, byte[] data) {
        this.scheduler = scheduler;
        this.mediator = mediator;
        this.size = size;
        this.offsetInData = offsetInData;
        this.offsetInFile = offsetInFile;
        this.data = data;
    }

    @Override
    public final void handle(Object object) {
        RequestState requestState = (RequestState)object;
        // A status of 3, or a state owned by a different mediator, means this chunk is not for the
        // live request, and it is ignored with no error.
        if (requestState.status != 3 && requestState.source == this.mediator) {
            if (this.size <= 0) {
                // The message records all three offsets so a bad size can be traced to the chunk
                // that carried it.
                this.scheduler.fail(requestState, new Event(PlayerError.LOAD_NEW_DATA_NON_POSITIVE_SIZE, String.format("onLoadNewData: offsetFromStartByteInclusive: %d, size: %d, offsetFromResourceFileHead: %d", this.offsetInData, this.size, this.offsetInFile), null, null));
                return;
            }
            ChainBuffer buffer = requestState.buffer;
            int offsetInData = this.offsetInData;
            int offsetInFile = this.offsetInFile;
            byte[] data = this.data;
            int size = this.size;
            int limit = buffer.limit;
            Result result;
            // The chunk must begin exactly where buffered data ends. For example, with a limit of
            // 4096, an offsetInFile of 4096 is appended, while 8192 fails as a discontinuity.
            if (offsetInFile != limit) {
                result = Result.failure(new Event(PlayerError.BYTE_BUFFER_CHAIN_APPEND_DISCONTINUITY, String.format("mPosition: %d, mLimit: %d, offsetInData: %d, size: %d, offsetInFile: %d", buffer.position, buffer.limit, offsetInData, size, offsetInFile), null, null));
            } else if (size <= 0) {
                result = Result.failure(new Event(PlayerError.BYTE_BUFFER_CHAIN_APPEND_NON_POSITIVE_SIZE, String.format("mPosition: %d, mLimit: %d, offsetInData: %d, size: %d, offsetInFile: %d", buffer.position, buffer.limit, offsetInData, size, offsetInFile), null, null));
            } else {
                // The segment keeps the slice's start in data, its length and the file offset it
                // maps to. Raising limit by size means the next chunk must start there: a limit of
                // 4096 plus a size of 1024 expects an offsetInFile of 5120.
                buffer.segments.addLast(new BufferSegment(offsetInData, size, limit, data));
                buffer.limit += size;
                result = Result.success(null);
            }
            if (!result.success) {
                this.scheduler.fail(requestState, result.error);
                return;
            }
            // Only status 1 parses after the append. Status 2 throws, and any other status just
            // keeps the appended bytes.
            if (requestState.status == 1) {
                DecoderHolder holder = requestState.decoderHolder;
                ChainBuffer chainBuffer = requestState.buffer;
                // The decoder is created once per holder and reused, so a box header split across
                // two chunks resumes where it stopped.
                if (holder.decoder == null) {
                    holder.decoder = new VideoDecoder(chainBuffer, holder.owner);
                }
                VideoDecoder decoder = holder.decoder;
                Logger.verbose(decoder.handler);
                // Walks box headers: size, type, optional 64-bit size, optional extended type, then the body.
                while (true) {
                    // Each case either consumes bytes, advances decoder.state and continues, or
                    // breaks out of the switch when too few bytes are buffered. That break reaches
                    // the logging call and then ends the loop.
                    switch (WebUtils.toIndex(decoder.state)) {
                        case 0: {
                            // renderThresholdUs is reset here and then counts the header bytes
                            // consumed for the current box: 4 for the size, 4 for the type, 8 for
                            // a 64-bit size and 16 for an extended type.
                            decoder.renderThresholdUs = 0L;
                            ChainBuffer chain = (ChainBuffer)decoder.format;
                            if (chain.limit >= chain.position + 4) {
                                byte[] bytes = chain.intBuffer;
                                Result read = chain.read(bytes);
                                if (!read.success) {
                                    read.error.report();
                                }
                                // The four bytes are assembled big-endian, so 00 00 01 00 gives
                                // 256.
                                int value = (bytes[0] & 0xff) << 24 | (bytes[1] & 0xff) << 16 | (bytes[2] & 0xff) << 8 | bytes[3] & 0xff;
                                // Unsigned 32-bit size
                                decoder.startTimeUs = value < 0 ? value + 4294967296L : value;
                                decoder.state = 2;
                                decoder.renderThresholdUs += 4L;
                                continue;
                            }
                            break;
                        }
                        case 1: {
                            ChainBuffer chain = (ChainBuffer)decoder.format;
                            if (chain.limit >= chain.position + 4) {
                                // The 4-byte box type is read into the container array, which the
                                // later cases compare against known types.
                                chain.read((byte[])decoder.container);
                                decoder.state = 3;
                                decoder.renderThresholdUs += 4L;
                                continue;
                            }
                            break;
                        }
                        case 2: {
                            long boxSize = decoder.startTimeUs;
                            if (boxSize == 0L) {
                                // Box extends to the end of the data
                                decoder.state = 4;
                                continue;
                            } else {
                                // Only a size of exactly 1 means a 64-bit size follows; any other
                                // non-zero value is used as the box size directly.
                                if (boxSize != 1L) {
                                    decoder.state = 4;
                                    continue;
                                }
                                ChainBuffer chain = (ChainBuffer)decoder.format;
                                if (chain.limit >= chain.position + 8) {
                                    byte[] bytes = chain.longBuffer;
                                    Result read = chain.read(bytes);
                                    if (!read.success) {
                                        read.error.report();
                                    }
                                    long high = (long)(bytes[0] & 0xff) << 56;
                                    // The eight bytes are assembled big-endian into a 64-bit size,
                                    // which replaces the placeholder value of 1.
                                    decoder.startTimeUs = (long)(bytes[1] & 0xff) << 48 | high | (long)(bytes[2] & 0xff) << 40
                                            | (long)(bytes[3] & 0xff) << 32 | (long)(bytes[4] & 0xff) << 24
                                            | (long)(bytes[5] & 0xff) << 16 | (long)(bytes[6] & 0xff) << 8
                                            | bytes[7] & 0xff;
                                    decoder.state = 4;
                                    decoder.renderThresholdUs += 8L;
                                    continue;
                                }
                            }
                            break;
                        }
                        case 3: {
                            // An extended type is read only when the box type equals UUID_BYTES;
                            // it is copied into pendingOutputs.
                            if (!Arrays.equals((byte[])decoder.container, IdConstants.UUID_BYTES)) {
                                decoder.state = 5;
                                continue;
                            }
                            ChainBuffer chain = (ChainBuffer)decoder.format;
                            int chainLimit = chain.limit;
                            int position = chain.position;
                            byte[] extendedType = (byte[])decoder.pendingOutputs;
                            if (chainLimit >= position + extendedType.length) {
                                chain.read(extendedType);
                                decoder.state = 5;
                                decoder.renderThresholdUs += 16L;
                                continue;
                            }
                            break;
                        }
                        case 4: {
                            // end is the absolute offset where the box stops: the current
                            // position, plus the box size, minus the header bytes already read.
                            // For example, position 24 after an 8-byte header with size 100 gives
                            // 24 + 100 - 8 = 116.
                            long end = ((ChainBuffer)decoder.format).position + decoder.startTimeUs - decoder.renderThresholdUs;
                            // Parsing stops if the stated size is smaller than the header already
                            // read or the end does not fit in an int. A size of 0 bypasses both
                            // checks.
                            if (decoder.startTimeUs != 0L && (decoder.startTimeUs < decoder.renderThresholdUs || end > Integer.MAX_VALUE)) {
                                break;
                            }
                            int boxEnd = (int)end;
                            // The target box is parsed only once its whole body is buffered. On
                            // success handler is cleared, and a BoxParseException leaves handler
                            // as it was.
                            if (Arrays.equals((byte[])decoder.container, (byte[])BoxParsers.TYPES.get(TargetBox.class))) {
                                ChainBuffer chain = (ChainBuffer)decoder.format;
                                if (chain.limit >= boxEnd) {
                                    try {
                                        BoxParsers.parse(chain, decoder.startTimeUs, (byte[])decoder.container, (int)decoder.renderThresholdUs, (SdkLogger)decoder.codec);
                                        decoder.handler = null;
                                    } catch (BoxParseException exception) {
                                        exception.getMessage();
                                    }
                                }
                            } else {
                                if (decoder.startTimeUs == 0L) {
                                    // No further boxes follow one that extends to the end of the data
                                    break;
                                }
                                ChainBuffer chain = (ChainBuffer)decoder.format;
                                // Any other box is skipped by seeking to its end once that end is
                                // buffered; state 1 then begins the next box header.
                                if (chain.limit >= boxEnd) {
                                    chain.seek(boxEnd);
                                    decoder.state = 1;
                                    continue;
                                }
                            }
                            break;
                        }
                        default:
                            continue;
                    }
                    // Reached after any break from the switch: the handler is logged once and the
                    // loop ends until more data arrives.
                    Logger.verbose(holder.decoder.handler);
                    break;
                }
            } else if (requestState.status == 2) {
                throw new NullPointerException();
            }
        }
    }
}
