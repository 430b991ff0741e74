/*
 * An ImageView built with a null attribute set, so its look comes from the given default style
 * attribute and the theme.
 */
package app.media;

import android.content.Context;
import android.widget.ImageView;

/** An image view of the action menu, styled by the given default style attribute. */
public class PopupView extends ImageView {
    public PopupView(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
    }
}
