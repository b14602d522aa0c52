package com.Apps.honda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.torvirel.utils.Theme;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class NewCarDetailsTest extends JobTest {

    @Test
    public void chosenCarShowsItsPriceAndNextStoresIt() throws Exception {
        NewCarDetails newCar = priced("Brio", "Petrol", "E MT");
        assertEquals("Delhi", text(newCar, R.id.city_box));
        assertEquals("E MT", text(newCar, R.id.variant_box));
        assertEquals(View.VISIBLE, newCar.findViewById(R.id.layout3).getVisibility());
        assertEquals("\u20B9 4,80,000", text(newCar, R.id.ex_showroomprice_box));
        assertEquals("Metallic colour: \u20B9 4,85,000", text(newCar, R.id.note));
        assertEquals("Brio", prefs().getString("newcarmodel"));

        clickNext(newCar);
        assertEquals("480000.0", prefs().getString("Price"));
        assertEquals(EMINewCar.class, next(newCar).getClass());
    }

    /** The Next button in layout3, which the layout binds to clickNext. */
    static void clickNext(NewCarDetails newCar) {
        ViewGroup layout3 = newCar.findViewById(R.id.layout3);
        layout3.getChildAt(layout3.getChildCount() - 1).performClick();
    }

    @Test
    public void onRoadPriceAndExchangeLeadToTheValuation() throws Exception {
        NewCarDetails newCar = priced("Brio", "Petrol", "E MT");
        click(newCar, R.id.onroad_radio);
        click(newCar, R.id.yes_radio);
        clickNext(newCar);
        assertEquals("Enter On Road Price", toast());
        type(newCar, R.id.onroad_price, "470000");
        clickNext(newCar);
        assertEquals("Enter Correct Onroad Price", toast());
        assertNull(shadowOf(newCar).getNextStartedActivity());

        type(newCar, R.id.onroad_price, "520000");
        clickNext(newCar);
        assertEquals("520000", prefs().getString("Price"));
        assertEquals(ExistingCarDetails.class.getName(), shadowOf(newCar).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickersAndSubmitNeedTheChoiceBefore() throws Exception {
        NewCarDetails newCar = consultant();
        click(newCar, R.id.new_car_model_box);
        assertEquals("Select City", toast());
        click(newCar, R.id.fuel_type_box);
        assertEquals("Select New Car Model", toast());
        click(newCar, R.id.variant_box);
        assertEquals("Select Fuel Type", toast());
        click(newCar, R.id.submit);
        assertEquals("Select City", toast());
        click(newCar, R.id.city_box);
        pick("City", "Mumbai");
        click(newCar, R.id.submit);
        assertEquals("Select New Car Model", toast());
        assertEquals(View.GONE, newCar.findViewById(R.id.layout3).getVisibility());
    }

    @Test
    public void refusedStoredLoginReturnsToLogin() throws Exception {
        NewCarDetails newCar = consultant();
        Theme.setvalueAgainstKey(newCar, "TPassword", "changed");
        NewCarDetails resumed = Robolectric.buildActivity(NewCarDetails.class).setup().get();
        waitForScreen(resumed);
        assertEquals(LoginActivity.class, next(resumed).getClass());
        assertEquals("", prefs().getString("step_one"));
        assertEquals("", Theme.getstringvaluefromkey(resumed, "TUserName"));
    }

    @Test
    public void failedRequestsCloseTheirDialogAndSaySo() throws Exception {
        NewCarDetails newCar = consultant();
        choose(newCar, "Delhi", "Brio", "Petrol", "E MT");
        // the dealer catalogue stops answering
        Field address = NewCarDetails.class.getField("SOAP_ADDRESS");
        address.setAccessible(true);
        address.set(newCar, "http://127.0.0.1:1/DealerApp.asmx");
        click(newCar, R.id.submit);
        waitForDialog("Unable to connect server");
        assertFalse(newCar.progress.isShowing());
        // no Next without a price
        assertEquals(View.GONE, newCar.findViewById(R.id.layout3).getVisibility());
        for (int picker : new int[] {R.id.variant_box, R.id.fuel_type_box, R.id.new_car_model_box, R.id.city_box}) {
            dialog().dismiss();
            click(newCar, picker);
            waitForDialog("Unable to connect server");
            assertFalse(newCar.progress.isShowing());
        }
    }

    @Test
    public void cityWithNoPriceSaysSoAndShowsNoNext() throws Exception {
        NewCarDetails newCar = consultant();
        choose(newCar, "Pune", "Brio", "Petrol", "E MT");
        click(newCar, R.id.submit);
        waitForDialog("Price not available");
        assertFalse(newCar.progress.isShowing());
        assertEquals(View.GONE, newCar.findViewById(R.id.layout3).getVisibility());
    }

    @Test
    public void withoutThePhonePermissionThePriceStillShows() throws Exception {
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setReadPhoneStatePermission(false);
        NewCarDetails newCar = priced("Brio", "Petrol", "E MT");
        assertEquals("\u20B9 4,80,000", text(newCar, R.id.ex_showroomprice_box));
    }

    @Test
    public void logoutReturnsToLogin() throws Exception {
        NewCarDetails newCar = consultant();
        pressBack(newCar);
        waitForDialog("Do You Want to Exit ?");
        assertFalse(newCar.isFinishing());
        click(newCar, R.id.logout);
        answer("Do You Want to Logout ?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("NA", prefs().getString("step_one"));
        assertEquals(LoginActivity.class, next(newCar).getClass());
    }
}
