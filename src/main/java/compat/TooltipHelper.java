/*
 * Sets a view's tooltip where the platform supports it and does nothing on earlier API levels.
 */
package compat;

import android.os.Build;
import android.view.View;

/** Sets a view's tooltip where the platform has tooltips (API 26 on). */
public final class TooltipHelper {
    private TooltipHelper() {
    }

    public static void setTooltipText(View view, CharSequence text) {
        if (Build.VERSION.SDK_INT >= 26) {
            view.setTooltipText(text);
        }
    }
}
