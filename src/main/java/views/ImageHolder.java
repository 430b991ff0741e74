/*
 * Extends ImageView as the view the SDK's image loader fills.
 */
package views;

import android.content.Context;
import android.widget.ImageView;

/** An image view that the SDK's image loader fills from a file. */
public final class ImageHolder extends ImageView {

    public ImageHolder(Context context) {
        super(context);
    }
}
