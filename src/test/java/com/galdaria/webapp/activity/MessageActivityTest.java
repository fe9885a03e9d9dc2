/*
 * Robolectric test that starts MessageActivity with the titleText and pushMessage extras and
 * expects them in navTitle and msg, then checks that the back button finishes the activity.
 */
package com.galdaria.webapp.activity;

import android.content.Intent;
import android.widget.TextView;

import com.galdaria.webapp.ke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void showsThePushedTitleAndMessage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)
                .putExtra("titleText", "Sale").putExtra("pushMessage", "Half price today");
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("Sale", ((TextView) a.findViewById(R.id.navTitle)).getText().toString());
        assertEquals("Half price today", ((TextView) a.findViewById(R.id.msg)).getText().toString());
        // The click runs the back listener synchronously, and finish() marks the activity as
        // finishing at once, so isFinishing can be asserted without idling.
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }
}
