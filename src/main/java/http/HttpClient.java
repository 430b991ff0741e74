/*
 * Makes one blocking HTTP request per send call and wraps the outcome in a Result. A success
 * carries an HttpResponse with the status code and the raw body bytes; any exception on the way
 * becomes a failure holding an HTTP_REQUEST_FAILED Event with the exception's text. The connection
 * is always disconnected before send returns.
 */
package http;

import events.Event;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import media.PlayerError;
import result.Result;
import kotlin.text.Charsets;

/** Sends HTTP requests over java.net. */
public final class HttpClient {
    /**
     * Sends the body (none when null) and gives the answer as an HttpResponse, whatever its status
     * code. A 204 answer has no body. A request that cannot be made or read, including one to a
     * URL that is not set, fails with HTTP_REQUEST_FAILED.
     */
    public final Result send(String url, String method, String body, String contentType) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // Both timeouts are 10000 ms, so a server that stops answering makes send return a
            // failure after about ten seconds for that phase.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", contentType);
                // try-with-resources closes the output stream, ending the request body before the
                // response code is read.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(Charsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            // Answers of status 400 and above carry their body on the error stream, which can be
            // null; lower statuses are read from the normal input stream.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] bytes = null;
            // A 204 answer or a null stream leaves bytes null, so bodyBytes is null rather than an
            // empty array.
            if (in != null && code != HttpURLConnection.HTTP_NO_CONTENT) {
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    read.write(buffer, 0, n);
                }
                bytes = read.toByteArray();
            }
            return Result.success(new HttpResponse(code, null, bytes));
        } catch (Exception e) {
            return Result.failure(new Event(PlayerError.HTTP_REQUEST_FAILED, e.toString(), e, null));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
