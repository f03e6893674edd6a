/*
 * Takes a map overlay's settings one call at a time; placement is set by a position with boxed
 * width and height, either of which may be null, or by bounds.
 */
package sinks;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import overlay.OverlayImage;

public interface OverlaySink {
    void setZIndex(float zIndex);

    void setTransparency(float transparency);

    void setAnchor(float u, float v);

    void setTappable(boolean tappable);

    void setPosition(LatLng latLng, Float width, Float height);

    void setPositionFromBounds(LatLngBounds bounds);

    void setListener(OverlayImage listener);

    void setRotation(float rotation);

    void setVisible(boolean visible);
}
