package parser;

import java.io.IOException;

/** The data read could not be parsed. */
public class ParserException extends IOException {
}
