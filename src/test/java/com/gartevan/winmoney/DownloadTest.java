/*
 * Exercises the APK download flow end to end. AppActivity.downloadApk asks for AppDownloadService,
 * and the test runs that service itself. The service fetches from a local HTTP server on another
 * thread, stores the file in StorageUtil's download dir, posts a notification and starts an
 * install activity. Because that work is off the main thread, results are awaited with
 * Lua.idleUntil, which polls while draining the looper. Errors are read back from the text of the
 * error notification, and the last test checks the folder StorageUtil falls back to when the
 * external one cannot be made.
 */
package com.gartevan.winmoney;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.gartevan.winmoney.config.PathConfig;
import com.gartevan.winmoney.download.AppDownloadService;
import com.gartevan.winmoney.download.StorageUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Random;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private Application app;
    private AppActivity activity;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Lua.launch();
        // External storage is reported mounted, with 100000 blocks, 50000 free and 50000
        // available, so the space check passes unless a test changes the state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
    }

    /** Plays Android's part: runs the service that downloadApk asked for. */
    private void download(String url) {
        AppActivity.downloadApk(url);
        // downloadApk only requests the service; the recorded intent is used to build the service,
        // which is then given start id 1, as Android would do.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AppDownloadService.class, started).create().startCommand(0, 1);
    }

    private String notified(int id) {
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        // Returns the text line of the notification with this id, or null when none is posted.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /**
     * Clears every notification first so an earlier identical error text cannot satisfy the wait,
     * then waits until the error notification shows the given message.
     */
    private void assertError(String url, int message) throws Exception {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        download(url);
        Lua.idleUntil(() -> app.getString(message).equals(notified(AppDownloadService.ERROR_NOTIFY_ID)));
    }

    @Test
    public void apkFromTheServerLandsInTheDownloadDirAndIsOfferedForInstall() throws Exception {
        final byte[] apk = new byte[300000];
        // A fixed seed gives the same 300000 bytes on every run, so the stored file can be
        // compared byte for byte.
        new Random(1).nextBytes(apk);
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/game.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(apk);
            }
        });
        server.start();
        try {
            download("http://127.0.0.1:" + server.getAddress().getPort() + "/files/game.apk");
            // The wait ends once any activity start is recorded; the asserts below then expect the
            // file and the success notification to be in place.
            Lua.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        } finally {
            server.stop(0);
        }
        File file = new File(StorageUtil.getDownloadDir(app), "game.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(app.getString(R.string.notify_download_sucess_install), notified(AppDownloadService.SUCCESS_NOTIFY_ID));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries a URI served by the app's own provider, checked through its
        // authority.
        assertEquals("com.gartevan.winmoney.myprovider", install.getData().getAuthority());
    }

    @Test
    public void emptyUrlErrorStatusNoStorageAndARefusedConnectionPostTheirErrors() throws Exception {
        assertError("", R.string.notify_error_url_invalid);

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Status 404 with length -1 sends the headers and no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            assertError("http://127.0.0.1:" + server.getAddress().getPort() + "/gone.apk", R.string.notify_error_tip);
        } finally {
            server.stop(0);
        }
        // A failed download must neither post success nor start the installer.
        assertNull(notified(AppDownloadService.SUCCESS_NOTIFY_ID));
        assertNull(shadowOf(app).peekNextStartedActivity());

        int closedPort;
        // Binding a socket to port 0 and closing it leaves a port that nothing listens on, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertError("http://127.0.0.1:" + closedPort + "/game.apk", R.string.notify_error_tip);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, the same unreachable URL must report the space error instead, so
        // the storage problem is what gets reported.
        assertError("http://127.0.0.1:" + closedPort + "/game.apk", R.string.notify_error_space_tip);
    }

    @Test
    public void theInternalFolderTakenWhenTheExternalOneFailsIsNotWorldWritable() throws Exception {
        // a file where the external folder should be: its download folder cannot be made
        File external = new File(Environment.getExternalStorageDirectory() + PathConfig.cacheDir);
        external.getParentFile().mkdirs();
        external.createNewFile();
        // The internal fallback sits under the app's data dir; it is created with owner-only
        // rights rwx------ so any change to them can be seen.
        File internal = new File(app.getApplicationInfo().dataDir + PathConfig.downloadDir);
        internal.mkdirs();
        Files.setPosixFilePermissions(internal.toPath(), PosixFilePermissions.fromString("rwx------"));

        // The external path is a plain file, so the download dir is expected to be the internal
        // one.
        assertEquals(internal.getPath(), StorageUtil.getDownloadDir(app));
        // Waits until the permissions differ from rwx------, meaning they have been updated;
        // whatever they become, they must not grant write to others.
        Lua.idleUntil(() -> !PosixFilePermissions.toString(Files.getPosixFilePermissions(internal.toPath())).equals("rwx------"));
        assertFalse(Files.getPosixFilePermissions(internal.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
    }
}
