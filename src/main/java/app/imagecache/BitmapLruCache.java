/*
 * Keeps Resources in an LRU cache, weighing each by getSize against the limit given to the
 * constructor; entryRemoved passes each old resource to the listener Engine's recycler.
 */
package app.imagecache;

import engine.Engine;
import engine.Resource;

import util.LruCache;

public final class BitmapLruCache extends LruCache {
    public Engine removalListener;

    public BitmapLruCache(long maxSizeInBytes) {
        super(maxSizeInBytes);
    }

    @Override
    public final int sizeOf(Object item) {
        Resource value = (Resource) item;
        // A null value still counts as 1 toward the limit.
        return value == null ? 1 : value.getSize();
    }

    @Override
    public final void entryRemoved(Object key, Object item) {
        Resource oldValue = (Resource) item;
        Engine listener = removalListener;
        // With no listener set, the removed resource is not recycled.
        if (listener != null && oldValue != null) {
            listener.recycler.recycle(oldValue, true);
        }
    }
}
