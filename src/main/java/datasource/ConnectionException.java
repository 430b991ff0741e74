package datasource;

import java.io.IOException;

/** Reading from a connection failed. */
public class ConnectionException extends IOException {
}
