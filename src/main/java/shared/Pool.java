/*
 * Dispatches a tap on an owner by an int kind. Only kind 13 acts: the owner is cast to a
 * TemplateLayer, the tap is matched against the template's tap targets at the player's current
 * second, and a hit's url goes to WebUtils.handleUrl. WebUtils.handleUrl restarts, closes or opens
 * the ad from that url.
 */
package shared;

import android.net.Uri;

import app.overlay.TemplateLayer;
import app.template.TapTarget;
import ui.WebUtils;

/**
 * The SDK's callbacks on an owner, chosen by kind. Kind 11 is the BufferQueue that a PooledBuffer
 * returns to when recycled; kind 13 takes taps on a template layer.
 */
public final class Pool {
    public final Object owner;
    public final int kind;

    public Pool(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Kind 13: the topmost tap target shown at the player's current second under the tap opens its
     * url as a link of the layer's pages does.
     */
    public final void onTap(float x, float y) {
        switch (kind) {
            case 13:
                TemplateLayer layer = (TemplateLayer) owner;
                // Integer division truncates, so a position of 2500 ms counts as second 2 for the
                // visibility lookup.
                int elapsedSeconds = layer.player.getCurrentPositionMs() / 1000;
                TapTarget target =
                        layer.findElementAt(elapsedSeconds, layer.template.tapTargets, x, y);
                // A miss, or a target with no url, leaves the tap without effect.
                if (target != null && target.url != null) {
                    WebUtils.handleUrl(Uri.parse(target.url), layer, layer.logger);
                }
                return;
            default:
                // Every kind other than 13 ignores the tap.
                return;
        }
    }
}
