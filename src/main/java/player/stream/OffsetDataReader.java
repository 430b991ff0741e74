/*
 * Wraps an ExtractorInput so that positions and length are reported relative to a fixed offset,
 * while every read, peek and skip goes straight to the wrapped input. Only the reported
 * coordinates change; buffers, counts and results pass through untouched. The constructor requires
 * the wrapped input to sit at or beyond the offset already.
 */
package player.stream;

import datasource.AssetException;
import datasource.ConnectionException;
import datasource.ContentException;
import datasource.FileException;
import datasource.ResourceException;
import datasource.ResponseCodeException;

import extractor.ExtractorInput;

import java.io.EOFException;
import java.io.InterruptedIOException;

import parser.ParserException;

import checks.Assertions;

public final class OffsetDataReader implements ExtractorInput {
    /**
     * Subtracted from every reported position and from the length; a wrapped position of 1500 with
     * offset 1000 reads as 500.
     */
    public final long offset;
    public final ExtractorInput wrapped;

    public OffsetDataReader(ExtractorInput dataReader, long offset) {
        this.wrapped = dataReader;
        // Checked once at construction, so getPosition starts at zero or more; later calls do not
        // check again.
        Assertions.checkArgument(dataReader.getPosition() >= offset);
        this.offset = offset;
    }

    @Override
    public final boolean readFully(byte[] bArr, int i, int i2, boolean z) throws ParserException, ResponseCodeException,
            ConnectionException, AssetException, ContentException, FileException, ResourceException, EOFException,
            InterruptedIOException {
        // Reads, peeks and skips work in counts relative to the current position, so they need no
        // offset and pass their arguments unchanged.
        return this.wrapped.readFully(bArr, i, i2, z);
    }

    @Override
    public final boolean peekFully(byte[] bArr, int i, int i2, boolean z) throws ParserException, ResponseCodeException,
            ConnectionException, AssetException, ContentException, FileException, ResourceException, EOFException,
            InterruptedIOException {
        return this.wrapped.peekFully(bArr, i, i2, z);
    }

    @Override
    public final long getLength() {
        // Length becomes what remains after the offset: a 5000-byte input with offset 1000 reports
        // 4000.
        return this.wrapped.getLength() - this.offset;
    }

    @Override
    public final void skipFully(int i) throws ParserException, ResponseCodeException, ConnectionException,
            AssetException, ContentException, FileException, ResourceException, EOFException, InterruptedIOException {
        this.wrapped.skipFully(i);
    }

    @Override
    public final int skip(int i) throws ParserException, ResponseCodeException, ConnectionException, AssetException,
            ContentException, FileException, ResourceException, EOFException, InterruptedIOException {
        return this.wrapped.skip(i);
    }

    @Override
    public final long getPeekPosition() {
        // The peek position shifts by the same offset as getPosition, so the two stay comparable.
        return this.wrapped.getPeekPosition() - this.offset;
    }

    @Override
    public final int peek(byte[] bArr, int i, int i2) throws ParserException, ResponseCodeException,
            ConnectionException, AssetException, ContentException, FileException, ResourceException, EOFException,
            InterruptedIOException {
        return this.wrapped.peek(bArr, i, i2);
    }

    @Override
    public final long getPosition() {
        // The wrapped input keeps its own absolute position; only the value returned here is
        // shifted.
        return this.wrapped.getPosition() - this.offset;
    }

    @Override
    public final void resetPeekPosition() {
        this.wrapped.resetPeekPosition();
    }

    @Override
    public final void advancePeekPosition(int i) throws ParserException, ResponseCodeException, ConnectionException,
            AssetException, ContentException, FileException, ResourceException, EOFException, InterruptedIOException {
        this.wrapped.advancePeekPosition(i);
    }

    @Override
    public final boolean advancePeekPosition(int i, boolean z) throws ParserException, ResponseCodeException,
            ConnectionException, AssetException, ContentException, FileException, ResourceException, EOFException,
            InterruptedIOException {
        return this.wrapped.advancePeekPosition(i, z);
    }

    @Override
    public final void peekFully(byte[] bArr, int i, int i2) throws ParserException, ResponseCodeException,
            ConnectionException, AssetException, ContentException, FileException, ResourceException, EOFException,
            InterruptedIOException {
        this.wrapped.peekFully(bArr, i, i2);
    }

    @Override
    public final int read(byte[] buffer, int i, int i2) throws ParserException, ResponseCodeException,
            ConnectionException, AssetException, ContentException, FileException, ResourceException, EOFException,
            InterruptedIOException {
        return this.wrapped.read(buffer, i, i2);
    }

    @Override
    public final void readFully(byte[] buffer, int i, int i2) throws ParserException, ResponseCodeException,
            ConnectionException, AssetException, ContentException, FileException, ResourceException, EOFException,
            InterruptedIOException {
        this.wrapped.readFully(buffer, i, i2);
    }
}
