/*
 * Receives the window insets for a view and returns insets as its result.
 */
package insets;

import android.view.View;

public interface InsetsListener {
    WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets);
}
