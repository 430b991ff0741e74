/*
 * Callback for an ItemLoader that passes the loader itself, so listeners can read its items.
 */
package loader;

/** Is told when the items of an item loader change. */
public interface LoadListener {
    void onItemsChanged(ItemLoader loader);
}
