package androidx.fragment.app;

/** String helpers of the SDK. */
public final class v_2 {
    private v_2() {
    }

    /** The text followed by the value, e.g. n("Scheduling work ", "id-1") is "Scheduling work id-1". */
    public static String n(String text, Object value) {
        return text + value;
    }
}
