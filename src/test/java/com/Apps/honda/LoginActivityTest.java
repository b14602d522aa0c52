/*
 * Checks the launcher screen: its fields and version label, the error service it starts, the exit
 * dialog on back, and how sign-in is refused for empty fields, wrong credentials, an unreachable
 * server and no network. A known dealer's sign-in stores the credentials and a step marker. A
 * later start skips the login screen and goes to the screen that marker names.
 */
package com.Apps.honda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.widget.EditText;

import com.Apps.honda.bugtracking.DBErrorService;
import com.torvirel.utils.Theme;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class LoginActivityTest extends JobTest {

    @Test
    public void startShowsTheLoginScreen() throws Exception {
        LoginActivity login = launch();
        assertEquals("Dealer Code", ((EditText) login.findViewById(R.id.dealercode_box)).getHint().toString());
        assertEquals("Password", ((EditText) login.findViewById(R.id.password_box)).getHint().toString());
        assertEquals("Login", text(login, R.id.login));
        assertEquals("Version 1.6", text(login, R.id.tv_version));
        // Launching starts the error service that uploads stored crash reports.
        assertEquals(DBErrorService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // Back is passed straight to onKeyDown, so the exit question is checked without the key
        // going through the window.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForDialog("Do You Want to Exit ?");

        // a refusal that the system no longer asks about is not asked again
        login.onRequestPermissionsResult(0, new String[] {android.Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        // No screen is started in answer to the refusal.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void knownDealerReachesTheConsultantScreen() throws Exception {
        Activity sales = signIn();
        assertEquals(SalesTeamActivity.class, sales.getClass());
        // Sign-in marks the first step as done and stores the dealer code and password under
        // TUserName and TPassword.
        assertEquals("steponecomplete", prefs().getString("step_one"));
        assertEquals("DLR001", Theme.getstringvaluefromkey(sales, "TUserName"));
        assertEquals("pass123", Theme.getstringvaluefromkey(sales, "TPassword"));
    }

    @Test
    public void emptyFieldsAreRefusedWithToasts() throws Exception {
        LoginActivity login = launch();
        // The request counts before and after show that refused input never reaches the login
        // endpoint.
        int sent = server.requests("mobile_login_api.php").size();
        click(login, R.id.login);
        assertEquals("Please enter Dealer code", toast());
        type(login, R.id.dealercode_box, "DLR001");
        click(login, R.id.login);
        assertEquals("Please enter Password", toast());
        assertEquals(sent, server.requests("mobile_login_api.php").size());
    }

    @Test
    public void refusedLoginsShowDialogs() throws Exception {
        LoginActivity login = launch();
        type(login, R.id.dealercode_box, "DLR001");
        type(login, R.id.password_box, "wrong");
        click(login, R.id.login);
        // The server answers the wrong password with a refusal that appears as a dialog, not a
        // toast.
        waitForDialog("Enter correct Dealer Code and Password");

        String backend = System.getProperty("backend.url");
        // Nothing listens on port 1 on loopback, so the next login cannot connect; the finally
        // block restores the address for later tests.
        System.setProperty("backend.url", "http://127.0.0.1:1/");
        try {
            click(login, R.id.login);
            waitForDialog("Unable to connect server");
        } finally {
            System.setProperty("backend.url", backend);
        }

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected active network gives the no-internet dialog instead.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        click(login, R.id.login);
        waitForDialog("Internet is unavailable");
        // None of the three refusals starts a screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void laterStartIsRoutedByStepOne() throws Exception {
        // A stored step one sends a new login screen straight on to the consultant screen.
        prefs().storeString("step_one", "steponecomplete");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(SalesTeamActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Step two goes further, to the new-car screen.
        prefs().storeString("step_one", "steptwocomplete");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(NewCarDetails.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
