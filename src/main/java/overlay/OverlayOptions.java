/*
 * Plain mutable settings for a map overlay, set through public fields with no checks; every field
 * starts at its Java default, so visible and tappable are false until set.
 */
package overlay;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class OverlayOptions {
    public OverlayImage image;
    public LatLng position;
    public float width;
    public float height;
    public LatLngBounds bounds;
    public float bearing;
    public float zIndex;
    public boolean visible;
    public float transparency;
    public float anchorU;
    public float anchorV;
    public boolean tappable;
}
