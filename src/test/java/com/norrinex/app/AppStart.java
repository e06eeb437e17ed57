package com.norrinex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start command (README): the stand-in server, then the app booted from its manifest's
 * launcher intent; the splash's countdown runs and the screen it reaches is printed.
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity screen = start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        System.out.println("started: " + screen.getClass().getSimpleName() + " (application " + app().getClass().getSimpleName() + ")");
        // Follows the screens the app opens by itself until one stays.
        while (true) {
            Activity current = screen;
            long end = System.currentTimeMillis() + 8000;
            waitUntil(() -> shadowOf(current).peekNextStartedActivity() != null || System.currentTimeMillis() > end);
            if (shadowOf(current).peekNextStartedActivity() == null) {
                break;
            }
            screen = next(current);
        }
        StringBuilder texts = new StringBuilder();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen reached: " + screen.getClass().getSimpleName());
        System.out.println("visible texts:" + texts);
    }

    private static void collect(View v, StringBuilder out) {
        if (v instanceof TextView && v.isShown()) {
            CharSequence s = ((TextView) v).getText();
            if (s.length() > 0) {
                out.append(" [").append(s).append(']');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
