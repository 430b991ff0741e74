/*
 * Applies a view operation's end state directly; apply sets only the visibility and does not mark
 * the operation completed.
 */
package androidx.fragment.app;

/** Runs the operations on fragments' views. */
public final class OperationRunner {
    /** Applies the operation: its view takes the final visibility. */
    public static void apply(ViewOperation operation) {
        operation.view.setVisibility(operation.finalVisibility);
    }
}
