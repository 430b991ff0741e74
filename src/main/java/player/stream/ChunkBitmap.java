/*
 * Serves three roles that share the fields kind, bits and child, and each method casts child to
 * the type its role needs, so an instance works only for the role its constructor set up. As a
 * bitmap, each instance holds 64 bits and chains further bits through a child of kind 2, and
 * inserts and removes shift every higher bit across the chain. As the callback of a call whose
 * child is a DownloadTask, it copies the response body into the task's data file from offset bits
 * and reports success, cancel or failure to the task, and the response path always ends in finish.
 * As a PlayerCallback whose child is a MoviePlayer, handle treats bits as a target time in
 * microseconds and either tears playback down, arms a stall timeout, or forwards queued audio and
 * releases video output up to the target.
 */
package player.stream;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.SystemClock;

import ad.presenter.Logger;

import androidx.activity.result.KindPair;

import app.core.PlaybackSession;
import app.core.VideoDecoder;

import app.media.TaskRunnable;

import app.playback2.MoviePlayer;
import app.playback2.PlaybackTask;

import audio.AudioRenderer;
import audio.OutputState;
import audio.PendingOutput;

import buffering.BufferTracker;
import buffering.SourceHolder;

import callbacks.PlayerCallback;

import decoder.DecodedBuffer;

import decoding.Feeder;

import com.bytedance.sdk.component.IVU.AfE.IVU_2;
import com.bytedance.sdk.component.IVU.AfE.Je;
import com.bytedance.sdk.component.IVU.AfE.QN;
import com.bytedance.sdk.component.IVU.AfE.rTB;

import download.DownloadTask;
import download.TaskRegistry;

import events.Event;

import listener.DownloadListener;

import media.PlayerError;

import status.Reason;

import track.TrackInfoHolder;

import app.webview.ViewStateRunnable;

import rendering.QueueRunner;
import rendering.QueueState;

import views.PlayerViews;

import work.WorkItem;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

public final class ChunkBitmap implements rTB, PlayerCallback {
    /**
     * Read only by toString, where kind 2 marks a bitmap link; ensureChild creates every link with
     * kind 2.
     */
    public final int kind;
    /**
     * The low 64 bits of the bitmap, the file offset where a download starts writing, or the
     * target time in microseconds for handle, depending on the role.
     */
    public long bits;
    /**
     * The next bitmap link, the DownloadTask, the MoviePlayer or the WorkItem given at
     * construction; methods cast it without checking, so the wrong type fails with
     * ClassCastException.
     */
    public Object child;

    /**
     * Pairs a WorkItem with a value; kind is 0, so toString falls back to Object's form.
     */
    public ChunkBitmap(long bits, WorkItem workItem) {
        this.kind = 0;
        this.bits = bits;
        this.child = workItem;
    }

    /**
     * Kind 6 starts child as Reason.REASON_UNKNOWN; every other kind starts with a null child,
     * which for kind 2 means a chain with no further link.
     */
    public ChunkBitmap(int kind) {
        this.kind = kind;
        if (kind != 6) {
            this.bits = 0L;
        } else {
            this.bits = 0L;
            this.child = Reason.REASON_UNKNOWN;
        }
    }

    public ChunkBitmap(Object child, long bits, int kind) {
        this.kind = kind;
        this.child = child;
        this.bits = bits;
    }

    // Bits beyond index 63 are kept in a chained child bitmap.
    public final void ensureChild() {
        // Links are made on demand: getBit, insertBit, removeBit and setBit call this for indices
        // of 64 or more, so even reading a high bit grows the chain.
        if (this.child == null) {
            this.child = new ChunkBitmap(2);
        }
    }

    /**
     * Called when the call itself fails; no file has been opened on this path, so it only fails
     * the task and removes its holder from the registry, without running finish.
     */
    @Override
    public final void AfE(IVU_2 call, IOException iOException) {
        reportFailure(iOException);
    }

    private void reportFailure(IOException iOException) {
        // Uses code 601, the same as the null-response case, with the exception's message.
        DownloadTask.notifyFailure((DownloadTask) this.child, ((DownloadTask) this.child).holder, 601, iOException.getMessage());
        TaskRegistry.remove(((DownloadTask) this.child).holder);
    }

    /**
     * Zeroes every link recursively but keeps the chain, so later high indices reuse the existing
     * links.
     */
    public final void clearAll() {
        this.bits = 0L;
        ChunkBitmap chunkBitmap = (ChunkBitmap) this.child;
        if (chunkBitmap != null) {
            chunkBitmap.clearAll();
        }
    }

    public final void clearBit(int i) {
        // An index past this link with no child already reads as zero, so there is nothing to
        // clear and no link is created.
        if (i >= 64) {
            ChunkBitmap chunkBitmap = (ChunkBitmap) this.child;
            if (chunkBitmap != null) {
                chunkBitmap.clearBit(i - 64);
                return;
            }
            return;
        }
        this.bits &= ~(1L << i);
    }

    /**
     * Counts set bits at indices below i across the chain. Below 64 it masks with (1L << i) - 1:
     * bits 0b1011 with i 2 give mask 0b11 and count 2, and i 0 gives mask 0 and count 0. At 64 or
     * more it adds this link's full count to the child's count for i - 64, or stops at this link's
     * count when there is no child.
     */
    public final int countBitsBefore(int i) {
        ChunkBitmap chunkBitmap = (ChunkBitmap) this.child;
        if (chunkBitmap == null) {
            if (i >= 64) {
                return Long.bitCount(this.bits);
            }
            return Long.bitCount((this.bits & ((1L << i) - 1L)));
        }
        if (i < 64) {
            return Long.bitCount((this.bits & ((1L << i) - 1L)));
        }
        return Long.bitCount(this.bits) + chunkBitmap.countBitsBefore(i - 64);
    }

    public final boolean getBit(int i) {
        // Unlike clearBit, a read past this link creates the missing link, which then reads false.
        if (i >= 64) {
            ensureChild();
            return ((ChunkBitmap) this.child).getBit(i - 64);
        }
        return (this.bits & (1L << i)) != 0;
    }

    /**
     * Inserts value at index i and moves every bit at i or above up by one across the chain. With
     * bits 0b101, insertBit(1, true) keeps bit 0, shifts 0b100 to 0b1000, then sets bit 1, giving
     * 0b1011.
     */
    public final void insertBit(int i, boolean value) {
        if (i >= 64) {
            ensureChild();
            ((ChunkBitmap) this.child).insertBit(i - 64, value);
            return;
        }
        long j = this.bits;
        // Bit 63 is about to be shifted out, so it is saved to become bit 0 of the next link.
        boolean carry = (j & Long.MIN_VALUE) != 0;
        long j2 = (1L << i) - 1L;
        this.bits = (((j & (~j2)) << 1) | (j & j2));
        if (value) {
            setBit(i);
        } else {
            clearBit(i);
        }
        // An existing child is shifted too, even with a false carry, so bits beyond 63 keep their
        // place relative to the rest.
        if (carry || this.child != null) {
            ensureChild();
            ((ChunkBitmap) this.child).insertBit(0, carry);
        }
    }

    /**
     * Removes the bit at i, returns whether it was set, and moves every higher bit down by one
     * across the chain.
     */
    public final boolean removeBit(int i) {
        if (i >= 64) {
            ensureChild();
            return ((ChunkBitmap) this.child).removeBit(i - 64);
        }
        long j = (1L << i);
        long j2 = this.bits;
        boolean z = (j2 & j) != 0;
        long j3 = j2 & (~j);
        this.bits = j3;
        long j4 = j - 1;
        // Bits below i stay; the upper part is rotated right by one. Bit i was cleared first, so
        // the bit that wraps into position 63 is always zero. With bits 0b1011, removeBit(1)
        // returns true and leaves 0b101.
        this.bits = (j3 & j4) | Long.rotateRight(~j4 & j3, 1);
        ChunkBitmap chunkBitmap = (ChunkBitmap) this.child;
        if (chunkBitmap != null) {
            // The child's bit 0 fills the freed top position, then the child shifts down the same
            // way, so the chain stays contiguous.
            if (chunkBitmap.getBit(0)) {
                setBit(63);
            }
            ((ChunkBitmap) this.child).removeBit(0);
        }
        return z;
    }

    public final void setBit(int i) {
        if (i >= 64) {
            ensureChild();
            ((ChunkBitmap) this.child).setBit(i - 64);
        } else {
            this.bits |= (1L << i);
        }
    }

    @Override
    public final String toString() {
        // Only kind 2 prints bits: the farthest link comes first and links are joined by xx.
        // Long.toBinaryString drops leading zeros, so links are not padded to 64 digits; a single
        // link holding 5 prints 101.
        if (this.kind != 2) {
            return super.toString();
        }
        if (this.child == null) {
            return Long.toBinaryString(this.bits);
        }
        return ((ChunkBitmap) this.child).toString() + "xx" + Long.toBinaryString(this.bits);
    }

    // Writes the response body into the task's data file in 8 KB chunks, starting at the stored offset.
    @Override
    public final void AfE(IVU_2 call, QN response) {
        // writePosition is the file position for the next write. It starts at bits and advances only when
        // buffered bytes are flushed.
        long writePosition = bits;
        // Declared before try so that finish, run from finally on every path including the early
        // returns, closes whatever was opened.
        InputStream inputStream = null;
        RandomAccessFile raf = null;
        Je body = null;
        try {
            // A null response fails the task with code 601 and never touches the file.
            if (response == null) {
                DownloadTask.notifyFailure((DownloadTask) this.child, ((DownloadTask) this.child).holder, 601,
                        "Network link failed.");
                return;
            }
            boolean z = response.FqG();
            // When FqG() is false the task fails with response.rTB() in the code position and
            // response.tjH() as the message.
            if (!z) {
                DownloadTask.notifyFailure((DownloadTask) this.child, ((DownloadTask) this.child).holder,
                        response.rTB(), response.tjH());
                return;
            }
            body = response.Bq();
            long expectedEnd;
            if (z && body != null) {
                // expectedEnd is the file offset just past the body: bits 1000 with body.AfE()
                // 5000 gives 6000. It decides both when the last partial chunk is flushed and
                // whether the download counts as complete.
                expectedEnd = bits + body.AfE();
                inputStream = body.rTB();
            } else {
                inputStream = null;
                expectedEnd = 0L;
            }
            if (inputStream == null) {
                DownloadTask.notifyFailure((DownloadTask) this.child, ((DownloadTask) this.child).holder,
                        response.rTB(), response.tjH());
                return;
            }
            // Mode rw opens the file without truncating it, so bytes before bits from earlier
            // writes are kept.
            raf = new RandomAccessFile(((DownloadTask) this.child).dataFile, "rw");
            byte[] bArr = new byte[8192];
            long received = 0L;
            int buffered = 0;
            while (true) {
                // Each read fills only the rest of the 8 KB buffer, so buffered never passes 8192.
                int read = inputStream.read(bArr, buffered, 8192 - buffered);
                if (read == -1) {
                    // Bytes still buffered at the end of the stream are written before completion.
                    if (buffered > 0) {
                        ((DownloadTask) this.child).holder.onWrite();
                        raf.seek(writePosition);
                        raf.write(bArr, 0, buffered);
                    }
                    // The task is marked fully downloaded only for a full request whose file
                    // length now equals expectedEnd; a shorter file still gets notifySuccess
                    // below.
                    if (((DownloadTask) this.child).holder.isFullRequest()
                            && expectedEnd == ((DownloadTask) this.child).dataFile.length()) {
                        DownloadTask.onFullyDownloaded((DownloadTask) this.child);
                    }
                    DownloadTask task = (DownloadTask) this.child;
                    task.notifySuccess(task.holder, response.rTB());
                    return;
                }
                // Cancellation is checked after each read that returned data; bytes buffered but
                // not yet flushed are not written, and listeners are told under the
                // DownloadListener class lock.
                if (((DownloadTask) this.child).canceled) {
                    DownloadTask task = (DownloadTask) this.child;
                    TrackInfoHolder trackInfoHolder = task.holder;
                    int responseCode = response.rTB();
                    task.getClass();
                    synchronized (DownloadListener.class) {
                        for (DownloadListener listener : (ArrayList<DownloadListener>) task.listeners) {
                            if (listener != null) {
                                listener.onCanceled(trackInfoHolder, responseCode);
                            }
                        }
                    }
                    return;
                }
                buffered += read;
                received += (long) read;
                // A flush happens when the running total reaches a multiple of 8192 or equals the
                // body length. For a 10000-byte body from offset 0 the writes are 8192 bytes at 0
                // and 1808 bytes at 8192.
                if (received % 8192L != 0L && received != expectedEnd - bits) {
                    continue;
                }
                ((DownloadTask) this.child).holder.onWrite();
                // A failed seek or write fails the download below, as any other failure does.
                raf.seek(writePosition);
                raf.write(bArr, 0, buffered);
                writePosition += (long) buffered;
                buffered = 0;
            }
        } catch (Throwable th) {
            // Any exception deletes both the meta file and the data file, then fails the task with
            // the response's rTB(), or 601 when there is no response.
            DownloadTask task = (DownloadTask) this.child;
            task.getClass();
            try {
                task.metaFile.delete();
                task.dataFile.delete();
            } catch (Throwable ignored) {
            }
            DownloadTask.notifyFailure((DownloadTask) this.child, ((DownloadTask) this.child).holder,
                    response != null ? response.rTB() : 601, th.getMessage());
        } finally {
            finish(raf, inputStream, body, response);
        }
    }

    /**
     * Closes the file, both streams and the response quietly through the task, then marks the
     * holder done, unlocks it and removes it from the registry; the closes come before the unlock.
     */
    private void finish(Closeable raf, Closeable in1, Closeable in2, QN r) {
        DownloadTask dl = (DownloadTask) child;
        DownloadTask.closeQuietly(dl, raf);
        DownloadTask.closeQuietly(dl, in1);
        DownloadTask.closeQuietly(dl, in2);
        DownloadTask.closeQuietly(dl, r);
        dl.holder.markDone();
        dl.holder.unlock();
        TaskRegistry.remove(dl.holder);
    }

    /**
     * Here child is a MoviePlayer and bits the target time in microseconds; any player state other
     * than 9 returns at once without touching the session.
     */
    @Override
    public final void handle(Object obj) {
        PlaybackSession session = (PlaybackSession) obj;
        MoviePlayer player = (MoviePlayer) child;
        if (player.state != 9) {
            player.logger.getClass();
            return;
        }

        // Called with bits + timeoutUs before any branch, so it runs whichever way the target is
        // handled.
        player.isReadyAt(bits + player.timeoutUs);

        MoviePlayer player2 = (MoviePlayer) child;
        long targetUs = bits;
        BufferTracker bufferState = player2.bufferQueue;
        // Control reaches the teardown at the end, with state 10, when the buffer tracker is
        // primed and flushed with the target past its position, or the render queue has ended with
        // the target past offsetUs.
        if (!bufferState.primed || !bufferState.flushed || targetUs <= bufferState.position) {
            QueueState renderState = player2.renderQueue;
            if (!renderState.ended || targetUs <= renderState.offsetUs) {
                // Otherwise, if the buffer is primed but not flushed with its position before the
                // target, or the render queue has not ended with offsetUs before the target, the
                // player stalls in state 11.
                if (bufferState.primed && !bufferState.flushed && bufferState.position < targetUs || !renderState.ended && renderState.offsetUs < targetUs) {
                    player2.state = 11;
                    KindPair bufferConfig = player2.stallConfig;
                    // The stall timer is armed only when no stallToken exists, so repeated stalls
                    // keep the first deadline. The deadline is uptimeMillis plus bufferConfig.first;
                    // with c 5000 it falls five seconds from now.
                    if (bufferConfig != null && (Long) bufferConfig.first != null && player2.stallToken == null) {
                        player2.stallToken = new Object();
                        long uptimeMillis = SystemClock.uptimeMillis();
                        player2.stallDeadline = (Long) bufferConfig.first + uptimeMillis;
                        Object token = player2.stallToken;
                        if (token != null) {
                            Handler handler = player2.playerHandler;
                            if (SystemClock.uptimeMillis() > player2.stallDeadline) {
                                player2.notifyError(new Event(PlayerError.PARTIAL_CACHE_MOVIE_PLAYER_ERROR_STALL_TIMEOUT, null, null, null));
                            } else {
                                // Schedules PlaybackTask 6 half a second from now, posted with the
                                // stall token as its token.
                                handler.postAtTime(new PlaybackTask(player2, 6), token, SystemClock.uptimeMillis() + 500L);
                            }
                        }
                    }
                    // The stall teardown matches the state 10 one except that it posts
                    // ViewStateRunnable 5 and PlaybackTask 2 instead of 4 and 1.
                    player2.timer.stop();
                    player2.sink.release(session);
                    player2.renderer.getClass();
                    VideoDecoder videoDecoder = session.decoder;
                    if (videoDecoder != null) {
                        videoDecoder.reset();
                    }

                    PlayerViews surfaceController = player2.surfaceController;
                    Handler handler2 = (Handler) surfaceController.handler;
                    handler2.post(new ViewStateRunnable(surfaceController, 5));
                    Handler handler3 = player2.mainHandler;
                    handler3.post(new PlaybackTask(player2, 2));
                    return;
                }
                // Neither condition held, so the session moves to the target and queued output is
                // trimmed against it.
                session.positionUs = targetUs;
                SourceHolder sourceHolder = player2.sink;
                if (sourceHolder.state != 1) {
                    BufferTracker buffer = session.buffers;
                    ArrayDeque arrayDeque = buffer.ready;
                    Iterator it = arrayDeque.iterator();
                    while (it.hasNext()) {
                        Logger.verbose(it.next());
                        throw null;
                    }
                    if (arrayDeque.size() == 0) {
                        ArrayDeque arrayDeque2 = buffer.pending;
                        Iterator it2 = arrayDeque2.iterator();
                        while (it2.hasNext()) {
                            Logger.verbose(it2.next());
                            throw null;
                        }
                        if (arrayDeque2.size() == 0) {
                            arrayDeque.clear();
                            arrayDeque2.clear();
                        } else {
                            while (arrayDeque.size() > 1) {
                                arrayDeque.pollFirst();
                            }
                        }
                    }
                }
                // With sink state 6 and audio in mode 3 or 4, the mode becomes 4 and output is
                // forwarded until one second past the target: a target of 2000000 gives untilUs
                // 3000000. Entries of type 2 count as time -1, so they are always forwarded.
                if (sourceHolder.state == 6) {
                    OutputState source = session.trackInfo;
                    int mode = source.state;
                    if (mode == 3 || mode == 4) {
                        source.state = 4;
                        source.untilUs = targetUs + 1000000L;
                        while (true) {
                            ArrayDeque queue = source.queue;
                            if (queue.isEmpty()) {
                                break;
                            }
                            long j2 = (((PendingOutput) queue.peekFirst()).type == 2) ? -1L : ((PendingOutput) queue.peekFirst()).buffer.info.presentationTimeUs;
                            if (j2 >= source.untilUs) {
                                break;
                            }
                            PendingOutput pollFirst = (PendingOutput) queue.pollFirst();
                            if (pollFirst.type == 2) {
                                AudioRenderer output = source.output;
                                output.handler.post(new TaskRunnable(24, output, pollFirst.payload));
                            } else {
                                AudioRenderer output = source.output;
                                DecodedBuffer codecBuffer = pollFirst.buffer;
                                // The bytes are copied out of the codec buffer before
                                // releaseOutput, so the renderer gets its own array.
                                ByteBuffer outputBuffer = source.codec.getBuffer(codecBuffer.index);
                                MediaCodec.BufferInfo bufferInfo = codecBuffer.info;
                                outputBuffer.position(bufferInfo.offset);
                                byte[] bArr = new byte[bufferInfo.size];
                                outputBuffer.get(bArr, 0, bufferInfo.size);
                                source.codec.releaseOutput(codecBuffer, false);
                                output.handler.post(new TaskRunnable(25, output, bArr));
                            }
                        }
                    }
                }
                QueueRunner renderer = player2.renderer;
                long j3 = bits;
                renderer.getClass();
                VideoDecoder videoDecoder2 = session.decoder;
                // Without a video decoder there is no video output to trim, and the method ends
                // here.
                if (videoDecoder2 == null) {
                    return;
                }
                QueueState videoState = session.renderQueue;
                // Computed before trimming: an ended queue with the target past its offset means
                // the decoder is reset and removed from the session at the end.
                boolean z = videoState.ended && j3 > videoState.offsetUs;
                int state = videoDecoder2.state;
                if (state == 3 || state == 4) {
                    videoDecoder2.state = 4;
                    videoDecoder2.renderThresholdUs = j3;
                    ArrayDeque arrayDeque3 = (ArrayDeque) videoDecoder2.pendingOutputs;
                    if (!arrayDeque3.isEmpty()) {
                        // Every pending output earlier than the target is released, all with false
                        // except the last with true. Times 10, 20 and 30 with target 25 release 10
                        // with false and 20 with true, and leave 30 queued.
                        if (((DecodedBuffer) arrayDeque3.peekFirst()).info.presentationTimeUs < j3) {
                            DecodedBuffer first = (DecodedBuffer) arrayDeque3.pollFirst();
                            Feeder feeder = (Feeder) videoDecoder2.codec;
                            while (!arrayDeque3.isEmpty() && ((DecodedBuffer) arrayDeque3.peekFirst()).info.presentationTimeUs < j3) {
                                feeder.releaseOutput(first, false);
                                first = (DecodedBuffer) arrayDeque3.pollFirst();
                            }
                            feeder.releaseOutput(first, true);
                        }
                    }
                }
                long j4 = videoState.timestampUs;
                if (j4 != videoState.durationUs && j4 <= j3) {
                    ArrayDeque arrayDeque4 = videoState.queued;
                    if (arrayDeque4.isEmpty()) {
                        videoState.durationUs = videoState.timestampUs;
                    } else {
                        Logger.verbose(arrayDeque4.peekFirst());
                        throw null;
                    }
                }
                if (!z) {
                    return;
                }
                VideoDecoder videoDecoder3 = session.decoder;
                if (videoDecoder3 != null) {
                    videoDecoder3.reset();
                    session.decoder = null;
                    return;
                }
                return;
            }
        }
        // State 10 teardown: stops the timer, releases the session from the sink, resets its
        // decoder but keeps it on the session, then posts view state 4 and PlaybackTask 1.
        player2.state = 10;
        player2.timer.stop();
        player2.sink.release(session);
        player2.renderer.getClass();
        VideoDecoder videoDecoder4 = session.decoder;
        if (videoDecoder4 != null) {
            videoDecoder4.reset();
        }

        PlayerViews surfaceController2 = player2.surfaceController;
        Handler handler4 = (Handler) surfaceController2.handler;
        handler4.post(new ViewStateRunnable(surfaceController2, 4));
        Handler handler5 = player2.mainHandler;
        handler5.post(new PlaybackTask(player2, 1));
    }

}
