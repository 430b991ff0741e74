/*
 * Moves the ad's player view into this frame and adds a template layer over it. It then keeps the
 * layer's element layout in step with this view's size, using the player's position in whole
 * seconds.
 */
package app.webview;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.work.SdkLogger;

import app.cache.CacheManager;
import app.overlay.AdEventListener;
import app.overlay.TemplateLayer;
import app.resources.AdResources;
import app.template.Template;
import ui.WebUtils;

/** An ad, fullscreen or in the app's container: its player, moved in here, under the ad's template layer. */
public final class AdContentView extends FrameLayout {
    public final AdPlayer player;
    public final TemplateLayer layer;

    public AdContentView(Context context, SdkLogger logger, AdPlayer player, AdEventListener listener, AdResources resources,
            CacheManager cacheManager, Template template) {
        super(context);
        this.player = player;
        // Detached first, since a view that still has a parent cannot be added to another one.
        WebUtils.detach(player);
        addView(player);
        this.layer = new TemplateLayer(this, context, logger, player, listener, resources, cacheManager, template);
        layer.setupTouchListener();
    }

    /**
     * Lays the elements out just after the layout pass that changed the size: views added or moved
     * inside that pass would stay unmeasured (0x0), as the layout request they make is dropped when
     * the pass ends.
     */
    @Override
    protected final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (layer.template != null) {
            // Integer division, so a position of 12,750 ms lays the elements out for second 12.
            post(() -> layer.layoutElements(player.getCurrentPositionMs() / 1000, width, height));
        }
    }
}
