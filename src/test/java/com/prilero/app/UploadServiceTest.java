package com.prilero.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class UploadServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;
    private final List<String> requests = new ArrayList<>();
    /**
     * Set from server threads; each request overwrites it, so it holds the body of the last
     * request.
     */
    private byte[] body;
    /**
     * The status code the server answers with; a test sets it before starting an upload.
     */
    private int status = 200;
    /**
     * Counted down when a /slow request has arrived at the server.
     */
    private final CountDownLatch slowReceived = new CountDownLatch(1);
    /**
     * Holds the /slow response until the test releases it.
     */
    private final CountDownLatch slowReleased = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        // Port 0 takes a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type")
                    + " " + exchange.getRequestHeaders().getFirst("Authorization"));
            body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestURI().getPath().endsWith("/slow")) {
                slowReceived.countDown();
                try {
                    slowReleased.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        // A cached pool lets a second request be served while a /slow exchange is held.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void stopServer() {
        // Released here as well, so that a test that fails before releasing does not leave a
        // server thread blocked; stop(0) then closes the server at once.
        slowReleased.countDown();
        server.stop(0);
    }

    /** Starts the upload through MainActivity, runs the service it started and waits for it to stop. */
    private UploadService upload(String filePath, String uploadUrl) throws InterruptedException {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        MainActivityTest.call(activity, "startUpload", MainActivityTest.uploadArguments(filePath, uploadUrl, "dG9rZW4="));
        Intent started = shadowOf(activity).getNextStartedService();
        UploadService service = Robolectric.buildService(UploadService.class, started).create().startCommand(0, 1).get();
        awaitStop(shadowOf(service));
        return service;
    }

    private static void awaitStop(ShadowService shadow) throws InterruptedException {
        // Polls for up to 500 × 20 ms = 10 s, then asserts that the service stopped.
        for (int i = 0; i < 500 && !shadow.isStoppedBySelf(); i++) {
            Thread.sleep(20);
        }
        assertTrue(shadow.isStoppedBySelf());
    }

    private static Notification notification(int id) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    @Test
    public void putsTheFileAndReportsSuccess() throws Exception {
        File file = folder.newFile("video.mp4");
        byte[] content = new byte[10000];
        // The last byte is nonzero, so a truncated body fails the array comparison.
        content[9999] = 7;
        Files.write(file.toPath(), content);

        upload(file.getPath(), url());

        // Exactly one PUT, with an octet-stream body and a Basic header built from the token as
        // given.
        assertEquals(List.of("PUT application/octet-stream Basic dG9rZW4="), requests);
        assertArrayEquals(content, body);
        assertEquals("Video uploaded successfully", notification(3).extras.getString(Notification.EXTRA_TITLE));
        // No notification remains under id 1 once the upload has finished.
        assertNull(notification(1));
    }

    @Test
    public void failuresEndInTheFailureNotification() throws Exception {
        File file = folder.newFile("video.mp4");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // With status 500, the failure text carries the code.
        status = 500;
        upload(file.getPath(), url());
        assertEquals("Upload failed", notification(3).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Upload failed: 500", notification(3).extras.getString(Notification.EXTRA_TEXT));

        // Each run overwrites notification 3, so every check reads the latest outcome.
        upload(new File(folder.getRoot(), "missing.mp4").getPath(), url());
        assertEquals("File not found!", notification(3).extras.getString(Notification.EXTRA_TEXT));

        // Nothing listens on port 1, so the connection is refused.
        upload(file.getPath(), "http://127.0.0.1:1/upload");
        assertTrue(notification(3).extras.getString(Notification.EXTRA_TEXT).startsWith("Upload failed: Connection refused"));
    }

    @Test
    public void emptyExtrasStopTheServiceAtOnce() {
        // An empty filePath stops the service inside onStartCommand, and no request reaches the
        // server.
        UploadService service = Robolectric.buildService(UploadService.class, intent("", url())).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(List.of(), requests);
    }

    @Test
    public void theServiceStopsOnlyWhenTheLastUploadEnds() throws Exception {
        File file = folder.newFile("video.mp4");
        Files.write(file.toPath(), new byte[] {1, 2, 3});
        // The first upload goes to /slow and is held by the server.
        ServiceController<UploadService> controller = Robolectric.buildService(UploadService.class, intent(file.getPath(), url() + "/slow"))
                .create().startCommand(0, 1);
        // Waiting until it arrives ensures that the second upload starts while the first is still
        // in flight.
        assertTrue(slowReceived.await(10, TimeUnit.SECONDS));

        // A second start, with id 2, on the same service instance.
        controller.withIntent(intent(file.getPath(), url())).startCommand(0, 2);
        for (int i = 0; i < 500 && notification(3) == null; i++) {
            Thread.sleep(20);
        }
        // The extra 200 ms gives the service time to stop itself if it would stop after the first
        // finished upload.
        Thread.sleep(200);
        assertEquals("Video uploaded successfully", notification(3).extras.getString(Notification.EXTRA_TITLE));
        ShadowService shadow = shadowOf(controller.get());
        // The held /slow upload is still running, so the service must not have stopped.
        assertFalse(shadow.isStoppedBySelf());

        slowReleased.countDown();
        awaitStop(shadow);
    }

    /**
     * Builds the intent directly, bypassing MainActivity's argument check.
     */
    private static Intent intent(String filePath, String uploadUrl) {
        return new Intent(RuntimeEnvironment.getApplication(), UploadService.class)
                .putExtra("filePath", filePath).putExtra("uploadUrl", uploadUrl).putExtra("token", "dG9rZW4=");
    }
}
