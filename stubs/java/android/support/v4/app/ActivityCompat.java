/*
 * Stand-in for the support library's ActivityCompat (android.support.v4.app), whose version
 * served by Maven Central (r7) lacks requestPermissions. Only what the app calls.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
