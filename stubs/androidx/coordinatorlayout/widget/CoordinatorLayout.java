// Stand-in for androidx.coordinatorlayout's CoordinatorLayout, shrunk: the last window insets (J)
// and whether it draws the status bar background (K).
package androidx.coordinatorlayout.widget;

import android.content.Context;
import android.view.ViewGroup;

import insets.WindowInsetsData;

public class CoordinatorLayout extends ViewGroup {
    public WindowInsetsData J;
    public boolean K;

    public CoordinatorLayout(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }
}
