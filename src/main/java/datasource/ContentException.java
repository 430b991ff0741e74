package datasource;

import java.io.IOException;

/** Reading from a content provider failed. */
public class ContentException extends IOException {
}
