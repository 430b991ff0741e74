/*
 * Connects an ad view to its content container and drives relayout. initialize adds the container
 * to the view, applyLayout stores the height share and requests a layout pass, and updateLayout
 * lays out the template's elements when a template exists.
 */
package layout;

import app.webview.AdContentView;
import player.AdView;

/** Lays out an ad view: the container its player and template sit in and the height share of its layout. */
public final class AdLayoutController {
    public final AdView view;
    public final AdContentView container;
    public double heightShare;

    public AdLayoutController(AdView view, AdContentView container) {
        this.view = view;
        this.container = container;
    }

    public final void initialize() {
        view.addView(container);
    }

    public final void applyLayout(Double heightShare) {
        // The Double is unboxed here, so a null share throws before any layout is requested.
        this.heightShare = heightShare;
        view.requestLayout();
    }

    /** Lays the template's elements out at the player's position and the container's size. */
    public final void updateLayout(int positionMs, int width, int height) {
        if (container.layer.template != null) {
            // Integer division turns milliseconds into whole seconds; for example, 2500 ms becomes
            // 2.
            container.layer.layoutElements(positionMs / 1000, width, height);
        }
    }
}
