/*
 * Defines a byte source for extractors with a read position and a peek position at or after it.
 * Read and skip calls move the read position. Peek and advancePeekPosition calls look ahead from
 * the peek position, and resetPeekPosition goes back so the same bytes can be read afterwards.
 * Every call that touches data declares the same checked exceptions, from data source failures to
 * end of input and interruption, so callers must catch or declare all of them.
 */
package extractor;

import datasource.AssetException;
import datasource.ConnectionException;
import datasource.ContentException;
import datasource.FileException;
import datasource.ResourceException;
import datasource.ResponseCodeException;

import java.io.EOFException;
import java.io.InterruptedIOException;

import parser.ParserException;

/**
 * Input that an extractor reads. Besides the read position it keeps a peek position, at or after
 * it, so that data can be looked at ahead and read later.
 */
public interface ExtractorInput {
    /**
     * Positions are long but every length and count here is an int, so a single call spans at most
     * Integer.MAX_VALUE bytes.
     */
    int read(byte[] buffer, int offset, int length) throws ParserException, ResponseCodeException, ConnectionException, AssetException,
            ContentException, FileException, ResourceException, EOFException, InterruptedIOException;

    /**
     * The overloads that take allowEndOfInput return a boolean; the overloads without that flag
     * return nothing.
     */
    boolean readFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws ParserException, ResponseCodeException, ConnectionException, AssetException,
            ContentException, FileException, ResourceException, EOFException, InterruptedIOException;

    void readFully(byte[] buffer, int offset, int length) throws ParserException, ResponseCodeException, ConnectionException, AssetException,
            ContentException, FileException, ResourceException, EOFException, InterruptedIOException;

    int skip(int length) throws ParserException, ResponseCodeException, ConnectionException, AssetException,
            ContentException, FileException, ResourceException, EOFException, InterruptedIOException;

    void skipFully(int length) throws ParserException, ResponseCodeException, ConnectionException, AssetException,
            ContentException, FileException, ResourceException, EOFException, InterruptedIOException;

    int peek(byte[] buffer, int offset, int length) throws ParserException, ResponseCodeException, ConnectionException, AssetException,
            ContentException, FileException, ResourceException, EOFException, InterruptedIOException;

    boolean peekFully(byte[] buffer, int offset, int length, boolean allowEndOfInput) throws ParserException, ResponseCodeException, ConnectionException, AssetException,
            ContentException, FileException, ResourceException, EOFException, InterruptedIOException;

    void peekFully(byte[] buffer, int offset, int length) throws ParserException, ResponseCodeException, ConnectionException, AssetException,
            ContentException, FileException, ResourceException, EOFException, InterruptedIOException;

    boolean advancePeekPosition(int length, boolean allowEndOfInput) throws ParserException, ResponseCodeException, ConnectionException, AssetException,
            ContentException, FileException, ResourceException, EOFException, InterruptedIOException;

    void advancePeekPosition(int length) throws ParserException, ResponseCodeException, ConnectionException, AssetException,
            ContentException, FileException, ResourceException, EOFException, InterruptedIOException;

    /**
     * resetPeekPosition and the three position getters declare no checked exceptions, so they can
     * be called where data source failures cannot be handled.
     */
    void resetPeekPosition();

    /**
     * Because the peek position stays at or after the read position, getPeekPosition is never
     * below getPosition.
     */
    long getPeekPosition();

    long getPosition();

    long getLength();
}
