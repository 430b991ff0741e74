/*
 * Answers visibility checks for a loaded ad, preferring the ad view once it is set.
 */
package display;

import android.content.Context;
import android.view.View;
import app.webview.AdPlayer;
import model.LoadedAd;
import player.AdView;

/** Tells whether a loaded ad is on screen: its ad view when it has one, else its player. */
public final class DisplayController {
    public final AdPlayer player;
    public AdView adView;

    public DisplayController(Context context, LoadedAd ad, AdPlayer player) {
        this.player = player;
    }

    public final boolean isDisplayed() {
        View shown = adView != null ? adView : player;
        // isShown is true only when the view and all its ancestors are visible and it is attached
        // to a window.
        return shown.isShown();
    }
}
