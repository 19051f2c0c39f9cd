/*
 * Robolectric tests for the splash flow against an UpdateServer that serves a temporary folder on
 * the port of update_url. The cases are: no server, a matching version, a newer version that is
 * downloaded and sent to the installer, and a newer version whose APK is missing, either cancelled
 * or failing. The waits go through AppStart.await, which idles the main looper while the app's
 * threads run.
 */
package com.pellefen.safe.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.pellefen.safe.AppStart;
import com.pellefen.safe.R;
import com.pellefen.safe.Screens;
import com.pellefen.safe.stubs.UpdateServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private UpdateServer server;
    /**
     * Fixed payload served as safe.apk; the install test compares the downloaded file with it byte
     * for byte.
     */
    private final byte[] apk = { 'P', 'K', 3, 4, 42 };

    /** Serves an update.xml of the given version whose apkurl names the given file. */
    private void serve(String version, String apkName) throws Exception {
        // The port has to match update_url, since the app fetches from that URL; apkurl points
        // back at the same server on 127.0.0.1.
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.update_url)).getPort();
        Files.write(folder.newFile("update.xml").toPath(), ("<info><version>" + version
                + "</version><description>新版本说明</description><apkurl>http://127.0.0.1:" + port + "/"
                + apkName + "</apkurl></info>").getBytes("UTF-8"));
        // safe.apk is always written, so an apkurl naming missing.apk makes the download fail
        // while the check itself succeeds.
        Files.write(folder.newFile("safe.apk").toPath(), apk);
        server = new UpdateServer(port, folder.getRoot());
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private static AlertDialog awaitOffer() throws InterruptedException {
        AppStart.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void failedUpdateCheckGoesOnToMain() throws Exception {
        // No server is started, so the check fails, yet the splash still starts MainActivity and
        // finishes.
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), Screens.awaitStart(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void currentVersionGoesOnToMain() throws Exception {
        serve("1.0", "safe.apk");
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), Screens.awaitStart(splash).getComponent().getClassName());
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Version 2.0 differs from the installed version name, so the offer dialog appears with
        // the served description.
        serve("2.0", "safe.apk");
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog offer = awaitOffer();
        assertEquals("新版本说明", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the click, so the progress dialog is already showing before the download
        // ends.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The installer intent is the next started activity, and its data path is where the APK
        // was saved.
        Intent install = Screens.awaitStart(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void cancelOrAFailedDownloadGoesOnToMain() throws Exception {
        serve("2.0", "missing.apk");
        Activity splash = Robolectric.setupActivity(SplashActivity.class);
        awaitOffer().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(MainActivity.class.getName(), Screens.awaitStart(splash).getComponent().getClassName());

        // Clears the first run's dialog so awaitOffer waits for the new splash's dialog instead of
        // returning the old one.
        ShadowAlertDialog.reset();
        splash = Robolectric.setupActivity(SplashActivity.class);
        awaitOffer().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), Screens.awaitStart(splash).getComponent().getClassName());
        // A failed download shows the failure toast and still goes on to the main screen.
        assertEquals("更新失败", ShadowToast.getTextOfLatestToast());
    }
}
