package com.Apps.honda;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app in its host here, Robolectric, on the stand-in server: the launcher screen that
 * the manifest names, and the service that it starts. Prints the screen it shows.
 * Run with: mvn -q test -Dtest=AppStart
 */
public class AppStart extends JobTest {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        // Runs the service that the launcher screen asked for, so its startup work is done before
        // the screen is printed.
        runStartedService();
        idle();
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first. A hidden view is skipped along with all its children, and
     * an empty text view prints its hint in brackets.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + ": "
                    + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
