/*
 * Robolectric tests of WebActivity opened on URL with an optional titleText. open() builds the
 * activity through setup. The tests take the WebViewClient from the Browser's shadow and call its
 * callbacks by hand, as the WebView would, then idle the main looper where the activity posts its
 * UI changes. They cover the loading dialog, the title, the back button, the error view with its
 * reload, and the no-network toast.
 */
package com.galdaria.webapp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galdaria.webapp.browser.Browser;
import com.galdaria.webapp.ke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    private static final String URL = "http://localhost/page";

    /**
     * With a null title the extra is left out entirely, which is the case where the page's own
     * title has to fill navTitle.
     */
    private static WebActivity open(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", URL);
        return Robolectric.buildActivity(WebActivity.class, title == null ? intent : intent.putExtra("titleText", title)).setup().get();
    }

    private static String title(WebActivity a) {
        return ((TextView) a.findViewById(R.id.navTitle)).getText().toString();
    }

    @Test
    public void showsThePageUnderItsTitleWithLoadingDialogAndBack() {
        WebActivity a = open("News");
        Browser b = a.findViewById(R.id.browser);
        WebViewClient client = shadowOf(b).getWebViewClient();
        assertEquals(URL, shadowOf(b).getLastLoadedUrl());
        assertEquals("News", title(a));
        client.onPageStarted(b, URL, null);
        // The dialog's show may be posted, so the looper is idled before checking it; the same
        // holds for the dismissal after onPageFinished.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        client.onPageFinished(b, URL);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("News", title(a));
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void errorViewReloadsAndThePageTitleStandsInForAMissingOne() {
        WebActivity a = open(null);
        Browser b = a.findViewById(R.id.browser);
        WebViewClient client = shadowOf(b).getWebViewClient();
        client.onReceivedError(b, -2, "host lookup", URL);
        View reload = a.findViewById(R.id.imgReload);
        assertTrue(reload.isShown());
        reload.performClick();
        // A click on the error view asks the Browser to reload exactly once.
        assertEquals(1, shadowOf(b).getReloadInvocations());
        String pageTitle = b.getTitle();
        // A finished page hides the error view and shows the Browser again; with no titleText,
        // navTitle takes b.getTitle().
        client.onPageFinished(b, URL);
        assertFalse(reload.isShown());
        assertTrue(b.isShown());
        assertEquals(pageTitle, title(a));

        // With no active network, onPageStarted alone is expected to show the toast and bring the
        // error view back.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        client.onPageStarted(b, URL, null);
        assertEquals("暂无网络", ShadowToast.getTextOfLatestToast());
        assertTrue(reload.isShown());
    }
}
