/*
 * Robolectric test of the scan result: it builds the scanner's CaptureActivity, types an address
 * into its form and presses the form's button, then expects the app to start WebActivity with that
 * address as its url extra. The main looper is idled first, so the work posted by the click runs
 * before started activities are read.
 */
package com.galdaria.webapp.broadcaset;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galdaria.webapp.activity.WebActivity;
import com.momo.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZxingResultBroadcasetTest {

    @Test
    public void aScanOpensTheScannedAddress() {
        Application app = RuntimeEnvironment.getApplication();
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // Relies on the scanner's layout: its content holds one form whose child 0 is the EditText
        // and whose child 1 is the submit control.
        ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("http://localhost/scanned");
        form.getChildAt(1).performClick();
        // The result is handed over through the main looper, so nothing has been started until it
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://localhost/scanned", opened.getStringExtra("url"));
    }
}
