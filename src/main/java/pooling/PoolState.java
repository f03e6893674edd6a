/*
 * Empty state object that pooled objects hand out through getSink.
 */
package pooling;

public final class PoolState {
}
