package datasource;

import java.io.IOException;

/** Reading from a file failed. */
public class FileException extends IOException {
}
