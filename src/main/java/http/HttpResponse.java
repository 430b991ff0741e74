/*
 * Immutable holder of a status code, a text body and raw body bytes; HttpClient fills only the
 * bytes and passes null for the text body.
 */
package http;

/** An HTTP answer: its status code and body; bodyBytes is null when the answer has no body. */
public final class HttpResponse {
    public final int statusCode;
    public final String body;
    public final byte[] bodyBytes;

    public HttpResponse(int statusCode, String body, byte[] bodyBytes) {
        this.statusCode = statusCode;
        this.body = body;
        this.bodyBytes = bodyBytes;
    }
}
