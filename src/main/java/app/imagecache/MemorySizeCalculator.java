/*
 * Captures the ActivityManager, the display metrics wrapped in a MultiTypeHolder, and a multiplier
 * that starts from bytesPerPixel and becomes 0 on low-RAM devices running O or later.
 */
package app.imagecache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

public final class MemorySizeCalculator {
    /**
     * This is 4 below Android O and 1 from O on, so the multiplier starts as 4.0 or 1.0.
     */
    public static final int bytesPerPixel = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? 4 : 1;

    public final ActivityManager activityManager;
    public final MultiTypeHolder screenSize;
    public final Context context;
    public float multiplier;

    public MemorySizeCalculator(Context context) {
        this.multiplier = MemorySizeCalculator.bytesPerPixel;
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        this.screenSize = new MultiTypeHolder(context.getResources().getDisplayMetrics(), 0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activityManager.isLowRamDevice()) {
            this.multiplier = 0;
        }
    }
}
