/*
 * Robolectric checks for the image cache: LRU eviction by resource size, recycling of evicted or
 * replaced entries only after an Engine is set as removal listener, the per-key pool state of
 * DigestKey, and the memory size calculator's multiplier on normal and low-RAM devices.
 */
package app.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import engine.Engine;
import engine.Resource;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {
    static final class SizedResource implements Resource {
        final int size;
        boolean recycled;

        SizedResource(int size) {
            this.size = size;
        }

        @Override
        public int getSize() {
            return size;
        }

        @Override
        public void recycle() {
            recycled = true;
        }
    }

    @Test
    public void evictsTheLeastRecentlyUsedPastTheByteLimitAndRecyclesIt() {
        BitmapLruCache cache = new BitmapLruCache(10);
        cache.removalListener = new Engine();
        SizedResource a = new SizedResource(4);
        SizedResource b = new SizedResource(4);
        SizedResource c = new SizedResource(4);
        cache.put("a", a);
        cache.put("b", b);
        // Reading a marks it as recently used, so b becomes the eldest; adding c raises the total
        // from 8 to 12, over the limit of 10, and evicting b brings it back to 8.
        cache.get("a");
        cache.put("c", c);

        assertNull(cache.get("b"));
        assertTrue(b.recycled);
        assertSame(a, cache.get("a"));
        assertSame(c, cache.get("c"));
        assertFalse(a.recycled || c.recycled);
    }

    @Test
    public void sizeAccountingCountsNullAsOneAndRecyclesOnlyWithAListener() {
        BitmapLruCache cache = new BitmapLruCache(3);
        SizedResource first = new SizedResource(2);
        cache.put("first", first);
        // With a limit of 3, first costs 2 and the null entry counts as 1, which reaches exactly 3
        // and is not over the limit.
        cache.put("empty", null);
        // One more unit makes 4, which is over 3, so the eldest entry, first, is evicted and the
        // total drops to 2.
        cache.put("one", new SizedResource(1));
        assertNull(cache.get("first"));
        // No listener has been set yet, so the evicted resource must stay unrecycled.
        assertFalse(first.recycled);

        cache.removalListener = new Engine();
        SizedResource one = (SizedResource) cache.get("one");
        // Replacing a key with a different object counts as removing the old value, and the old
        // value is recycled now that a listener is set.
        cache.put("one", new SizedResource(1));
        assertTrue(one.recycled);
    }

    @Test
    public void digestKeyKeepsItsOwnPoolState() throws Exception {
        DigestKey key = new DigestKey(MessageDigest.getInstance("SHA-256"));
        assertSame(key.getSink(), key.getSink());
        assertFalse(key.getSink() == new DigestKey(key.digest).getSink());
    }

    @Test
    public void memorySizeCalculatorUsesOneBytePerPixelFromOAndNoneOnLowRam() {
        Context context = RuntimeEnvironment.getApplication();
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        assertEquals(1F, calculator.multiplier, 0F);
        assertEquals(0, calculator.screenSize.type);
        assertSame(context.getResources().getDisplayMetrics(), calculator.screenSize.target);

        // Marking the device as low RAM must bring the multiplier of a calculator made afterwards
        // down to 0.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        assertEquals(0F, new MemorySizeCalculator(context).multiplier, 0F);
    }
}
