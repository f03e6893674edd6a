/*
 * Marker type for cache keys; it declares no methods of its own.
 */
package keys;

public interface CacheKey {
}
