/*
 * Hears when a menu opens and when a menu item is dispatched with a flag.
 */
package menu;

public interface MenuCallback {
    void dispatchMenuItem(MenuModel item, boolean flag);

    boolean notifyMenuOpened(MenuModel menu);
}
