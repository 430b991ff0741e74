/*
 * Static checks that throw an unchecked exception with no message when the condition is false.
 */
package checks;

/** Argument and state checks that fail fast. */
public final class Assertions {
    private Assertions() {
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }
}
