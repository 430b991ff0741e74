/*
 * Applies the result of a font fetch to a TextView, but only when a typeface arrived.
 */
package androidx.activity.result;

import android.graphics.Typeface;
import android.widget.TextView;
import util.ResultConsumer;

/** A font callback: the fetched typeface is set on the text view; a font that failed (null) leaves it. */
public final class FontCallback implements ResultConsumer {
    public final TextView view;

    public FontCallback(TextView view) {
        this.view = view;
    }

    public final void setTypeface(Typeface typeface) {
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    @Override
    public final void accept(Object value) {
        // The generic entry point casts, so a value that is neither a Typeface nor null throws
        // ClassCastException.
        setTypeface((Typeface) value);
    }
}
