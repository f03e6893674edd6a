package appcompat;

import android.view.Menu;
import android.view.Window;

/**
 * Passes the action bar menu's close to the window's callback as feature 108.
 */
public class DelegateImpl {
    public final Window window;

    public DelegateImpl(Window window) {
        this.window = window;
    }

    public void onMenuClosed(Menu menu) {
        Window.Callback callback = window.getCallback();
        if (callback != null) {
            callback.onPanelClosed(108, menu);
        }
    }
}
