/*
 * Robolectric test that takes AboutActivity through setup, then checks the version line and that
 * its back button closes the screen.
 */
package com.galdaria.webapp.activity;

import android.widget.TextView;

import com.galdaria.webapp.ke.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** The about screen shows " V" + versionName + inside_version_code; its back button closes it. */
    @Test
    public void showsVersionAndGoesBack() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(" V1.0(1)", ((TextView) about.findViewById(R.id.tv_code)).getText().toString());
        about.findViewById(R.id.ivBack).performClick();
        // performClick runs the listener at once, and finish() sets the finishing flag right away,
        // so no looper idle is needed before this check.
        assertTrue(about.isFinishing());
    }
}
