/*
 * Stacks two loaded images that both stretch to fill the view. The second image is drawn over the
 * first, with a width that setProgress sets as a share of the whole view width.
 */
package app.webview;

import app.image.ImageSpec;
import ui.Drawable;
import views.ImageHolder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** Combines two images and sizes the second image's width by a ratio. */
public final class SplitImageView extends FrameLayout implements Drawable {
  public final ImageHolder second;

  @Override
  public final void setProgress(int part, int whole) {
    ViewGroup.LayoutParams layoutParams = second.getLayoutParams();
    // Uses integer math: a view width of 300 with part 1 of whole 4 gives 75 px. Whole must be
    // nonzero.
    layoutParams.width = getWidth() * part / whole;
    second.setLayoutParams(layoutParams);
  }

  public SplitImageView(
      Context context, androidx.activity.result.KindPair factory, androidx.activity.result.KindPair target) {
    super(context);
    ImageView first = factory.load(context, (ImageSpec) target.second);
    second = factory.load(context, (ImageSpec) target.first);
    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    first.setScaleType(scaleType);
    second.setScaleType(scaleType);
    addView(first, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // Starts at zero width, so only the first image shows until setProgress is called.
    addView(second, new FrameLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
  }
}
