package datasource;

import java.io.IOException;

/** Reading from a raw resource failed. */
public class ResourceException extends IOException {
}
