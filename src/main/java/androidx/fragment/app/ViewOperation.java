/*
 * Describes the visibility one view should end in and whether that change is done.
 */
package androidx.fragment.app;

import android.view.View;

/** An operation on a fragment's view: the visibility it ends in, and whether it has completed. */
public final class ViewOperation {
    public final View view;
    public final int finalVisibility;
    /**
     * Starts false and is set by OperationTransition.complete; nothing here resets it.
     */
    public boolean completed;

    public ViewOperation(View view, int finalVisibility) {
        this.view = view;
        this.finalVisibility = finalVisibility;
    }
}
