/*
 * Checks that the app is already registered with Umeng push once the application has started, and
 * how its notification click handler routes a message. With after_open "go_custom" it opens
 * MessageActivity carrying the title and the custom text. With "go_url" it opens WebActivity
 * carrying the title and the url.
 */
package com.galdaria.webapp.manage;

import android.app.Application;
import android.content.Intent;

import com.galdaria.webapp.activity.MessageActivity;
import com.galdaria.webapp.activity.WebActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushManageTest {

    @Test
    public void registersOnStartAndOpensClickedMessagesAndUrls() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the application before the test runs, so a non-empty id shows that
        // registration happened at start.
        assertFalse(UmengRegistrar.getRegistrationId(app).isEmpty());
        UMessage msg = new UMessage();
        msg.title = "Sale";
        msg.custom = "Half price today";
        msg.url = "http://localhost/sale";
        msg.after_open = "go_custom";
        // The handler the app installed on the PushAgent. It is called directly, as a notification
        // click would.
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Sale", opened.getStringExtra("titleText"));
        assertEquals("Half price today", opened.getStringExtra("pushMessage"));

        // The same message is reused, and only after_open changes, so the target activity depends
        // on that field alone.
        msg.after_open = "go_url";
        PushAgent.getInstance(app).getNotificationClickHandler().handleMessage(app, msg);
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Sale", opened.getStringExtra("titleText"));
        assertEquals("http://localhost/sale", opened.getStringExtra("url"));
    }
}
