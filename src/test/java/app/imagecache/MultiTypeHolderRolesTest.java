/*
 * Robolectric tests that build a MultiTypeHolder around one target object and check the behaviour
 * expected for that target: fragment result delivery, content and resource loaders, window insets
 * on a coordinator layout, a recycling pool, making objects without a constructor, the sign-in
 * continuation, saved image-picker results, menu forwarding and campaign extras. The tests call
 * holder methods and then check the returned values, the wrapped target or fakes they install.
 */
package app.imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import activityresult.ActivityOutcome;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.L_2;
import androidx.fragment.app.P_2;
import androidx.fragment.app.v_2;
import appcompat.DelegateImpl;
import authflow.ActionOptions;
import authflow.AuthResultData;
import authstate.AuthSession;

import com.bumptech.glide.load.data.a_2;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.prilero.app.MainActivity;

import decode.ParserState;
import insets.InsetsImpl;
import insets.WindowInsetsData;
import loaders.DefaultLoader;
import loaders.ResourceIdLoader;
import loaders.UriLoader;
import menu.MenuModel;
import messaging.RemoteEvent;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs 13-15 and 19-24: each role through a holder of its type and a target of the caller's. */
@RunWith(RobolectricTestRunner.class)
public class MultiTypeHolderRolesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Its only constructor takes an argument, so construct is expected to make instances without
     * running any constructor.
     */
    static final class NoDefaultConstructor {
        NoDefaultConstructor(int unused) {
        }
    }

    @Test
    public void fragmentResultsGoToTheOldestRequestsFragment() {
        List<String> delivered = new ArrayList<>();
        P_2 manager = new P_2();
        // The fragment records the code, the result and the action; data.getAction would throw on
        // null data, so the null-data results must not reach it.
        manager.c.add("who-1", new v_2() {
            @Override
            public void v(int requestCode, int resultCode, Intent data) {
                delivered.add(requestCode + " " + resultCode + " " + data.getAction());
            }
        });
        // Two entries are queued for three results: who-1 with code 5, then gone, which has no
        // fragment added.
        manager.E.add(new L_2("who-1", 5));
        manager.E.add(new L_2("gone", 6));
        MultiTypeHolder holder = new MultiTypeHolder(manager, 0);

        // Only this first result should be delivered, as 5 -1 picked; each of the next two should
        // add one FragmentManager log line instead.
        holder.onActivityResult(new ActivityOutcome(-1, new Intent("picked")));
        holder.onActivityResult(new ActivityOutcome(0, null));
        holder.onActivityResult(new ActivityOutcome(0, null));
        assertEquals(List.of("5 -1 picked"), delivered);
        assertEquals(2, ShadowLog.getLogsForTag("FragmentManager").size());
    }

    @Test
    public void loadersComeOverTheHeldTarget() {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.parse("content://media/1");
        MultiTypeHolder holder = new MultiTypeHolder(resolver, 0);
        // Around a content resolver, the fetcher made for a URI is expected to keep that resolver
        // and that URI, and createDecoder is expected to return a UriLoader whose factory is the
        // holder itself.
        a_2 fetcher = (a_2) holder.createFetcher(uri);
        assertSame(resolver, fetcher.contentResolver);
        assertSame(uri, fetcher.uri);
        assertSame(holder, ((UriLoader) holder.createDecoder(null)).factory);

        // Around Resources, createDecoder is expected to give a resource-id loader that pairs
        // those resources with the shared DefaultLoader.
        ResourceIdLoader loader = (ResourceIdLoader) new MultiTypeHolder(context.getResources(), 7).createDecoder(null);
        assertSame(context.getResources(), loader.resources);
        assertSame(DefaultLoader.INSTANCE, loader.uriLoader);
    }

    @Test
    public void newInsetsAreStoredAndEqualInsetsChangeNothing() {
        CoordinatorLayout layout = new CoordinatorLayout(context);
        // Measuring and laying out first clears the pending layout request, so a later
        // isLayoutRequested of true shows the holder asked for a new one.
        layout.measure(0, 0);
        layout.layout(0, 0, 10, 10);
        MultiTypeHolder holder = new MultiTypeHolder(layout, 0);
        WindowInsetsData insets = new WindowInsetsData(new InsetsImpl(24, false));

        // New insets with a top of 24 that are not consumed are expected back unchanged and held
        // by the layout, which should then draw and have a layout requested.
        assertSame(insets, holder.onApplyWindowInsets(layout, insets));
        assertSame(insets, layout.J);
        assertTrue(layout.K && !layout.willNotDraw() && layout.isLayoutRequested());

        // An equal but separate object changes nothing, because WindowInsetsData compares by
        // value, so the first instance stays held.
        holder.onApplyWindowInsets(layout, new WindowInsetsData(new InsetsImpl(24, false)));
        assertSame(insets, layout.J);

        // Consumed insets with a top of 0 are expected to turn drawing off again.
        holder.onApplyWindowInsets(layout, new WindowInsetsData(new InsetsImpl(0, true)));
        assertTrue(!layout.K && layout.willNotDraw());
    }

    @Test
    public void recycledParserStateIsClearedAndQueued() {
        MultiTypeHolder pool = new MultiTypeHolder(15);
        ParserState state = new ParserState();
        state.data = ByteBuffer.allocate(4);
        state.header = new Object();
        // Recycling should clear the buffer and the header, so nothing from the last use carries
        // over, and then queue the state where poll finds it.
        pool.recycle(state);
        assertNull(state.data);
        assertNull(state.header);
        assertSame(state, ((ArrayDeque<?>) pool.target).poll());
    }

    @Test
    public void constructMakesAnInstanceWithoutAConstructorOrThrowsTheHint() {
        assertTrue(new MultiTypeHolder(NoDefaultConstructor.class, 0).construct() instanceof NoDefaultConstructor);
        // Class.class cannot be made this way, so construct is expected to throw a
        // RuntimeException whose message names the class.
        RuntimeException failure = assertThrows(RuntimeException.class,
                () -> new MultiTypeHolder(Class.class, 0).construct());
        assertTrue(failure.getMessage().startsWith("Unable to create instance of class java.lang.Class."));
    }

    @Test
    public void signInContinuationPassesTenantOptionsOnlyWithATenant() throws Exception {
        // The app name matches the AuthSession below, and that name is how the holder is expected
        // to reach this app's FirebaseAuth.
        FirebaseApp app = FirebaseApp.initializeApp(context, new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("key").setProjectId("project").build(), "signin");
        FirebaseAuth auth = FirebaseAuth.getInstance(app);
        List<Object> calls = new ArrayList<>();
        Task<String> answer = Tasks.forResult("sent");
        // For each call the fake backend records the target app, the tenant id (null when there
        // are no options) and the uid, and it answers with the same task every time.
        auth.e = new FirebaseAuth.Backend() {
            @Override
            public Task zza(FirebaseApp target, ActionOptions options, String uid) {
                calls.addAll(Arrays.asList(target, options == null ? null : options.tenantId, uid));
                return answer;
            }
        };
        MultiTypeHolder holder = new MultiTypeHolder(new AuthSession("signin"), 0);

        // Without a tenant the backend gets null options; once i is set to tenant-7, the options
        // carry that id, and each call returns the backend's task as it is.
        assertSame(answer, holder.then(Tasks.forResult(new AuthResultData("uid-1"))));
        auth.i = "tenant-7";
        assertSame(answer, holder.then(Tasks.forResult(new AuthResultData("uid-2"))));
        assertEquals(Arrays.asList(app, null, "uid-1", app, "tenant-7", "uid-2"), calls);

        // A failed input task is expected to surface as RuntimeExecutionException, the wrapper
        // that Task.getResult throws, and an empty uid is expected to be rejected with
        // IllegalArgumentException.
        assertThrows(RuntimeExecutionException.class, () -> holder.then(Tasks.forException(new Exception("down"))));
        assertThrows(IllegalArgumentException.class, () -> holder.then(Tasks.forResult(new AuthResultData(""))));
    }

    @Test
    public void imagePickerResultIsSavedWithoutNullParts() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The error message is null and the list holds a.jpg twice: the paths are expected to be
        // stored as a set, so the duplicate collapses, and the null message is left out rather
        // than saved.
        new MultiTypeHolder(activity, 0).saveImagePickerResult("no_access", null,
                new ArrayList<>(List.of("a.jpg", "b.jpg", "a.jpg")));
        SharedPreferences preferences = activity.getSharedPreferences("flutter_image_picker_shared_preference", 0);
        assertEquals(Set.of("a.jpg", "b.jpg"), preferences.getStringSet("flutter_image_picker_image_path", null));
        assertEquals("no_access", preferences.getString("flutter_image_picker_error_code", null));
        assertFalse(preferences.contains("flutter_image_picker_error_message"));
    }

    @Test
    public void menuCallbacksReachTheWindowCallback() {
        Window window = Robolectric.setupActivity(MainActivity.class).getWindow();
        List<String> calls = new ArrayList<>();
        // The fake window callback logs each method name with its first argument and answers false
        // or null, so the true from notifyMenuOpened has to come from the holder.
        window.setCallback((Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {Window.Callback.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + " " + args[0]);
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // Every method of this menu returns null; the menu is only passed along, and a call that
        // expects a primitive would throw NullPointerException from the proxy.
        MenuModel menu = (MenuModel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {MenuModel.class}, (proxy, method, args) -> null);
        MultiTypeHolder holder = new MultiTypeHolder(new DelegateImpl(window), 0);

        assertTrue(holder.notifyMenuOpened(menu));
        holder.dispatchMenuItem(menu, true);
        // Opening the menu should reach onMenuOpened and the dispatch should reach onPanelClosed,
        // both with feature 108.
        assertEquals(List.of("onMenuOpened 108", "onPanelClosed 108"), calls);
    }

    @Test
    public void campaignBundleCopiesOnlyThePartsThatArePresent() {
        Bundle campaign = new Bundle();
        campaign.putString("medium", "email");
        // The empty source is expected to be dropped, so only utm_medium and utm_campaign are
        // copied; null extras should give an empty bundle.
        campaign.putString("source", "");
        campaign.putString("campaign", "winter");
        Bundle scionData = new Bundle();
        scionData.putBundle("_cmp", campaign);
        Bundle extras = new Bundle();
        extras.putBundle("scionData", scionData);

        Bundle utm = (Bundle) new MultiTypeHolder(new RemoteEvent(extras)).target;
        assertEquals(Set.of("utm_medium", "utm_campaign"), utm.keySet());
        assertEquals("email", utm.getString("utm_medium"));
        assertEquals("winter", utm.getString("utm_campaign"));
        assertTrue(((Bundle) new MultiTypeHolder(new RemoteEvent(null)).target).isEmpty());
    }
}
