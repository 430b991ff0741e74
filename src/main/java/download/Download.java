/*
 * Links one resource spec with the jobs that need it; the job list starts empty.
 */
package download;

import app.image.ImageSpec;
import java.util.ArrayList;
import java.util.List;

/** The download of one resource, and the jobs that wait for it. */
public final class Download {
    public final ImageSpec spec;
    public final List<Job> jobs = new ArrayList<>();

    public Download(ImageSpec spec) {
        this.spec = spec;
    }
}
