/*
 * Object that exposes its pool state through getSink.
 */
package pooling;

public interface PooledObject {
    PoolState getSink();
}
