/*
 * Wraps a view operation so that its completion can be marked separately from the change of
 * visibility.
 */
package androidx.fragment.app;

/** The transition of an operation; complete() completes the operation once the transition has run. */
public final class OperationTransition {
    public final ViewOperation operation;

    public OperationTransition(ViewOperation operation) {
        this.operation = operation;
    }

    public final void complete() {
        // Only the flag is set; the view's visibility is not touched here.
        operation.completed = true;
    }
}
