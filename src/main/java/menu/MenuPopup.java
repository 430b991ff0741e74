/*
 * PopupWindow whose content is a ListView showing the menu's titles in the stock one-line item
 * layout, sized to wrap its content.
 */
package menu;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/** A popup that lists a menu's overflow items. */
public final class MenuPopup extends PopupWindow {
    public MenuPopup(Context context, MenuModel menu) {
        super(context);
        ListView list = new ListView(context);
        // The adapter wraps the menu's own list, so titles added later show after the adapter is
        // notified of the change.
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, menu.items));
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }
}
