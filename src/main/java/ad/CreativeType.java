/*
 * Lists the creative kinds an ad can carry; a movie is the only one defined.
 */
package ad;

/** The kind of an ad's creative. */
public enum CreativeType {
    MOVIE,
}
