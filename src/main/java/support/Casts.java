package support;

/** Cast helpers. */
public final class Casts {

    private Casts() {
    }

    /** Hands a value on as the type the caller expects; a value taken only to drop it is passed here. */
    @SuppressWarnings("unchecked")
    public static <T> T consume(Object value) {
        return (T) value;
    }
}
