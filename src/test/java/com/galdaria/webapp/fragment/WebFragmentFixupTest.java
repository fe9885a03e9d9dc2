/*
 * Robolectric tests that drive the first tab's WebFragmentFixup inside a fully set-up
 * MainActivityFixup. They call its Browser's WebViewClient and WebChromeClient callbacks directly,
 * as the WebView engine would, and check what the user would see: nav title, reload counts, error
 * overlay, swipe spinner, a loading dialog fragment tagged "load", the nav menu popup, full-screen
 * video and the file chooser. JUnit builds a new instance for each test, so every test gets a
 * fresh activity from the field initializers, and tearDown destroys it.
 */
package com.galdaria.webapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.webkit.WebViewFactory;
import android.webkit.WebViewFactoryProvider;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galdaria.webapp.RealTabHost;
import com.galdaria.webapp.activity.MainActivityFixup;
import com.galdaria.webapp.browser.Browser;
import com.galdaria.webapp.browser.listeners.ReceivedTitleListeners;
import com.galdaria.webapp.ke.R;
import com.momo.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * RealTabHost and its RealTabSpec are registered as shadows, so the activity's TabHost runs
 * through them instead of Robolectric's default shadow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class WebFragmentFixupTest {
    private static final String HOME = "http://app.example/home";
    // setup() runs create, start, resume and visible. The fields below read the finished activity,
    // so they must stay after this one in this order.
    private final ActivityController<MainActivityFixup> controller = Robolectric.buildActivity(MainActivityFixup.class).setup();
    private final MainActivityFixup activity = controller.get();
    // Right after setup the current fragment is the first tab's page. The cast fails if that tab
    // holds another fragment type.
    private final WebFragmentFixup page = (WebFragmentFixup) activity.getCurrentFragment();
    private final View view = page.getView();
    private final Browser browser = view.findViewById(R.id.browser);
    // The client the fragment installed on the Browser. Tests call its callbacks themselves to
    // simulate page loads and errors.
    private final WebViewClient client = shadowOf(browser).getWebViewClient();
    private final SwipeRefreshLayout swipe = view.findViewById(R.id.id_swipe_ly);

    // Runs the tasks posted to the main looper, so fragment transactions and posted UI work finish
    // before the test inspects the activity.
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // off the event bus
    }

    /** Title, pull to refresh, error overlay and reload (the left-menu button: MenuLeftFragmentTest). */
    @Test
    public void pageInATab() {
        assertEquals("首页", ((TextView) view.findViewById(R.id.navTitle)).getText().toString());
        page.onRefresh();
        // The shadow's reload count keeps growing for the whole test, so the reload button below
        // brings it from 1 to 2.
        assertEquals(1, shadowOf(browser).getReloadInvocations());
        // -2 is WebViewClient.ERROR_HOST_LOOKUP. Any received error must bring up the layoutError
        // overlay.
        client.onReceivedError(browser, -2, "offline", HOME);
        View error = view.findViewById(R.id.layoutError);
        assertTrue(error.isShown());
        view.findViewById(R.id.imgReload).performClick();
        assertEquals(2, shadowOf(browser).getReloadInvocations());
        // A finished page load hides the overlay again.
        client.onPageFinished(browser, HOME);
        assertFalse(error.isShown());
    }

    /** The first tab shows the swipe spinner while loading; a later tab covers its first load with the loading dialog. */
    @Test
    public void loadingDialogOnFirstLoad() {
        client.onPageStarted(browser, HOME, null);
        assertTrue(swipe.isRefreshing());
        client.onPageFinished(browser, HOME);
        assertFalse(swipe.isRefreshing());
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle();
        Browser second = activity.getCurrentFragment().getView().findViewById(R.id.browser);
        WebViewClient secondClient = shadowOf(second).getWebViewClient();
        // Two loads in the same tab: load 0 must show the "load" dialog fragment and load 1 must
        // not. Both finishes must leave none.
        for (int load = 0; load < 2; load++) {
            secondClient.onPageStarted(second, "http://app.example/discover", null);
            idle();
            assertEquals(load == 0, activity.getSupportFragmentManager().findFragmentByTag("load") != null);
            secondClient.onPageFinished(second, "http://app.example/discover");
            idle();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("load"));
        }
    }

    @Test
    public void refreshWithoutNetwork() {
        // A null active network makes the app see no connectivity.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The spinner is turned on first, which proves onRefresh turns it off when offline.
        swipe.setRefreshing(true);
        page.onRefresh();
        assertEquals("暂无网络", ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
        // No reload at all: the refresh stops before it reaches the browser.
        assertEquals(0, shadowOf(browser).getReloadInvocations());
    }

    /** The nav menu's 100 shares the page through the share chooser, 200 opens the scanner. */
    @Test
    public void navMenuSharesAndScans() {
        // Item 0 is picked on the first pass and item 1 on the second. The popup is opened again
        // each time, because picking an item dismisses it.
        for (int item = 0; item < 2; item++) {
            view.findViewById(R.id.share).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            ListView list = popup.getContentView().findViewById(R.id.lvActionMenus);
            assertEquals(2, list.getCount());
            // Clicks position item with the adapter's own row view, using the position as the id
            // too.
            list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
            assertFalse(popup.isShowing());
        }
        // After the loop, the share pick has left an AlertDialog titled with the page title, and
        // the scan pick has started CaptureActivity.
        assertEquals(browser.getTitle(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** Full-screen video in the activity's frameLayout, file choosers, page titles through the chrome client. */
    @Test
    public void chromeClientVideoFilesAndTitle() {
        WebChromeClient chrome = shadowOf(browser).getWebChromeClient();
        FrameLayout full = activity.findViewById(R.id.frameLayout);
        View video = new View(activity);
        boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        // Showing the custom view puts it into the activity's frameLayout and hides the browser.
        assertTrue(video.isShown());
        assertFalse(browser.isShown());
        chrome.onHideCustomView();
        assertTrue(hidden[0]);
        assertFalse(full.isShown());
        assertTrue(browser.isShown());

        // The WebView engine's part of a file chooser: its result is the picked file.
        Object statics = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{WebViewFactoryProvider.Statics.class},
                (p, m, a) -> new Uri[]{((Intent) a[1]).getData()});
        // The provider proxy answers every method with the Statics proxy. That proxy answers every
        // method with a one-element array holding the data of its second argument, which is an
        // Intent.
        ReflectionHelpers.setStaticField(WebViewFactory.class, "sProviderInstance", Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{WebViewFactoryProvider.class}, (p, m, a) -> statics));
        Object[] chosen = {null};
        // The params' createIntent gives ACTION_GET_CONTENT, so the test can check that this is
        // the intent the fragment starts for a result.
        chrome.onShowFileChooser(browser, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        });
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
        // The result is fed back into the activity's onActivityResult, which must hand the picked
        // Uri to the callback passed above.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/1")));
        assertEquals(Uri.parse("content://files/1"), ((Uri[]) chosen[0])[0]);

        String[] got = {null};
        // A listener added to the browser's own list must receive titles that arrive through the
        // chrome client.
        browser.receivedTitleListeners.add(new ReceivedTitleListeners.ReceivedTitleListener() {
            public void run(Context context, Browser b, String title) { got[0] = title; }
        });
        chrome.onReceivedTitle(browser, "Page");
        assertEquals("Page", got[0]);
        // The page title reaches listeners but leaves the nav title unchanged.
        assertEquals("首页", ((TextView) view.findViewById(R.id.navTitle)).getText().toString());
    }
}
