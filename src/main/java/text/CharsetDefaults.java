package text;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset used where none is given. */
public final class CharsetDefaults {
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    private CharsetDefaults() {
    }
}
