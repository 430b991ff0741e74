/*
 * Callback that is given the menu model whenever the menu is about to change.
 */
package menu;

/** Is told when a menu is about to change, e.g. before its overflow popup opens. */
public interface MenuCallback {
    void onMenuChanged(MenuModel menu);
}
