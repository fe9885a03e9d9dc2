package com.galdaria.webapp.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galdaria.webapp.AppServerProcess;
import com.galdaria.webapp.RealTabHost;
import com.galdaria.webapp.activity.MainActivityFixup;
import com.galdaria.webapp.activity.WebActivity;
import com.galdaria.webapp.ke.R;
import com.galdaria.webapp.modes.AdveMode;
import com.galdaria.webapp.service.DownloadAdveService;
import com.galdaria.webapp.utils.ObjectSerializer;
import com.galdaria.webapp.utils.SPUtils;
import com.google.gson.Gson;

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

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static com.galdaria.webapp.AppServerProcess.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The start (splash, guide, cached ad) and the ad download, with the server stand-in answering. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class SplashFragmentTest {

    // A relative path, resolved against the working directory just as AppServerProcess does with
    // its stubs folder.
    private static final String SAMPLE = "stubs/server/sample/";
    private final Application app = RuntimeEnvironment.getApplication();
    // A test may launch more than once, so every controller is kept and tearDown takes each
    // through pause, stop and destroy.
    private final List<ActivityController<?>> launched = new ArrayList<>();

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
        // The ad picture is stored in the external cache, so the shadow environment must report
        // that storage as mounted.
        ShadowEnvironment.setExternalStorageState(app.getExternalCacheDir(), Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : launched) {
            c.pause().stop().destroy();
        }
    }

    private Activity launch() {
        Activity a = start();
        // 3 s of looper time covers the splash delay; the first test sees the guide after the same
        // 3 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return a;
    }

    private Activity start() {
        ActivityController<MainActivityFixup> c = Robolectric.buildActivity(MainActivityFixup.class).setup();
        launched.add(c);
        return c.get();
    }

    private static View splash(Activity a) {
        // Looked up in the platform fragment manager, not the support one; null once the splash
        // has been removed.
        SplashFragment splash = (SplashFragment) a.getFragmentManager().findFragmentByTag("splashFragment");
        return splash == null ? null : splash.getView();
    }

    private void cacheAd() throws Exception {
        // isfirst false skips the guide, and the ad is stored the way a previous run would have
        // stored it: the sample answer parsed by Gson, then serialized with ObjectSerializer.
        SPUtils.put(app, "isfirst", false);
        SPUtils.put(app, "advName", "ad1.png");
        String json = new String(Files.readAllBytes(Paths.get(SAMPLE + "api/adve.json")), "UTF-8");
        SPUtils.put(app, "advObject", ObjectSerializer.serialize(new Gson().fromJson(json, AdveMode.class)));
        Files.copy(Paths.get(SAMPLE + "files/ad1.png"), new File(app.getExternalCacheDir(), "ad1.png").toPath());
    }

    private Intent nextService() {
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void firstLaunchShowsSplashThenGuideAndDownloadsTheAd() throws Exception {
        Activity a = start();
        // The splash reads the same version as the about screen, shown here as "© WebApp V1.0(1)".
        assertEquals("© WebApp V1.0(1)", ((TextView) splash(a).findViewById(R.id.tv_about)).getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        GuideFragment guide = (GuideFragment) a.getFragmentManager().findFragmentByTag("guideFragment");
        View enter = guide.getView().findViewById(R.id.tvInNew);
        assertEquals(View.GONE, enter.getVisibility());
        ViewGroup banner = (ViewGroup) guide.getView().findViewById(R.id.banner);
        ((ViewPager) banner.getChildAt(0)).setCurrentItem(2);
        // The enter button stays hidden until the pager reaches item 2, the third page.
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The ad download: the new ad is kept and its picture fetched into the external cache.
        assertTrue(await(5000, () -> !SPUtils.get(app, "advObject", "").equals("")));
        // Robolectric records services as started but does not run them, so the test builds
        // DownloadAdveService itself from the captured intent, with start id 1.
        Intent download = nextService();
        assertEquals(DownloadAdveService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownloadAdveService.class, download).create().startCommand(0, 1);
        assertTrue(await(5000, () -> "ad1.png".equals(SPUtils.get(app, "advName", ""))));
        // The downloaded picture must match the sample file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(SAMPLE + "files/ad1.png")),
                Files.readAllBytes(new File(app.getExternalCacheDir(), "ad1.png").toPath()));
        enter.performClick();
        // The enter button posts CheckUpdate: the update prompt shows.
        assertTrue(await(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        assertFalse(guide.isAdded());
        assertTrue(await(2000, () -> splash(a) == null));
    }

    @Test
    public void laterLaunchShowsTheCachedAdThatOpensItsPage() throws Exception {
        cacheAd();
        View splash = splash(launch());
        // The skip button shows because a cached ad is on the splash.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btnSkip).getVisibility());
        splash.findViewById(R.id.ivAdvertisement).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://app.example/promo", web.getStringExtra("url"));
        // The picture loads after the click, so the test waits for the ImageView to get a
        // drawable.
        assertTrue(await(5000, () -> ((ImageView) splash.findViewById(R.id.ivAdvertisement)).getDrawable() != null));
    }

    @Test
    public void cachedAdLeavesBySkipOrTimerAndIsNotFetchedAgain() throws Exception {
        cacheAd();
        Activity a = launch();
        splash(a).findViewById(R.id.btnSkip).performClick();
        shadowOf(getMainLooper()).idle();
        assertNull(splash(a));
        // Both ways post CheckUpdate: each brings a new update prompt.
        assertTrue(await(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        Activity b = launch();
        // This launch waits for the splash timer instead of skipping, so it waits longer than the
        // 3 s already idled.
        assertTrue(await(6000, () -> splash(b) == null));
        assertTrue(await(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != prompt));
        // No download service starts, because the cached ad is the current one.
        assertNull(nextService());
    }

    /** The launcher on a device whose external storage is gone. */
    public static class NoExternalStorage extends MainActivityFixup {
        /**
         * Stands for missing external storage: the cached ad's picture cannot be found, and the
         * splash must still close.
         */
        @Override
        public File getExternalCacheDir() {
            return null;
        }
    }

    @Test
    public void cachedAdWithoutExternalStorageClosesTheSplash() throws Exception {
        cacheAd();
        ActivityController<NoExternalStorage> c = Robolectric.buildActivity(NoExternalStorage.class).setup();
        launched.add(c);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(splash(c.get()));
    }

    @Test
    public void splashRestartedDuringItsDelayRedirectsOnce() {
        ActivityController<MainActivityFixup> c = Robolectric.buildActivity(MainActivityFixup.class).setup();
        launched.add(c);
        // Stopping and restarting during the splash delay must still lead to the guide only once,
        // with the activity left running.
        c.pause().stop().restart().start().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNotNull(c.get().getFragmentManager().findFragmentByTag("guideFragment"));
        assertNull(splash(c.get()));
        assertFalse(c.get().isFinishing());
    }

    @Test
    public void plainDismissalStoresNoAdThatIsNot200OrWithoutNetwork() throws Exception {
        SPUtils.put(app, "isfirst", false);
        // An ad answer whose code is not "200" must store nothing, and the splash closes as usual.
        AppServerProcess.put("api/adve.json", "{\"code\":\"500\"}");
        assertNull(splash(launch()));
        assertTrue(await(5000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AppServerProcess.reset();
        // The second launch has no network, so no ad request can succeed.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        launch();
        // A condition that never holds just runs the looper for about 1 s, giving any stray
        // request time to land before the checks.
        await(1000, () -> false);
        assertEquals("", SPUtils.get(app, "advObject", ""));
        assertNull(nextService());
    }
}
