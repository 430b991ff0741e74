/*
 * Mutable holder of a movie and its wait settings; settings starts as a MovieSettings built from
 * two nulls.
 */
package content;

import movies.MovieItem;
import settings.MovieSettings;

/** The content a movie player's scheduler requests from: the movie and how to wait for it. */
public final class ContentInfo {
    public MovieItem movie;
    public MovieSettings settings = new MovieSettings(null, null);
}
