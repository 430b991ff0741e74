/*
 * Checks that ParamsFrameLayout gives a child added without params the very layout params object
 * stored in its field.
 */
package app.webview;

import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParamsFrameLayoutTest {
    @Test
    public void addsChildrenWithTheStoredParams() {
        ParamsFrameLayout layout = new ParamsFrameLayout(RuntimeEnvironment.getApplication());
        layout.layoutParams = new FrameLayout.LayoutParams(30, 40);
        View child = new View(layout.getContext());
        // addView without params must hand over the stored instance itself, which is why
        // assertSame is used rather than equality.
        layout.addView(child);
        assertSame(layout.layoutParams, child.getLayoutParams());
        assertSame(child, layout.getChildAt(0));
    }
}
