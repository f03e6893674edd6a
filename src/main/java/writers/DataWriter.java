/*
 * Marker type for data writers; it declares no methods.
 */
package writers;

public interface DataWriter {
}
