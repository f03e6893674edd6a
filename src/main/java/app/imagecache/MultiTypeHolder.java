/*
 * Routes many unrelated callbacks, factories and setters through one class. Each instance pairs an
 * integer kind with one target object, and every method casts that target to the type it needs. An
 * instance therefore works only with the methods that match the target it was built around, and a
 * mismatch fails with ClassCastException. The kind picks the starting target in the int
 * constructor and the branch taken in onError, onSuccess and createDecoder. A group of setters
 * edits one OverlayOptions map overlay, where position and bounds exclude each other; other
 * members adapt Flutter method channels, fragment results, window insets, Gson construction and
 * Firebase auth tasks.
 */
package app.imagecache;

import activityresult.OutcomeCallback;

import appcompat.DelegateImpl;

import coroutines.SuspendCallback;

import datastore.Store;

import fragments.FragmentRegistry;

import functions.SuspendBlock;

import futures.FutureListener;

import insets.InsetsImpl;
import insets.InsetsListener;
import insets.WindowInsetsData;

import listeners.ResultListener;

import loaders.DefaultLoader;
import loaders.FetcherFactory;
import loaders.LoaderCache;
import loaders.LoaderFactory;
import loaders.LoaderRegistry;
import loaders.UriLoader;

import menu.MenuCallback;
import menu.MenuModel;

import ops.CanceledOperationException;

import overlay.OverlayOptions;

import results.CallbackHolder;
import results.Replies;
import results.ReplyTarget;

import selection.SelectionState;

import video.EncoderSession;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.L_2;
import androidx.fragment.app.P_2;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;

import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MultiTypeHolder
        implements sinks.OverlaySink, LoaderFactory, FetcherFactory, providers.ValueProvider, Store, callbacks.ValueCallback, FutureListener, ObjectConstructor, OutcomeCallback, Continuation, com.dexterous.flutterlocalnotifications.h_2, ResultListener, MenuCallback, InsetsListener {

    /**
     * Fixed at construction. onError, onSuccess and createDecoder branch on it, while most other
     * methods ignore it and depend only on the runtime type of target.
     */
    public final int type;
    /**
     * The single object every method works on; its runtime type must match whichever method is
     * called.
     */
    public Object target;

    public MultiTypeHolder(int type) {
        this.type = type;
        // Only kinds 15, 28, 5, 20 and 6 get a dedicated target; any other kind starts with an
        // AtomicBoolean holding false.
        switch (type) {
            case 15:
                // Starts empty; recycle later fills it with cleared ParserState objects.
                this.target = new ArrayDeque(0);
                return;

            case 28:
                this.target = new SelectionState(14);
                return;

            case 5:
                this.target = null;
                return;

            case 20:
                // The overlay starts visible, with transparency 0, anchored at its centre (0.5,
                // 0.5) and not tappable; the setters below change these fields one at a time.
                OverlayOptions marker = new OverlayOptions();
                marker.visible = true;
                marker.transparency = 0.0F;
                marker.anchorU = 0.5F;
                marker.anchorV = 0.5F;
                marker.tappable = false;
                this.target = marker;
                return;

            case 6:
                this.target = new LoaderCache(500L);
                return;

            default:
                this.target = new AtomicBoolean(false);
        }
    }

    /**
     * Kind 11 serves big-endian shorts through readShortAt. limit(size) hides bytes past size, so
     * a 10-byte array with size 6 exposes only indices 0 to 5.
     */
    public MultiTypeHolder(byte[] data, int size) {
        this.type = 11;
        ByteBuffer buffer = ByteBuffer.wrap(data)
                .order(ByteOrder.BIG_ENDIAN);
        this.target = buffer.limit(size);
    }

    public MultiTypeHolder(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * Kind 23 copies campaign attribution from the event's scionData/_cmp bundle into utm_medium,
     * utm_source and utm_campaign. A null event, a missing bundle or an empty string leaves the
     * matching key out, so at worst target is an empty Bundle.
     */
    public MultiTypeHolder(messaging.RemoteEvent event) {
        this.type = 23;
        Bundle bundle = new Bundle();
        if (event != null) {
            // Null extras become an empty bundle, so the nested lookups below need no extra null
            // check.
            Bundle dataBundle = event.extras != null ? event.extras : new Bundle();
            Bundle scion = dataBundle.getBundle("scionData");

            if (scion != null) {
                Bundle cmp = scion.getBundle("_cmp");
                if (cmp != null) {
                    String medium = cmp.getString("medium");
                    if (!TextUtils.isEmpty(medium)) bundle.putString("utm_medium", medium);

                    String source = cmp.getString("source");
                    if (!TextUtils.isEmpty(source)) bundle.putString("utm_source", source);

                    String campaign = cmp.getString("campaign");
                    if (!TextUtils.isEmpty(campaign)) bundle.putString("utm_campaign", campaign);
                }
            }
        }
        this.target = bundle;
    }

    @Override
    public void setZIndex(float zIndex) {
        ((OverlayOptions) this.target).zIndex = zIndex;
    }

    @Override
    public void setTransparency(float transparency) {
        OverlayOptions marker = (OverlayOptions) this.target;
        // Values outside 0 to 1 throw IllegalArgumentException before the overlay is touched, so
        // 1.2 leaves the previous transparency in place.
        Preconditions.checkArgument(transparency >= 0.0F && transparency <= 1.0F, "Transparency must be in the range [0..1]");
        marker.transparency = transparency;
    }

    /**
     * There is no range check here, unlike setTransparency; u and v replace the 0.5 centre anchor
     * set by the kind 20 constructor.
     */
    @Override
    public void setAnchor(float u, float v) {
        OverlayOptions marker = (OverlayOptions) this.target;
        marker.anchorU = u;
        marker.anchorV = v;
    }

    /**
     * The flag is not used; every dispatch is forwarded to the delegate target as a menu-closed
     * event.
     */
    @Override
    public void dispatchMenuItem(MenuModel item, boolean flag) {
        ((DelegateImpl) this.target).onMenuClosed(item);
    }

    @Override
    public void onError(Throwable e) {
        // Kinds 1 and 2 always fail the reply. Kind 3 turns a CanceledOperationException into a
        // success with null. Kind 13 logs and terminates the encoder session, and any other kind
        // reports through a CallbackHolder.
        switch (this.type) {
            case 1:
                Replies.fail(e, (ReplyTarget) this.target);
                return;

            case 2:
                Replies.fail(e, (ReplyTarget) this.target);
                return;

            case 3:
                if (e instanceof CanceledOperationException) {
                    Replies.succeed(null, (ReplyTarget) this.target);
                } else {
                    Replies.fail(e, (ReplyTarget) this.target);
                }
                return;

            case 13:
                Log.e("VideoEncoderSession", "VideoEncoder configuration failed.", e);
                ((EncoderSession) this.target).terminate();
                return;

            default:
                CallbackHolder encoder = (CallbackHolder) this.target;

                // Codec failures are reported with code 1 and every other throwable with code 0;
                // both pass the message and the throwable itself.
                if (e instanceof MediaCodec.CodecException) {
                    encoder.callback.reportError(1, e.getMessage(), e);
                } else {
                    encoder.callback.reportError(0, e.getMessage(), e);
                }
        }
    }

    /**
     * Wraps block in a WrappedUpdate with a null second argument and returns whatever the target
     * Store's runSuspended returns, so the suspension itself happens in that Store.
     */
    @Override
    public Object runSuspended(SuspendBlock block, SuspendCallback continuation) {
        updates.WrappedUpdate suspendable = new updates.WrappedUpdate(block, null);
        return ((Store) this.target).runSuspended(suspendable, continuation);
    }

    @Override
    public void setTappable(boolean tappable) {
        ((OverlayOptions) this.target).tappable = tappable;
    }

    /**
     * Builds a new EventDatabase on every call from the Context inside an InstanceHolder target,
     * using the fixed schema version and a fixed database name.
     */
    @Override
    public Object get() {
        return new storage.EventDatabase(storage.EventDatabase.SCHEMA_VERSION, (Context) ((providers.InstanceHolder) this.target).value, "com.google.android.datatransport.events");
    }

    @Override
    public flows.DataFlow getData() {
        return ((Store) this.target).getData();
    }

    /**
     * pollFirst pairs results with pending requests in first-in, first-out order; when nothing is
     * pending, the result is logged and dropped.
     */
    @Override
    public void onActivityResult(Object output) {
        activityresult.ActivityOutcome result = (activityresult.ActivityOutcome) output;
        P_2 manager = (P_2) this.target;

        L_2 request = manager.E.pollFirst();
        if (request == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }

        FragmentRegistry fragmentStore = manager.c;
        String targetWho = request.a;
        androidx.fragment.app.v_2 targetFragment = fragmentStore.findByWho(targetWho);

        // If no fragment matches the request, the result is only logged; otherwise its result code
        // and data are forwarded to that fragment.
        if (targetFragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + targetWho);
        } else {
            targetFragment.v(request.b, result.resultCode, result.data);
        }
    }

    /**
     * With a height, both sizes are checked and stored. Without one, only width is checked and
     * height is stored as -1, so width 10 with a null height gives width 10 and height -1.
     */
    @Override
    public void setPosition(LatLng latLng, Float width, Float height) {
        OverlayOptions marker = (OverlayOptions) this.target;
        if (height != null) {
            float heightValue = height;
            float widthValue = width;

            // Checked before the sizes, so a call after setPositionFromBounds throws
            // IllegalStateException even when the sizes are valid.
            Preconditions.checkState(marker.bounds == null, "Position has already been set using positionFromBounds");

            Preconditions.checkArgument(widthValue >= 0.0F, "Width must be non-negative");
            Preconditions.checkArgument(heightValue >= 0.0F, "Height must be non-negative");

            marker.position = latLng;
            marker.width = widthValue;
            marker.height = heightValue;
        } else {
            float widthValue = width;
            Preconditions.checkState(marker.bounds == null, "Position has already been set using positionFromBounds");

            Preconditions.checkArgument(widthValue >= 0.0F, "Width must be non-negative");

            marker.position = latLng;
            marker.width = widthValue;
            marker.height = -1.0F;
        }
    }

    /**
     * The target must be a ContentResolver; each call creates a new instance for the given uri,
     * with a constant 0 as the third argument.
     */
    @Override
    public com.bumptech.glide.load.data.e_2 createFetcher(Uri uri) {
        return new com.bumptech.glide.load.data.a_2((ContentResolver) this.target, uri, 0);
    }

    @Override
    public void setPositionFromBounds(LatLngBounds bounds) {
        OverlayOptions marker = (OverlayOptions) this.target;

        // Mirrors the guard in setPosition: once a position exists, bounds are refused with
        // IllegalStateException, and the message includes that position.
        Preconditions.checkState(marker.position == null, "Position has already been set using position: " + marker.position);
        marker.bounds = bounds;
    }

    @Override
    public void setListener(overlay.OverlayImage listener) {
        ((OverlayOptions) this.target).image = listener;
    }

    /**
     * Both branches ignore the request. Kind 7 builds a ResourceIdLoader over the target Resources
     * with DefaultLoader.INSTANCE, and every other kind passes this holder itself to a new
     * UriLoader.
     */
    @Override
    public loaders.Loader createDecoder(LoaderRegistry request) {
        switch (this.type) {
            case 7:
                return new loaders.ResourceIdLoader((Resources) this.target, DefaultLoader.INSTANCE);

            default:
                return new UriLoader(this);
        }
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View view, WindowInsetsData insets) {
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;

        // Equal insets return at once with no layout pass. New insets are saved and a relayout is
        // requested; drawing is skipped only when the top inset is 0 and there is no background,
        // so a top inset of 24 keeps drawing on.
        if (!Objects.equals(coordinatorLayout.J, insets)) {
            coordinatorLayout.J = insets;
            coordinatorLayout.K = insets.getTopInset() > 0;
            coordinatorLayout.setWillNotDraw(!coordinatorLayout.K && coordinatorLayout.getBackground() == null);

            InsetsImpl compat = insets.impl;
            if (!compat.isConsumed()) {
                int count = coordinatorLayout.getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = coordinatorLayout.getChildAt(i);
                    if (child.getFitsSystemWindows() && ((layout.ChildLayoutParams) child.getLayoutParams()).behavior != null && compat.isConsumed()) {
                        break;
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public void setRotation(float rotation) {
        // Folds any angle into [0, 360). Java's % keeps the sign, so -90 stays -90, becomes 270
        // after adding 360, and stays 270; 450 gives 90, then 450, then 90.
        float normalized = ((rotation % 360.0F) + 360.0F) % 360.0F;
        ((OverlayOptions) this.target).bearing = normalized;
    }

    /**
     * Kinds 1 and 2 discard result and reply with null. Kind 3 needs an Integer and replies with
     * it widened to long, so any other type throws ClassCastException. All other kinds do nothing.
     */
    @Override
    public void onSuccess(Object result) {
        switch (this.type) {
            case 1:
                Replies.succeed(null, (ReplyTarget) this.target);
                return;

            case 2:
                Replies.succeed(null, (ReplyTarget) this.target);
                return;

            case 3:
                Replies.succeed(((Integer) result).longValue(), (ReplyTarget) this.target);
                return;

            default:
                // The remaining kinds ignore the result.
                break;
        }
    }

    /**
     * Only selection is forwarded; passing false leaves the SelectionState unchanged.
     */
    public void setTabSelected(int tabIndex, boolean isSelected) {
        SelectionState selection = (SelectionState) this.target;
        if (isSelected) {
            selection.select(tabIndex);
        }
    }

    /**
     * Answers the Flutter call with the boolean as its success value.
     */
    @Override
    public void q(boolean enabled) {
        ((MethodChannel.Result) this.target).success(enabled);
    }

    /**
     * offset is an absolute index checked against remaining(). With position 0 and limit 10,
     * offset 8 reads bytes 8 and 9 big-endian while offset 9 returns -1. A negative offset passes
     * the check, and getShort then throws IndexOutOfBoundsException.
     */
    public short readShortAt(int offset) {
        ByteBuffer buffer = (ByteBuffer) this.target;
        if (buffer.remaining() - offset >= 2) {
            return buffer.getShort(offset);
        }
        return -1;
    }

    /**
     * Clears data and header before pooling, so a pooled state holds no reference to old input. It
     * is synchronized because ArrayDeque is not thread-safe on its own.
     */
    public synchronized void recycle(decode.ParserState params) {
        params.data = null;
        params.header = null;
        ((ArrayDeque) this.target).offer(params);
    }

    @Override
    public void setVisible(boolean visible) {
        ((OverlayOptions) this.target).visible = visible;
    }

    /**
     * UnsafeAllocator creates the target Class without running any constructor, so its fields keep
     * their default values. Any failure is rethrown as a RuntimeException that names the class and
     * lists ways to register a creator.
     */
    @Override
    public Object construct() {
        Class instanceClass = (Class) this.target;
        try {
            return UnsafeAllocator.INSTANCE.newInstance(instanceClass);
        } catch (Exception cause) {
            throw new RuntimeException("Unable to create instance of " + instanceClass
                    + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", cause);
        }
    }

    /**
     * getResult rethrows when the task failed, so this continuation goes on only after success.
     * The FirebaseAuth comes from the session's named app. ActionOptions carrying auth.i as
     * tenantId is built only when auth.i is non-null; otherwise null options are passed.
     */
    @Override
    public Object then(Task task) {
        authflow.AuthResultData userData = (authflow.AuthResultData) task.getResult();
        authstate.AuthSession session = (authstate.AuthSession) this.target;

        FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance(session.appName));

        String uid = userData.value;
        // A null uid fails here with NullPointerException, and an empty one fails on the next
        // check with IllegalArgumentException.
        Preconditions.checkNotNull(uid);

        Preconditions.checkNotEmpty(uid);

        String tenantId = auth.i;
        authflow.ActionOptions options = null;

        if (tenantId != null) {
            options = new authflow.ActionOptions(new authflow.ActionOptionsBuilder());
            options.tenantId = tenantId;
        }

        return auth.e.zza(auth.a, options, uid);
    }

    @Override
    public void u() {
        ((MethodChannel.Result) this.target).error("permissionRequestInProgress", "Another permission request is already in progress", null);
    }

    /**
     * Only non-null arguments are written, so earlier stored values survive for any null argument.
     * Paths are saved as a set, which drops duplicates and order. apply commits to memory at once
     * and writes to disk in the background.
     */
    public void saveImagePickerResult(String error, String message, ArrayList<String> paths) {
        Activity activity = (Activity) this.target;
        SharedPreferences prefs = activity.getSharedPreferences("flutter_image_picker_shared_preference", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (paths != null) {
            editor.putStringSet("flutter_image_picker_image_path", new HashSet<>(paths));
        }
        if (error != null) {
            editor.putString("flutter_image_picker_error_code", error);
        }
        if (message != null) {
            editor.putString("flutter_image_picker_error_message", message);
        }

        editor.apply();
    }

    /**
     * Forwards to the window callback with the fixed id 108 when a callback is installed, and
     * returns true whether or not one exists.
     */
    @Override
    public boolean notifyMenuOpened(MenuModel menu) {
        Window.Callback callback = ((DelegateImpl) this.target).window.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }
}
