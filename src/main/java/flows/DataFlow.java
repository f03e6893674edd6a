/*
 * Marker type for a stream of data values; it declares no methods.
 */
package flows;

public interface DataFlow {
}
