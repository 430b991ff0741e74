package format;

/** The format of the media a request delivers. */
public final class FormatInfo {
}
