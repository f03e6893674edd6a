/*
 * Owns one ResourceRecycler, created with the engine and never replaced.
 */
package engine;

public final class Engine {
    public final ResourceRecycler recycler = new ResourceRecycler();
}
