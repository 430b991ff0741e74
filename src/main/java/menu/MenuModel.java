/*
 * Mutable menu state: an ArrayList of overflow titles and an optional change callback.
 */
package menu;

import java.util.ArrayList;
import java.util.List;

/** A menu: the titles of its overflow items, and the callback told when it changes. */
public final class MenuModel {
    public final List<CharSequence> items = new ArrayList<>();
    public MenuCallback callback;
}
