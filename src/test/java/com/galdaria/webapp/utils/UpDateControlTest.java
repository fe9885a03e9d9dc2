/*
 * Tests the app's update check end to end against AppServerProcess. Each test gets a fresh
 * MainActivityFixup and a mounted external storage, then posts a CheckUpdate on the default
 * EventBus. The answer arrives asynchronously, so results are polled with await. A newer version
 * must lead to a dialog, a progress notification, a download to external storage and an install
 * intent. A same-version answer or a missing network must lead to no dialog.
 */
package com.galdaria.webapp.utils;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.Button;

import com.galdaria.webapp.AppServerProcess;
import com.galdaria.webapp.RealTabHost;
import com.galdaria.webapp.activity.MainActivityFixup;
import com.galdaria.webapp.modes.CheckUpdate;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.file.Files;
import java.nio.file.Paths;

import de.greenrobot.event.EventBus;

import static com.galdaria.webapp.AppServerProcess.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A CheckUpdate event asks api_updata; a newer version is offered, downloaded and installed. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class UpDateControlTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // Rebuilt in setUp and destroyed in tearDown, so each test's CheckUpdate meets a single live
    // activity.
    private ActivityController<MainActivityFixup> main;

    @BeforeClass
    public static void startServer() throws Exception {
        AppServerProcess.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AppServerProcess.stop();
    }

    @Before
    public void setUp() throws Exception {
        AppServerProcess.reset();
        // The update file is written under the external storage directory, so storage is reported
        // mounted before the activity starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The activity is set up before any post, so it is live when the CheckUpdate is sent.
        main = Robolectric.buildActivity(MainActivityFixup.class).setup();
    }

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        EventBus.getDefault().post(new CheckUpdate());
        // Up to 5 s for the server's answer to turn into the offer dialog.
        assertTrue(await(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现最新版本\n", shadowOf(dialog).getMessage().toString());
        Button update = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("马上更新", update.getText().toString());
        // The package is installed only when it is this app's, signed like it.
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The signature goes on the installed package's info. The same object is then registered
        // as the archive info for the download path, so the downloaded file looks like this app's
        // package with matching signatures.
        own.signatures = new Signature[] {new Signature("0102")};
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(
                Environment.getExternalStorageDirectory() + "/update.app", own);
        // Accepting the offer must dismiss the dialog and start the download with a progress
        // notification.
        update.performClick();
        assertFalse(dialog.isShowing());
        ShadowNotificationManager notes = shadowOf(app.getSystemService(NotificationManager.class));
        // The first notification's progress bar runs to a maximum of 100.
        assertEquals(100, notes.getAllNotifications().get(0).extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        // The install intent comes only after the download ends, so the test polls for it.
        assertTrue(await(5000, () -> shadowOf(app).peekNextStartedActivity() != null));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named by the install intent's data must hold exactly the bytes the server sent.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/sample/files/app-update.apk")),
                Files.readAllBytes(Paths.get(install.getData().getPath())));
        // The progress notification is gone once the install intent has been sent.
        assertEquals(0, notes.size());
    }

    @Test
    public void noOfferForTheSameVersionOrWithoutNetwork() throws Exception {
        // The server answers with version 1, which per the test name matches the installed
        // version, so no offer is expected.
        AppServerProcess.put("api/update.json", "{\"datas\":{\"v_no\":1}}");
        EventBus.getDefault().post(new CheckUpdate());
        // A condition that is never true just waits the full second, giving the request time to
        // answer. The result is ignored.
        await(1000, () -> false);
        // The default answer again offers an update (as in the first test), so any missing dialog
        // after this point comes from the missing network alone.
        AppServerProcess.reset();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        EventBus.getDefault().post(new CheckUpdate());
        await(1000, () -> false);
        // Neither post produced a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
