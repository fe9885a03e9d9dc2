/*
 * One Robolectric test of the left drawer on MainActivityFixup. It opens the drawer with the
 * current page's ivOpenLeft button and advances the looper while calling computeScroll by hand
 * until the drawer is fully open. It then checks the scaled and shifted content, the menu list and
 * its item that opens a page, and the header that starts AboutActivity.
 */
package com.galdaria.webapp.fragment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galdaria.webapp.RealTabHost;
import com.galdaria.webapp.activity.AboutActivity;
import com.galdaria.webapp.activity.MainActivityFixup;
import com.galdaria.webapp.activity.WebActivity;
import com.galdaria.webapp.ke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class MenuLeftFragmentTest {

    /** The left drawer (and the page's left-menu button): the drawer slides in over the shrunk page; items open pages, the header About. */
    @Test
    public void leftDrawer() {
        ActivityController<MainActivityFixup> controller = Robolectric.buildActivity(MainActivityFixup.class).setup();
        MainActivityFixup activity = controller.get();
        activity.getCurrentFragment().getView().findViewById(R.id.ivOpenLeft).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.id_drawerLayout);
        // The drawer's slide only advances in computeScroll, which normally runs when drawing; 20
        // steps of 50 ms give it 1 s of looper time to settle.
        for (int i = 0; i < 20; i++) { // frames draw nothing here: settle the drawer as drawing would
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        View menu = activity.getSupportFragmentManager().findFragmentByTag("LEFT").getView();
        View content = drawer.getChildAt(0);
        // When open, the content is shrunk to 0.8 and shifted right by exactly the menu's width,
        // so it sits beside the menu.
        assertEquals(0.8f, content.getScaleX(), 0.001f);
        assertEquals(menu.getWidth(), content.getTranslationX(), 0.001f);

        ListView list = menu.findViewById(R.id.listView);
        assertEquals(3, list.getCount());
        // A null convertView makes the adapter build a fresh view for item 1, whose left compound
        // drawable is its icon.
        TextView help = (TextView) list.getAdapter().getView(1, null, list);
        assertNotNull(help.getCompoundDrawables()[0]);
        // Position 1 and id 1 fire the list's item-click listener as a tap on that row would.
        list.performItemClick(help, 1, 1);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("帮助", page.getStringExtra("titleText"));
        assertEquals("http://app.example/help", page.getStringExtra("url"));
        menu.findViewById(R.id.layout_icon).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause().stop().destroy(); // off the event bus
    }
}
