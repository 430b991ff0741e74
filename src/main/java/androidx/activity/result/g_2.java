package androidx.activity.result;

import android.graphics.Typeface;
import android.widget.TextView;
import util.ResultConsumer;

/** A font callback: the fetched typeface is set on the text view; a font that failed (null) leaves it. */
public final class g_2 implements ResultConsumer {
    public final TextView view;

    public g_2(TextView view) {
        this.view = view;
    }

    public final void f(Typeface typeface) {
        if (typeface != null) {
            view.setTypeface(typeface);
        }
    }

    @Override
    public final void accept(Object value) {
        f((Typeface) value);
    }
}
