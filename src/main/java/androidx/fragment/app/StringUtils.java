/*
 * A small helper for building log text.
 */
package androidx.fragment.app;

/** String helpers of the SDK. */
public final class StringUtils {
    private StringUtils() {
    }

    /** The text followed by the value, e.g. concat("Scheduling work ", "id-1") is "Scheduling work id-1". */
    public static String concat(String text, Object value) {
        // By the rules of string concatenation, a null value appears as "null".
        return text + value;
    }
}
