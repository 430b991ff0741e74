/*
 * A FrameLayout that builds its content view and layout controller at construction and derives its
 * own height from the width it is offered.
 */
package player;

import android.content.Context;
import android.widget.FrameLayout;
import ad.presenter.AdControllerListener;
import app.cache.CacheManager;
import app.template.Template;
import app.webview.AdPlayer;
import app.webview.AdContentView;
import display.DisplayController;
import layout.AdLayoutController;
import model.LoadedAd;
import sdk.Components;

/**
 * An ad in the app's container: as wide as it is given, as high as its custom layout says. Its
 * player sits under the ad's template layer, whose taps reach the presenter through the listener.
 */
public final class AdView extends FrameLayout {
    public final AdLayoutController layoutController;

    public AdView(Context context, Components environment, AdPlayer player, AdControllerListener listener, LoadedAd ad,
            DisplayController displayController, Double customLayout) {
        super(context);
        // The ad's presenterConfig must be a Template or this cast throws ClassCastException;
        // environment.dependency must already be set, since its source is read here.
        this.layoutController = new AdLayoutController(this, new AdContentView(context, environment.dependency.source, player,
                listener, ad.cachedAd.assets, new CacheManager(2), (Template) ad.adData.presenterConfig));
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        // Height is the offered width times heightShare, truncated: a width of 1000 px and a
        // heightShare of 0.5625 give 562 px, which is then forced as an exact height whatever
        // heightSpec asked for.
        int height = (int) (MeasureSpec.getSize(widthSpec) * layoutController.heightShare);
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
