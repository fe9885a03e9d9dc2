/*
 * Robolectric tests of MainActivityFixup's bottom tabs. Each test gets a fresh activity taken
 * through setup and finds the framework TabHost by android.R.id.tabhost. tab() switches to a tab
 * and returns the view of the current fragment, and the tests then read that view's title, its
 * Browser shadow or the tab indicators. The RealTabHost shadows let the real TabHost build
 * indicators as on a device, and tearDown destroys the activity after every test.
 */
package com.galdaria.webapp.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.galdaria.webapp.RealTabHost;
import com.galdaria.webapp.browser.Browser;
import com.galdaria.webapp.ke.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MainActivityFixupTest {
    // JUnit makes a new instance for each test method, so these initialisers build a fresh
    // activity each time; setup has already run create, start and resume before the tab host is
    // looked up.
    private final ActivityController<MainActivityFixup> controller = Robolectric.buildActivity(MainActivityFixup.class).setup();
    private final MainActivityFixup activity = controller.get();
    private TabHost tabs = (TabHost) activity.findViewById(android.R.id.tabhost);

    // Idling the main looper lets the fragment transaction queued by the tab change run, so
    // getCurrentFragment returns tab i's page and not the one before it.
    private View tab(int i) {
        tabs.setCurrentTab(i);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getCurrentFragment().getView();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // off the event bus
    }

    /** Each tab of bottom.json hosts a page loading its url under its title. */
    @Test
    public void tabsLoadTheirPages() {
        // One row per tab, in tab order: the title expected in the page's navTitle, then the url
        // its Browser loaded last.
        String[][] pages = {{"首页", "http://app.example/home"}, {"发现", "http://app.example/discover"},
                {"我的", "http://app.example/mine"}};
        assertEquals(3, tabs.getTabWidget().getTabCount());
        for (int i = 0; i < 3; i++) {
            View page = tab(i);
            assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.navTitle)).getText().toString());
            assertEquals(pages[i][1], shadowOf((Browser) page.findViewById(R.id.browser)).getLastLoadedUrl());
        }
    }

    /** Style 1 shows icon and text, 2 the icon alone, 3 the text alone; the selected tab takes the press colours. */
    @Test
    public void tabStylesAndColours() {
        boolean[][] shown = {{true, true}, {true, false}, {false, true}};
        for (int i = 0; i < 3; i++) {
            View indicator = tabs.getTabWidget().getChildTabViewAt(i);
            TextView title = (TextView) indicator.findViewById(R.id.tab_title);
            assertEquals(shown[i][0], ((ImageView) indicator.findViewById(R.id.ivTabIcon)).getDrawable() != null);
            assertEquals(shown[i][1], title.isShown() && title.length() > 0);
            // getCurrent resolves the indicator's background for its current state: tab 0 is the
            // selected one after setup and expects 0xffbbdefb, while tabs 1 and 2 expect plain
            // white.
            assertEquals(i == 0 ? 0xffbbdefb : 0xffffffff, ((ColorDrawable) indicator.getBackground().getCurrent()).getColor());
            if (shown[i][1]) {
                // Only checked where the title shows, because style 2 hides the text.
                assertEquals(i == 0 ? 0xff1565c0 : 0xff757575, title.getCurrentTextColor());
            }
        }
    }

    /** Coming back to a tab reloads its first url only when its page was left. */
    @Test
    public void returningToATabReloadsALeftPage() {
        Browser browser = (Browser) tab(0).findViewById(R.id.browser);
        ShadowWebView web = shadowOf(browser);
        // Finishing the page makes the client load an injected script; that url is kept so an
        // unchanged value later proves that no reload happened.
        web.getWebViewClient().onPageFinished(browser, "http://app.example/home");
        String injected = web.getLastLoadedUrl();
        web.pushEntryToHistory("http://app.example/home"); // the page stays; only scripts ran
        tab(1);
        // The history's current entry is still the tab's first url, so coming back leaves the
        // script as the last load.
        tab(0);
        assertEquals(injected, web.getLastLoadedUrl());
        web.pushEntryToHistory("http://app.example/next"); // a link followed in the page
        tab(1);
        tab(0);
        // Now the history moved on to /next, so returning loads the tab's first url again.
        assertEquals("http://app.example/home", web.getLastLoadedUrl());
    }
}
