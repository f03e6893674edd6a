/*
 * Drives MainActivity's "upload.channel" handler as Dart would, by sending calls through the
 * engine's messenger and recording the replies. The helpers call and uploadArguments, and the
 * Replies recorder, are also used by the other test classes in this package to start uploads.
 * Started services are read back from Robolectric's shadow of the activity.
 */
package com.prilero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** Records each reply as a list: the kind, then its values. */
    public static final class Replies implements MethodChannel.Result {
        /**
         * Each reply is one list, so a whole reply can be compared with Arrays.asList(...).
         */
        public final List<List<Object>> replies = new ArrayList<>();

        @Override
        public void success(Object result) {
            replies.add(Arrays.asList("success", result));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            replies.add(Arrays.asList("error", errorCode, errorMessage, errorDetails));
        }

        @Override
        public void notImplemented() {
            replies.add(Arrays.asList("notImplemented"));
        }
    }

    /**
     * Delivery through the messenger is synchronous; asserting exactly one reply makes a handler
     * that replies twice, or not at all, fail here.
     */
    static List<Object> call(MainActivity activity, String method, Map<String, String> arguments) {
        Replies result = new Replies();
        activity.getFlutterEngine().getDartExecutor().getBinaryMessenger()
                .send("upload.channel", new MethodCall(method, arguments), result);
        assertEquals(1, result.replies.size());
        return result.replies.get(0);
    }

    /**
     * A HashMap takes null values, so a missing argument can be passed as null.
     */
    static Map<String, String> uploadArguments(String filePath, String uploadUrl, String token) {
        Map<String, String> arguments = new HashMap<>();
        arguments.put("filePath", filePath);
        arguments.put("uploadUrl", uploadUrl);
        arguments.put("token", token);
        return arguments;
    }

    @Test
    public void startUploadStartsTheServiceWithTheThreeExtras() {
        // setupActivity runs onCreate, which registers the channel handler before the first call.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        assertEquals(Arrays.asList("success", null),
                call(activity, "startUpload", uploadArguments("/tmp/video.mp4", "http://127.0.0.1/up", "dG9rZW4=")));

        // The started intent must name UploadService and carry the three arguments unchanged as
        // string extras.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
        assertEquals("/tmp/video.mp4", started.getStringExtra("filePath"));
        assertEquals("http://127.0.0.1/up", started.getStringExtra("uploadUrl"));
        assertEquals("dG9rZW4=", started.getStringExtra("token"));
    }

    @Test
    public void startUploadWithAMissingArgumentRepliesAnErrorAndStartsNothing() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // With uploadUrl null, the reply is the error "ERROR" / "Missing arguments" with null
        // details.
        assertEquals(Arrays.asList("error", "ERROR", "Missing arguments", null),
                call(activity, "startUpload", uploadArguments("/tmp/video.mp4", null, "dG9rZW4=")));
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void getAndroidVersionRepliesTheRelease() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // The expected text depends on the SDK level that Robolectric runs.
        assertEquals(Arrays.asList("success", "Android 15"), call(activity, "getAndroidVersion", null));
        // A method name the handler does not know answers notImplemented.
        assertEquals(Arrays.asList("notImplemented"), call(activity, "somethingElse", null));
    }
}
