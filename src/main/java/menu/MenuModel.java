/*
 * Menu type used by the menu callbacks; it adds nothing to Android's Menu.
 */
package menu;

import android.view.Menu;

public interface MenuModel extends Menu {
}
