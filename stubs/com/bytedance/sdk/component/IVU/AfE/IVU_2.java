// Stand-in for the Pangle SDK's HTTP call: a GET over java.net from a byte offset on, run on its
// own thread, its response or failure handed to the callback.
package com.bytedance.sdk.component.IVU.AfE;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class IVU_2 {
    public final URL url;
    public final long offset;

    public IVU_2(URL url, long offset) {
        this.url = url;
        this.offset = offset;
    }

    public final Thread enqueue(rTB callback) {
        Thread thread = new Thread(() -> {
            QN response;
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                if (offset > 0) {
                    connection.setRequestProperty("Range", "bytes=" + offset + "-");
                }
                response = new QN(connection);
            } catch (IOException e) {
                callback.AfE(this, e);
                return;
            }
            callback.AfE(this, response);
        });
        thread.start();
        return thread;
    }
}
