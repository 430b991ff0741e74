package androidx.fragment.app;

/** Runs the operations on fragments' views. */
public final class n_2 {
    /** Applies the operation: its view takes the final visibility. */
    public static void j(k0_2 operation) {
        operation.view.setVisibility(operation.finalVisibility);
    }
}
