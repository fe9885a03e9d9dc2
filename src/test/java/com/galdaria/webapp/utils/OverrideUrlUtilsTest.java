/*
 * Checks that OverrideUrlUtils' share, login and qrcoder handlers consume their URL (return true)
 * but only show a toast when their feature flag is off or the network is down. They must start no
 * dialog and no activity in those cases.
 */
package com.galdaria.webapp.utils;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.galdaria.webapp.ke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OverrideUrlUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app with one feature flag off. */
    private Context without(final int flag) {
        // The wrapper's getResources is called for each lookup, but every Resources it builds
        // shares the app's assets, metrics and configuration, so only the one flag differs.
        final Resources res = app.getResources();
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public boolean getBoolean(int id) {
                        // The chosen flag reads as false and every other boolean keeps the app's
                        // value. A flag already false stays false.
                        return id != flag && super.getBoolean(id);
                    }
                };
            }
        };
    }

    @Test
    public void featureFlagsOffAndNetworkOffOnlyToast() {
        // share is given the context with is_share off.
        assertTrue(OverrideUrlUtils.share(without(R.bool.is_share), "http://local/share?title=T"));
        assertEquals("你没有开通分享功能哦!", ShadowToast.getTextOfLatestToast());
        assertTrue(OverrideUrlUtils.login(without(R.bool.is_login), null, "http://local/login?platform=qq"));
        assertEquals("你没有开通联合登陆功能哦!", ShadowToast.getTextOfLatestToast());
        assertTrue(OverrideUrlUtils.qrcoder(without(R.bool.is_qcode), "http://local/qrcoder?"));
        assertEquals("您没有开通扫一扫功能哦!", ShadowToast.getTextOfLatestToast());

        // From here the real app context is used, so the flags are on and only the missing network
        // stops the handlers.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertTrue(OverrideUrlUtils.share(app, "http://local/share?title=T"));
        assertTrue(OverrideUrlUtils.login(app, null, "http://local/login?platform=qq"));
        // Five toasts: three for the flags and two for the offline calls. qrcoder is not called
        // offline.
        assertEquals(5, ShadowToast.shownToastCount());
        assertEquals("请链接网络！", ShadowToast.getTextOfLatestToast());
        // No dialog and no started activity: the toasts are the only effect.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
