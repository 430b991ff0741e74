// Stand-in for the Pangle SDK's HTTP response body, streamed from a java.net connection.
package com.bytedance.sdk.component.IVU.AfE;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class Je implements Closeable {
    public final HttpURLConnection connection;

    public Je(HttpURLConnection connection) {
        this.connection = connection;
    }

    /** The length of the body, -1 when not known. */
    public final long AfE() {
        return connection.getContentLengthLong();
    }

    public final InputStream rTB() throws IOException {
        return connection.getInputStream();
    }

    @Override
    public final void close() throws IOException {
        connection.getInputStream().close();
    }
}
