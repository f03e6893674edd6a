/*
 * Tests one holder class whose integer code picks the role it plays. A holder is built either from
 * a code alone, in which case it creates its own target and exposes it through the public target
 * field, or from a caller's object plus a code, in which case it forwards to that object. Each
 * test drives the holder's methods and then checks the effects on the target or on a recording
 * fake, such as Reply or MainActivityTest.Replies. The overlay tests keep a reference to the
 * options object, so they depend on the holder changing that same instance rather than replacing
 * it.
 */
package app.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaCodec;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.prilero.app.MainActivityTest;

import datastore.Store;
import flows.DataFlow;
import functions.SuspendBlock;
import loaders.LoaderCache;
import ops.CanceledOperationException;
import overlay.OverlayImage;
import overlay.OverlayOptions;
import providers.InstanceHolder;
import results.CallbackHolder;
import results.ReplyTarget;
import selection.SelectionState;
import updates.WrappedUpdate;
import video.EncoderSession;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Jobs 8-12, 16-18 and 25: each role through a holder of its type and a target of the caller's. */
@RunWith(RobolectricTestRunner.class)
public class MultiTypeHolderTest {
    /**
     * Shared point position; the test compares it with assertSame, so the holder must store this
     * very instance.
     */
    private static final LatLng WHERE = new LatLng(1, 2);
    /**
     * Bounds for the second placement mode, which the checks test expects to exclude point
     * placement on the same holder.
     */
    private static final LatLngBounds BOUNDS = new LatLngBounds(new LatLng(0, 0), new LatLng(1, 1));

    /**
     * Successes and errors go into one list in arrival order, so a test can assert the exact
     * sequence, including null results.
     */
    static final class Reply implements ReplyTarget {
        final List<Object> replies = new ArrayList<>();

        @Override
        public void success(Object result) {
            replies.add(result);
        }

        @Override
        public void error(Throwable error) {
            replies.add(error);
        }
    }

    @Test
    public void overlayOptionsStartWithDefaultsAndTakeEachSetting() {
        MultiTypeHolder holder = new MultiTypeHolder(20);
        // Code 20 gives an OverlayOptions target, which is read back after each setter below.
        OverlayOptions options = (OverlayOptions) holder.target;
        assertTrue(options.visible && !options.tappable);
        // Defaults: fully opaque (transparency 0) and anchored at the centre (0.5, 0.5).
        assertEquals(Arrays.asList(0F, 0.5F, 0.5F), Arrays.asList(options.transparency, options.anchorU, options.anchorV));

        OverlayImage image = new OverlayImage();
        holder.setZIndex(3F);
        holder.setTransparency(1F);
        holder.setAnchor(0.1F, 0.9F);
        holder.setTappable(true);
        holder.setVisible(false);
        holder.setListener(image);
        holder.setRotation(-30F);
        holder.setPosition(WHERE, 10F, null);
        // With a null height, options.height reads -1; the rotation of -30 comes back as bearing
        // 330, that is -30 + 360, so the bearing is kept in [0, 360).
        assertEquals(Arrays.asList(3F, 1F, 0.1F, 0.9F, 330F, 10F, -1F), Arrays.asList(options.zIndex,
                options.transparency, options.anchorU, options.anchorV, options.bearing, options.width, options.height));
        assertTrue(options.tappable && !options.visible);
        assertSame(image, options.image);
        assertSame(WHERE, options.position);

        // 725 wraps twice: 725 - 2 * 360 = 5.
        holder.setRotation(725F);
        assertEquals(5F, options.bearing, 0F);
    }

    @Test
    public void overlayChecksRefuseBadValuesAndMixedPlacement() {
        MultiTypeHolder holder = new MultiTypeHolder(20);
        // Transparency outside [0, 1] is refused on either side.
        assertThrows(IllegalArgumentException.class, () -> holder.setTransparency(1.5F));
        assertThrows(IllegalArgumentException.class, () -> holder.setTransparency(-0.1F));
        // A negative width, or a negative explicit height, is refused.
        assertThrows(IllegalArgumentException.class, () -> holder.setPosition(WHERE, -1F, null));
        assertThrows(IllegalArgumentException.class, () -> holder.setPosition(WHERE, 1F, -1F));
        holder.setPosition(WHERE, 1F, 2F);
        assertEquals(2F, ((OverlayOptions) holder.target).height, 0F);
        // Once a point position is set, placement by bounds throws IllegalStateException.
        assertThrows(IllegalStateException.class, () -> holder.setPositionFromBounds(BOUNDS));

        // A fresh holder is needed because the first one already has a point position.
        MultiTypeHolder bounded = new MultiTypeHolder(20);
        bounded.setPositionFromBounds(BOUNDS);
        assertSame(BOUNDS, ((OverlayOptions) bounded.target).bounds);
        // The reverse also holds: after bounds, point placement throws with or without a height.
        assertThrows(IllegalStateException.class, () -> bounded.setPosition(WHERE, 1F, null));
        assertThrows(IllegalStateException.class, () -> bounded.setPosition(WHERE, 1F, 2F));
    }

    @Test
    public void repliesReachTheTargetAndTypeThreeAnswersACancellationWithSuccess() {
        Reply reply = new Reply();
        RuntimeException failure = new IllegalStateException("failed");
        // Code 1 answers success with null and drops the value it was given.
        new MultiTypeHolder(reply, 1).onSuccess("ignored");
        new MultiTypeHolder(reply, 2).onError(failure);
        MultiTypeHolder typeThree = new MultiTypeHolder(reply, 3);
        // Code 3 passes the Integer 7 on as the Long 7L.
        typeThree.onSuccess(7);
        // A CanceledOperationException becomes success(null) for code 3, while any other error is
        // passed through unchanged.
        typeThree.onError(new CanceledOperationException());
        typeThree.onError(failure);
        assertEquals(Arrays.asList(null, failure, 7L, null, failure), reply.replies);
    }

    @Test
    public void encoderErrorsTerminateOrReportByKind() {
        AtomicBoolean terminated = new AtomicBoolean();
        // Code 13 with an EncoderSession terminates the session on an error.
        new MultiTypeHolder((EncoderSession) () -> terminated.set(true), 13).onError(new RuntimeException("config"));
        assertTrue(terminated.get());

        List<String> reports = new ArrayList<>();
        // Code 4 with a CallbackHolder reports plain errors with code 0 and a CodecException with
        // code 1, each with the exception's message.
        MultiTypeHolder holder = new MultiTypeHolder(
                new CallbackHolder((code, message, cause) -> reports.add(code + " " + message)), 4);
        holder.onError(new RuntimeException("plain"));
        // ReflectionHelpers builds the CodecException, because its constructor is not public API.
        holder.onError(ReflectionHelpers.callConstructor(MediaCodec.CodecException.class,
                ClassParameter.from(int.class, 1), ClassParameter.from(int.class, 2), ClassParameter.from(String.class, "codec")));
        assertEquals(Arrays.asList("0 plain", "1 codec"), reports);
    }

    @Test
    public void dataStoreRunsTheWrappedBlockOnTheTarget() {
        DataFlow flow = new DataFlow() { };
        List<SuspendBlock> handed = new ArrayList<>();
        // This fake store records each block it receives and runs it on "stored", so the returned
        // value shows what the holder's block did.
        Store store = new Store() {
            @Override
            public Object runSuspended(SuspendBlock block, coroutines.SuspendCallback continuation) {
                handed.add(block);
                return block.invoke("stored", continuation);
            }

            @Override
            public DataFlow getData() {
                return flow;
            }
        };
        MultiTypeHolder holder = new MultiTypeHolder(store, 0);
        // The holder hands the store a WrappedUpdate rather than the caller's block; the result
        // "stored!" shows that the wrapper still runs the inner block on the store's value.
        assertEquals("stored!", holder.runSuspended((value, continuation) -> value + "!", null));
        assertTrue(handed.get(0) instanceof WrappedUpdate);
        assertSame(flow, holder.getData());
    }

    @Test
    public void eventDatabaseOpensWithItsSchema() {
        // Code 0 with an InstanceHolder around the application context makes get() return a
        // database helper.
        InstanceHolder context = new InstanceHolder(RuntimeEnvironment.getApplication());
        SQLiteOpenHelper database = (SQLiteOpenHelper) new MultiTypeHolder(context, 0).get();
        assertEquals("com.google.android.datatransport.events", database.getDatabaseName());
        ContentValues event = new ContentValues();
        event.put("transport_name", "upload");
        event.put("timestamp_ms", 1L);
        // The first insert returns row id 1, which proves the events table exists with
        // transport_name and timestamp_ms columns.
        assertEquals(1L, database.getWritableDatabase().insert("events", null, event));
        // Closed so that the database is not left open for later tests.
        database.close();
    }

    @Test
    public void tabsForwardOnlyASelection() {
        MultiTypeHolder holder = new MultiTypeHolder(28);
        SelectionState state = (SelectionState) holder.target;
        // A deselection is ignored, and selected keeps its -1 default; only a selection stores its
        // index.
        holder.setTabSelected(2, false);
        assertEquals(-1, state.selected);
        holder.setTabSelected(3, true);
        assertEquals(3, state.selected);
    }

    @Test
    public void notificationPermissionReplies() {
        MainActivityTest.Replies result = new MainActivityTest.Replies();
        // Code 0 with a channel Result: q(true) replies success(true), and u() replies the
        // in-progress error with null details.
        MultiTypeHolder holder = new MultiTypeHolder(result, 0);
        holder.q(true);
        holder.u();
        assertEquals(Arrays.asList(Arrays.asList("success", true), Arrays.asList("error",
                "permissionRequestInProgress", "Another permission request is already in progress", null)), result.replies);
    }

    @Test
    public void readsShortsBigEndianUpToTheSize() {
        // readShortAt joins two bytes high-first: at index 2 the bytes are 3 and 4, giving 0x0304.
        MultiTypeHolder holder = new MultiTypeHolder(new byte[] {1, 2, 3, 4, 5}, 4);
        assertEquals(0x0304, holder.readShortAt(2));
        // A short at index 3 needs bytes 3 and 4; the array has index 4, but the size of 4 passed
        // in leaves it out, so -1 comes back.
        assertEquals(-1, holder.readShortAt(3));
    }

    @Test
    public void typeCodesBuildTheirDefaultTargets() {
        // The default target for each code: 15 gives an ArrayDeque, 28 a SelectionState of type
        // 14, 5 none, and 99 a false AtomicBoolean.
        assertTrue(new MultiTypeHolder(15).target instanceof ArrayDeque);
        assertEquals(14, ((SelectionState) new MultiTypeHolder(28).target).type);
        assertNull(new MultiTypeHolder(5).target);
        assertFalse(((AtomicBoolean) new MultiTypeHolder(99).target).get());

        // After 501 puts (keys 0 to 500), the cache has evicted the earliest key and still holds
        // key 1.
        LoaderCache cache = (LoaderCache) new MultiTypeHolder(6).target;
        for (int i = 0; i <= 500; i++) {
            cache.put(i, "loader " + i);
        }
        assertNull(cache.get(0));
        assertEquals("loader 1", cache.get(1));
    }
}
