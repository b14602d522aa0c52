/*
 * Checks the crash path end to end. An uncaught exception on a background thread is written as a
 * row in the local error table, the consultant screen is started again and the process is killed.
 * On the next launch the error service posts each unsent row to mobile_track.php and sets its sent
 * flag from 0 to 1. Rows are read through SQLLiteAdapter, and the tests index its columns by the
 * argument order of insertClient: 0 is the id, 8 the exception text, 10 the phone number, 11 the
 * screen name and 12 the sent flag.
 */
package com.Apps.honda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.Apps.honda.bugtracking.DBErrorService;
import com.Apps.honda.bugtracking.SQLLiteAdapter;

import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class CrashReportTest extends JobTest {

    /** A crash on a background thread of the screen, with the handler's System.exit refused. */
    @SuppressWarnings("removal")
    static void crash(Throwable exception) throws InterruptedException {
        // The current manager is kept so the finally block can put it back. The replacement
        // refuses only exit, so the crash handler's System.exit becomes a SecurityException
        // instead of ending the JVM that runs the tests.
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("the test keeps running");
            }

            // Every other permission check passes, so nothing else the thread or the handler does
            // is blocked.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // The cast means only unchecked exceptions can be passed. The throw reaches whatever
            // uncaught-exception handler is installed, and join waits for that handler to finish
            // before the table is read.
            Thread thread = new Thread(() -> {
                throw (RuntimeException) exception;
            });
            thread.start();
            thread.join();
        } finally {
            System.setSecurityManager(before);
        }
    }

    /**
     * Opens a new adapter on each call, so the cursor shows rows written since the last read.
     * Callers read values without moving the cursor first, so they rely on getClient leaving it on
     * the first row.
     */
    static Cursor rows() {
        return new SQLLiteAdapter(RuntimeEnvironment.getApplication()).open().getClient();
    }

    @Test
    public void crashIsStoredThenUploadedOnTheNextStart() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // The line number set here is what the crash row, and later the upload, carry as the phone
        // number.
        shadowOf(phone).setLine1Number("9876543210");
        Activity sales = signIn();
        // Services started during sign-in are cleared so that the one launch() starts later is the
        // next started service.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        crash(new IllegalStateException("stock list missing"));
        Cursor row = rows();
        // One crash gives one row: id 1, the exception's toString, the screen it happened on, and
        // sent flag 0.
        assertEquals(1, row.getCount());
        assertEquals("1", row.getString(0));
        assertEquals("java.lang.IllegalStateException: stock list missing", row.getString(8));
        assertEquals("9876543210", row.getString(10));
        assertEquals("SalesTeamActivity", row.getString(11));
        assertEquals("0", row.getString(12));
        Intent relaunch = shadowOf(sales).getNextStartedActivity();
        assertEquals(SalesTeamActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // Counting requests before the relaunch picks out the upload this start causes, whatever
        // earlier tests sent to the shared server.
        int sent = server.requests("mobile_track.php").size();
        launch();
        assertEquals(DBErrorService.class, runStartedService().getClass());
        // The upload runs off the main thread, so the test polls until a new request arrives.
        waitFor(() -> server.requests("mobile_track.php").size() > sent);
        Map<String, String> report = server.requests("mobile_track.php").get(sent);
        assertEquals("android", report.get("mat_os"));
        assertEquals(sales.getString(R.string.app_name), report.get("mat_appname"));
        assertEquals("1.6", report.get("mat_appver"));
        assertEquals(Build.BRAND + " " + Build.MODEL, report.get("mat_device"));
        assertEquals("java.lang.IllegalStateException: stock list missing", report.get("mat_excep"));
        assertEquals("9876543210", report.get("mat_imei_num"));
        // After the upload, the same row's sent flag reads 1.
        assertEquals("1", rows().getString(12));
    }

    @Test
    public void crashIsStoredWithoutAPhoneNumberOrTheLoginScreen() throws Exception {
        // Android restores the consultant screen in a new process, where the login screen never ran
        LoginActivity.activityInstance = null;
        // Building the screen directly skips LoginActivity, so the crash handler runs with no
        // login screen instance.
        Robolectric.buildActivity(SalesTeamActivity.class).setup();
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone-state permission, the row stores ten zeros as the number.
        shadowOf(phone).setReadPhoneStatePermission(false);
        crash(new IllegalStateException("no phone permission"));
        // with the permission, neither a line number nor a subscriber ID
        shadowOf(phone).setReadPhoneStatePermission(true);
        crash(new IllegalStateException("no line number"));
        Cursor row = rows();
        assertEquals(2, row.getCount());
        assertEquals("0000000000", row.getString(10));
        row.moveToNext();
        assertEquals("2", row.getString(0));
        // With the permission but no line number set, the second row's number column is empty
        // instead of the zero filler.
        assertEquals("", row.getString(10));
    }

    @Test
    public void onlyUnsentRowsAreUploaded() throws Exception {
        SQLLiteAdapter db = new SQLLiteAdapter(RuntimeEnvironment.getApplication()).open();
        // Row 1 is already sent and rows 2 and 3 are not, so exactly two uploads are expected.
        String[] flags = {"1", "0", "0"};
        for (int id = 1; id <= 3; id++) {
            db.insertClient(String.valueOf(id), "app", "1.6", "0.0", "0.0", "device", "35", "NA", "java.lang.Error: " + id,
                    "detail", "9876543210", "LoginActivity", flags[id - 1]);
        }
        int sent = server.requests("mobile_track.php").size();
        launch();
        assertEquals(DBErrorService.class, runStartedService().getClass());
        waitFor(() -> server.requests("mobile_track.php").size() == sent + 2);
        // The sleep and idle give any extra upload time to arrive before the count is checked, and
        // let the service finish marking rows.
        Thread.sleep(300);
        idle();
        List<Map<String, String>> reports = server.requests("mobile_track.php").subList(sent, sent + 2);
        assertEquals(2, server.requests("mobile_track.php").size() - sent);
        // Uploads may arrive in either order, so the two exceptions are compared as a set.
        assertEquals(Set.of("java.lang.Error: 2", "java.lang.Error: 3"),
                Set.of(reports.get(0).get("mat_excep"), reports.get(1).get("mat_excep")));
        Cursor row = rows();
        // Every row, including the one that was already sent, ends with flag 1.
        for (int i = 0; i < 3; i++, row.moveToNext()) {
            assertEquals("1", row.getString(12));
        }
    }
}
