package player;

import android.content.Context;
import android.widget.FrameLayout;
import ad.presenter.AdControllerListener;
import app.webview.AdPlayer;
import display.DisplayController;
import layout.AdLayoutController;
import model.LoadedAd;

/** An ad in the app's container: as wide as it is given, as high as its custom layout says. */
public final class AdView extends FrameLayout {
    public final AdLayoutController layoutController;

    public AdView(Context context, Object environment, AdPlayer player, AdControllerListener listener, LoadedAd ad,
            DisplayController displayController, Double customLayout) {
        super(context);
        this.layoutController = new AdLayoutController(this);
    }

    @Override
    protected final void onMeasure(int widthSpec, int heightSpec) {
        int height = (int) (MeasureSpec.getSize(widthSpec) * layoutController.heightShare);
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
