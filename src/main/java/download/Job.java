/*
 * Tracks the caching of one ad's resources: which specs are pending or have failed, the download
 * errors collected per spec, and a request whose priority can change while the job waits.
 */
package download;

import androidx.work.SdkLogger;
import app.image.ImageSpec;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The caching of one ad's resources: the specs still to download and those that failed, each
 * spec's download errors until they are logged (errorCount of them), and the request whose
 * priority (1 default, 2 loaded, 3 playing) picks the queue the job waits on.
 */
public final class Job {
    public final String adId;
    public final Request request;
    public final SdkLogger logger = new SdkLogger();
    public final Set<ImageSpec> pendingSpecs = new HashSet<>();
    public final Set<ImageSpec> failedSpecs = new HashSet<>();
    public final int errorCount = 10;
    /**
     * Starts null; the constructor does not create it.
     */
    public HashMap<ImageSpec, List<String>> errors;
    /**
     * Starts false.
     */
    public boolean errorsReported;

    public Job(String adId, int priority) {
        this.adId = adId;
        this.request = new Request(priority);
    }

    /** What asks for the job; its priority rises as its ad is loaded and played. */
    public static final class Request {
        /**
         * Volatile, so a new priority written on one thread is seen by the others.
         */
        public volatile int priority;

        public Request(int priority) {
            this.priority = priority;
        }
    }
}
