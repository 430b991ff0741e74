/*
 * Immutable row of HttpHeaderStore's table; each field fills the column of the same name.
 */
package cache;

/** The HTTP header facts kept for a cached video: its key, mime type, length, flag and extra. */
public final class HttpHeader {
    public final String key;
    public final String mime;
    /**
     * Kept as a long to match the INTEGER column.
     */
    public final long contentLength;
    public final int flag;
    public final String extra;

    public HttpHeader(String key, String mime, long contentLength, int flag, String extra) {
        this.key = key;
        this.mime = mime;
        this.contentLength = contentLength;
        this.flag = flag;
        this.extra = extra;
    }
}
