/*
 * Cacheable item that reports its size and can be told to recycle itself.
 */
package engine;

public interface Resource {
    int getSize();

    void recycle();
}
