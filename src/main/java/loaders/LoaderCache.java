/*
 * Least-recently-used cache bounded by maxSize, keeping the default cost of one per entry.
 */
package loaders;

import util.LruCache;

public final class LoaderCache extends LruCache {
    public LoaderCache(long maxSize) {
        super(maxSize);
    }
}
