package content;

/** The content a movie player's scheduler requests from. */
public final class ContentInfo {
}
