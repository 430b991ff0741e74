package layout;

import android.widget.FrameLayout;
import player.AdView;

/** Lays out an ad view: the container its player sits in and the height share of its layout. */
public final class AdLayoutController {
    public final AdView view;
    public final FrameLayout container;
    public double heightShare;

    public AdLayoutController(AdView view) {
        this.view = view;
        this.container = new FrameLayout(view.getContext());
    }

    public final void initialize() {
        view.addView(container);
    }

    public final void applyLayout(Double heightShare) {
        this.heightShare = heightShare;
        view.requestLayout();
    }

    /** Lays the container out again after the player moved in. */
    public final void updateLayout(int positionMs, int width, int height) {
        container.requestLayout();
    }
}
