package util;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Size-bounded cache that evicts the least recently used entries once the total size passes the
 * limit. Subclasses size entries with sizeOf and hear of each removal through entryRemoved.
 */
public class LruCache {
    private final Map<Object, Object> entries = new LinkedHashMap<>(16, 0.75F, true);
    private final long maxSize;
    private long currentSize;

    public LruCache(long maxSize) {
        this.maxSize = maxSize;
    }

    public int sizeOf(Object item) {
        return 1;
    }

    public void entryRemoved(Object key, Object item) {
    }

    public synchronized Object get(Object key) {
        return entries.get(key);
    }

    public synchronized Object put(Object key, Object item) {
        boolean replaced = entries.containsKey(key);
        Object old = entries.put(key, item);
        currentSize += sizeOf(item);
        if (replaced) {
            currentSize -= sizeOf(old);
            if (old != item) {
                entryRemoved(key, old);
            }
        }
        Iterator<Map.Entry<Object, Object>> eldest = entries.entrySet().iterator();
        while (currentSize > maxSize) {
            Map.Entry<Object, Object> entry = eldest.next();
            eldest.remove();
            currentSize -= sizeOf(entry.getValue());
            entryRemoved(entry.getKey(), entry.getValue());
        }
        return old;
    }
}
