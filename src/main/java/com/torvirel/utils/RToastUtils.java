/*
 * Shows short toasts at screen centre from any thread by posting the work to the activity's UI
 * thread. One static Toast is reused: after the first call, each later message replaces its text
 * and shows it again instead of stacking new toasts.
 */
package com.torvirel.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.Apps.honda.R;

public class RToastUtils {

    /**
     * Built with the context of the first call and kept for the process life; every later call on
     * either overload reuses it.
     */
    public static Toast mToast;

    public static void showToast(final Activity activity, final Context c,
            final String message) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mToast != null) {
                    mToast.setText(message);
                } else {
                    mToast = Toast.makeText(c, message, Toast.LENGTH_SHORT);
                }
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        });
    }

    public static void showToast(final Activity activity, final Context c,
            final int resourceID) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mToast != null) {
                    // A resource id of 0 shows the app's generic error string in its place, both
                    // when the toast is reused and when it is first built.
                    if (resourceID == 0) {
                        mToast.setText(R.string.error);
                    } else {
                        mToast.setText(resourceID);
                    }
                } else {
                    if (resourceID == 0) {
                        mToast = Toast.makeText(c, R.string.error,
                                Toast.LENGTH_SHORT);
                    } else {
                        mToast = Toast
                                .makeText(c, resourceID, Toast.LENGTH_SHORT);
                    }
                }

                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        });
    }
}
