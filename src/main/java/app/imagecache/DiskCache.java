/*
 * Declares key-based file lookup, writer-based storage and clearing for a disk cache.
 */
package app.imagecache;

import keys.CacheKey;

import writers.DataWriter;

import java.io.File;

public interface DiskCache {
    File getFile(CacheKey key);
    void put(CacheKey key, DataWriter writer);
    void clear();
}
