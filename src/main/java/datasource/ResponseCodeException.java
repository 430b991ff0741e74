package datasource;

import java.io.IOException;

/** An HTTP response came with an unexpected code. */
public class ResponseCodeException extends IOException {
}
