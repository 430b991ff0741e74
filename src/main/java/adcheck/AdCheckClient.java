/*
 * Holds the three collaborators of an ad check; the request builder is the only one built from the
 * app config.
 */
package adcheck;

import androidx.work.SdkLogger;
import sdk.AppConfig;

/**
 * Checks with the ad server which ad a slot that needs a fetch shows (task.TaskRunnable type 10):
 * the request builder makes the request, the HTTP client posts it and the response parser reads
 * the answer.
 */
public class AdCheckClient {
    public static final int logLevel = 3;
    public final SdkLogger logger = new SdkLogger();
    public final RequestBuilder requestBuilder;
    public final http.HttpClient httpClient = new http.HttpClient();
    public final ImageCellState responseParser = new ImageCellState();

    public AdCheckClient(AppConfig config) {
        this.requestBuilder = new RequestBuilder(config);
    }
}
