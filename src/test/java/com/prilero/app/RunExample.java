/*
 * Runs one upload by hand: it passes the -D system properties through the channel as startUpload
 * arguments, runs the service that was started, waits for it to stop itself, and prints the final
 * notification.
 */
package com.prilero.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and plays Dart's part on "upload.channel":
 * mvn test -Dtest=RunExample -DfilePath=... -DuploadUrl=... -Dtoken=...
 */
@RunWith(RobolectricTestRunner.class)
public class RunExample {
    @Test
    public void run() throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        System.out.println("getAndroidVersion -> " + MainActivityTest.call(activity, "getAndroidVersion", null));
        Map<String, String> arguments = MainActivityTest.uploadArguments(
                System.getProperty("filePath"), System.getProperty("uploadUrl"), System.getProperty("token"));
        System.out.println("startUpload -> " + MainActivityTest.call(activity, "startUpload", arguments));

        Intent started = shadowOf(activity).getNextStartedService();
        // Nothing was started (for example, because an argument was missing), so there is nothing
        // to run.
        if (started == null) {
            return;
        }
        // Runs onCreate, then onStartCommand with start id 1, for the intent the activity started.
        UploadService service = Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1).get();
        // There is no timeout: an upload that never ends keeps this loop running.
        while (!shadowOf(service).isStoppedBySelf()) {
            Thread.sleep(50);
        }
        // Id 3 is the notification that carries the final outcome, as UploadServiceTest checks.
        Notification last = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(3);
        String text = last.extras.getString(Notification.EXTRA_TEXT);
        // Some outcomes have a title but no text, so the text is appended only when present.
        System.out.println("notification -> " + last.extras.getString(Notification.EXTRA_TITLE)
                + (text == null ? "" : ": " + text));
    }
}
