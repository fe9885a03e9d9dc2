/*
 * Robolectric tests of the Browser's WebViewClient and its javascript bridge, reached through a
 * WebActivity opened on URL. Each test calls open() and then drives shouldOverrideUrlLoading or
 * onPageFinished directly. It reads the outcome back from the shadow application's started
 * activities, the Browser's shadow and settings, the shown dialogs and toasts, and the
 * UMSocialService log. UMSocialService keeps a static signed-in account, so signOut clears it
 * after every test to keep one test's user from leaking into the next.
 */
package com.galdaria.webapp.browser;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.galdaria.webapp.activity.WebActivity;
import com.galdaria.webapp.ke.R;
import com.momo.zxing.activity.CaptureActivity;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserClientTest {
    private static final String URL = "http://localhost/page";
    /**
     * Activities started by the app queue up in this application's shadow; each
     * getNextStartedActivity takes off the oldest one, or null when none is left.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Browser b;
    private WebViewClient client;

    private void open() {
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", URL);
        b = Robolectric.buildActivity(WebActivity.class, intent).setup().get().findViewById(R.id.browser);
        client = shadowOf(b).getWebViewClient();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clearing the active network in the shared ConnectivityManager shadow makes every later
     * connectivity check report no network.
     */
    private static void networkOff() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @After
    public void signOut() {
        UMSocialService.clearAccount();
    }

    @Test
    public void intercepts_tel_sms_qq_and_scanLinks_andLetsOthersLoad() {
        open();
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        String[] links = {"tel:10086", "sms:10086", "mqqwpa://im/chat?uin=1", "http://local/qrcoder?"};
        // Expected results in link order: "action data" for the first three, the started class for
        // the scan link; the sms link comes out as smsto:.
        String[] opens = {"android.intent.action.DIAL tel:10086", "android.intent.action.SENDTO smsto:10086",
                "android.intent.action.VIEW mqqwpa://im/chat?uin=1", CaptureActivity.class.getName()};
        for (int i = 0; i < links.length; i++) {
            assertTrue(client.shouldOverrideUrlLoading(b, links[i]));
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(opens[i], i < 3 ? opened.getAction() + " " + opened.getData() : opened.getComponent().getClassName());
        }
        // An ordinary http link returns false, so the WebView loads it itself and no activity is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(b, "http://localhost/other"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cacheModeFollowsTheOriginalUrl_evenAfterThePageFinished() {
        open();
        // The cache decision below is still made against the url given at open, even after a page
        // has finished.
        client.onPageFinished(b, URL);
        networkOff();
        client.shouldOverrideUrlLoading(b, URL);
        // Same url with no network: cache only and DOM storage on. Any other url: no cache and DOM
        // storage off.
        assertEquals(WebSettings.LOAD_CACHE_ONLY, b.getSettings().getCacheMode());
        assertTrue(b.getSettings().getDomStorageEnabled());
        client.shouldOverrideUrlLoading(b, "http://localhost/other");
        assertEquals(WebSettings.LOAD_NO_CACHE, b.getSettings().getCacheMode());
        assertFalse(b.getSettings().getDomStorageEnabled());
    }

    @Test
    public void bridgeWorksWhenThePageCallsItOnItsOwnThread() throws Exception {
        open();
        UMSocialService.setAccount("u1", Collections.<String, Object>singletonMap("name", "Ann"));
        client.onPageFinished(b, URL);
        // Finishing the page injects a script that hands the page's descFunction() result to the
        // bridge's getDescription.
        assertEquals("javascript:window.local_obj.getDescription(descFunction())", shadowOf(b).getLastLoadedUrl());
        final Browser.InJavaScriptLocalObj js = (Browser.InJavaScriptLocalObj) shadowOf(b).getJavascriptInterface("local_obj");
        final Throwable[] failure = new Throwable[1];
        // WebView calls bridge methods on its own thread, so they are called from one here, and
        // each call must not touch the UI directly.
        Thread bridge = new Thread(() -> {
            try {
                js.getDescription("Daily news");
                js.share("{title:'Today',content:'Rain',imageurl:'',targetUrl:'" + URL + "'}");
                js.login("{platform:'qq',callbackMethod:'signedIn'}");
                js.qrcoder();
                js.cleanCache();
            } catch (Throwable t) {
                failure[0] = t;
            }
        }, "JavaBridge");
        bridge.start();
        bridge.join();
        assertNull(failure[0]);
        // Nothing is started before the idle, so the bridge only posts its work to the main
        // looper; the idle below runs it in call order.
        assertNull(shadowOf(app).getNextStartedActivity());
        idle();
        assertEquals("Daily news", b.description);
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The share chooser, titled with the share's title, is second to last because a later call
        // shows one more dialog after it.
        assertEquals("Today", shadowOf((AlertDialog) shown.get(shown.size() - 2)).getTitle().toString());
        // The login callback loads a script that calls the named callbackMethod with the account's
        // name, uid and platform as JSON.
        assertEquals("javascript:signedIn('{\"name\":\"Ann\",\"uid\":\"u1\",\"platform\":\"qq\"}')", shadowOf(b).getLastLoadedUrl());
        assertEquals(CaptureActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(b).wasClearCacheCalled());
    }

    @Test
    public void shareLinkOpensTheChooserWithTheDecodedItem() {
        open();
        // The query is URL-encoded and the urls are wrapped in single quotes; the test expects '+'
        // as a space, the quotes stripped, and %26 and %3D in targeturl turned back into & and =.
        assertTrue(client.shouldOverrideUrlLoading(b, "http://local/share?title=%E4%BB%8A%E6%97%A5+%E6%96%B0%E9%97%BB"
                + "&content=Rain%2C+then+sun&imageurl='http://localhost/a.png'&targeturl='http://localhost/a?id=1%26from%3Dweb'"));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("今日 新闻", shadowOf(chooser).getTitle().toString());
        // Item 0 is the weixin target; the UMSocialService stub logs what would have been shared,
        // so the last log line shows the decoded fields.
        shadowOf(chooser).clickOnItem(0);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UMSocialService");
        assertEquals("nothing shared to weixin: Rain, then sun, http://localhost/a.png, http://localhost/a?id=1&from=web",
                logs.get(logs.size() - 1).msg);
    }

    @Test
    public void loginLinkForwardsTheUser_andAFailedSignInLoadsNothing() {
        open();
        UMSocialService.setAccount("u1", Collections.<String, Object>singletonMap("name", "Ann Lee"));
        assertTrue(client.shouldOverrideUrlLoading(b, "http://local/login?platform=qq&forwardurl='http://localhost/back?from=1'"));
        // The forward url gets platform, uid and name appended, each pair ending in &; the space
        // in the name is form-encoded as '+'.
        assertEquals("http://localhost/back?from=1&platform=qq&uid=u1&name=Ann+Lee&", shadowOf(b).getLastLoadedUrl());
        UMSocialService.clearAccount();
        // With no account the sign-in fails: a toast shows and the last loaded url stays the one
        // from the earlier login.
        assertTrue(client.shouldOverrideUrlLoading(b, "http://local/login?platform=sina&forwardurl='http://localhost/other'"));
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals("http://localhost/back?from=1&platform=qq&uid=u1&name=Ann+Lee&", shadowOf(b).getLastLoadedUrl());
    }

    @Test
    public void cleanCacheLinkClearsWebViewCacheAndCacheFolderUnderAProgressDialog() throws Exception {
        // A file is put into the cache folder before the activity opens, so the test can see that
        // folder emptied.
        File cached = new File(app.getCacheDir(), "page.cache");
        assertTrue(cached.createNewFile());
        open();
        assertTrue(client.shouldOverrideUrlLoading(b, "http://local/cleanCache?"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The WebView cache, disk files included, is cleared at once, while the folder is emptied
        // in the background; the loop waits up to 100 rounds of 20 ms sleep plus 1 s of looper
        // time for the dialog to close.
        assertTrue(shadowOf(b).didClearCacheIncludeDiskFiles());
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertFalse(cached.exists());
        assertFalse(progress.isShowing());
    }
}
