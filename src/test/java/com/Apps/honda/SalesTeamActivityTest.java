package com.Apps.honda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class SalesTeamActivityTest extends JobTest {

    @Test
    public void consultantReachesTheNewCarScreen() throws Exception {
        consultant();
        assertEquals("steptwocomplete", prefs().getString("step_one"));
        List<Map<String, String>> requests = server.requests("mobile_access_track.php");
        Map<String, String> sent = requests.get(requests.size() - 1);
        assertEquals("DLR001", sent.get("dealercode"));
        assertEquals("Ravi Kumar", sent.get("salesconsultantname"));
        assertEquals("9876543210", sent.get("salesconsultantmobilenumber"));
        assertEquals("consultant", sent.get("mobile_label"));
        assertEquals("NA", sent.get("address"));
    }

    @Test
    public void invalidDetailsAreRefusedWithToasts() throws Exception {
        SalesTeamActivity sales = signIn();
        int sent = server.requests("mobile_access_track.php").size();
        click(sales, R.id.next);
        assertEquals("Please enter Your Name", toast());
        type(sales, R.id.consultant_name_box, "Ravi Kumar");
        click(sales, R.id.next);
        assertEquals("Please Enter Your Mobile No", toast());
        for (String mobile : new String[] {"987654321", "5876543210"}) {
            type(sales, R.id.consultant_mob_box, mobile);
            click(sales, R.id.next);
            assertEquals("Please Enter a Valid Mobile Number", toast());
        }
        assertEquals(sent, server.requests("mobile_access_track.php").size());
        assertNull(shadowOf(sales).getNextStartedActivity());
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        SalesTeamActivity sales = signIn();
        pressBack(sales);
        waitForDialog("Do You Want to Exit ?");
        assertFalse(sales.isFinishing());
        click(sales, R.id.logout);
        answer("Do You Want to Logout ?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("NA", prefs().getString("step_one"));
        assertEquals(LoginActivity.class, next(sales).getClass());
    }
}
