/*
 * An overflow-menu button view that opens the presenter's overflow menu in two ways: a plain
 * click, or a touch forwarded by its MenuTouchListener. After each frame change it re-centres the
 * background's touch hotspot. The hotspot is a square whose half-side is half the view's larger
 * dimension, centred on the padded content area.
 */
package app.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.SoundEffectConstants;
import android.view.View;

import compat.TooltipHelper;
import graphics.DrawableHelper;

public final class OverflowButton extends PopupView implements TouchInterceptor {
    public final ActionMenuPresenter menu;

    public OverflowButton(ActionMenuPresenter actionMenuPresenter, Context context) {
        // default style attribute
        super(context, 2130968607);
        menu = actionMenuPresenter;
        setClickable(true);
        setFocusable(true);
        setVisibility(View.VISIBLE);
        setEnabled(true);
        TooltipHelper.setTooltipText(this, getContentDescription());
        // This view is passed both as the button and as the view whose touches are forwarded.
        setOnTouchListener(new MenuTouchListener(this, this));
    }

    @Override
    public final boolean isOverflowOpen() {
        // The button reports no overflow state of its own.
        return false;
    }

    @Override
    public final boolean isOverflowPending() {
        return false;
    }

    @Override
    public final boolean performClick() {
        // If super.performClick reports the click as handled, the menu is not opened here.
        if (super.performClick()) {
            return true;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        menu.showOverflowMenu();
        return true;
    }

    @Override
    public final boolean setFrame(int left, int top, int right, int bottom) {
        boolean frame = super.setFrame(left, top, right, bottom);
        Drawable drawable = getDrawable();
        Drawable background = getBackground();
        // The hotspot is adjusted only when both an image and a background are present.
        if (!(drawable == null || background == null)) {
            int width = getWidth();
            int height = getHeight();
            int max = Math.max(width, height) / 2;
            // Example: a 48x40 view with padding left 8, right 4, top 2 and bottom 2 gives max 24,
            // centre x (8-4+48)/2 = 26 and centre y 40/2 = 20. The hotspot bounds are then (2, -4,
            // 50, 44).
            int paddingLeft = (getPaddingLeft() - getPaddingRight()) + width;
            int paddingTop = (getPaddingTop() - getPaddingBottom()) + height;
            width = paddingLeft / 2;
            paddingTop /= 2;
            DrawableHelper.setHotspotBounds(background, width - max, paddingTop - max, width + max, paddingTop + max);
        }
        // Returns the result of super.setFrame unchanged, whether or not the hotspot was touched.
        return frame;
    }
}
