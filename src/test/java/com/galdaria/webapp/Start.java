package com.galdaria.webapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: launches the manifest's launcher activity under Robolectric, lets
 * the 3 s splash pass, and saves a PNG of each window that shows then under target/. Run it with
 * the server stand-in up: see README. The default test run skips it (its name is not *Test).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
public class Start {

    @Test
    public void start() throws Exception {
        // Taken from the manifest, so this follows whichever activity is the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(android.app.Activity.class), launch).setup();
        // The splash closes 4 s after the start; network answers arrive on other threads meanwhile.
        for (int i = 0; i < 50; i++) {
            // 50 rounds move the looper clock 5 s, past the splash, and give other threads 2.5 s
            // of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Every window root, dialogs included, gets its own file, numbered in the order given.
        String[] names = WindowManagerGlobal.getInstance().getViewRootNames();
        for (int i = 0; i < names.length; i++) {
            View root = WindowManagerGlobal.getInstance().getRootView(names[i]);
            // A window with zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The target folder must exist, because FileOutputStream creates no folders.
            try (FileOutputStream out = new FileOutputStream("target/start-" + i + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/start-" + i + ".png: " + names[i]);
        }
    }
}
