/*
 * Empty image type that overlay options and overlay sinks refer to.
 */
package overlay;

public final class OverlayImage {
}
