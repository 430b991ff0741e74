/*
 * Immutable movie reference. The constructor wraps the ccId string in a CcId and an Info, and
 * keeps the file the movie is downloaded to.
 */
package movies;

import java.io.File;

/** A movie to play: its creative's id, and the file it is downloaded to. */
public final class MovieItem {
    /**
     * A record, so two CcIds holding equal strings are equal.
     */
    public record CcId(String value) {
    }

    public static final class Info {
        public final CcId ccId;

        public Info(CcId ccId) {
            this.ccId = ccId;
        }
    }

    public final Info info;
    public final File file;

    public MovieItem(String ccId, File file) {
        this.info = new Info(new CcId(ccId));
        this.file = file;
    }
}
