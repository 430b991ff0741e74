// Stand-in for the Pangle SDK's HTTP response, read from a java.net connection.
package com.bytedance.sdk.component.IVU.AfE;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

public final class QN implements Closeable {
    public final HttpURLConnection connection;
    public final int code;
    public final String message;

    public QN(HttpURLConnection connection) throws IOException {
        this.connection = connection;
        this.code = connection.getResponseCode();
        this.message = connection.getResponseMessage();
    }

    /** True for a 2xx code. */
    public final boolean FqG() {
        return code >= 200 && code < 300;
    }

    public final int rTB() {
        return code;
    }

    public final String tjH() {
        return message;
    }

    /** The body. */
    public final Je Bq() {
        return new Je(connection);
    }

    @Override
    public final void close() {
        connection.disconnect();
    }
}
