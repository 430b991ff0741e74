package androidx.fragment.app;

import android.view.View;

/** An operation on a fragment's view: the visibility it ends in, and whether it has completed. */
public final class k0_2 {
    public final View view;
    public final int finalVisibility;
    public boolean completed;

    public k0_2(View view, int finalVisibility) {
        this.view = view;
        this.finalVisibility = finalVisibility;
    }
}
