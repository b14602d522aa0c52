/*
 * Checks the new-car EMI screen, reached after pricing a variant at 480000. The down payment sets
 * the loan and its loan-to-value. Calculate stores the EMI in preferences for the result screen,
 * in arrear or in advance form. The zero-interest case falls back to an even split of the loan.
 */
package com.Apps.honda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;

public class EMINewCarTest extends JobTest {

    /**
     * Prices the car, presses Next on the details screen and builds the EMI screen that Next
     * starts.
     */
    static EMINewCar emiPage() throws Exception {
        NewCarDetails newCar = priced("Brio", "Petrol", "E MT");
        NewCarDetailsTest.clickNext(newCar);
        return next(newCar);
    }

    @Test
    public void arrearEmiIsShownWithTheCarOnTheResult() throws Exception {
        EMINewCar emi = emiPage();
        type(emi, R.id.downpay_box, "80000");
        // The loan is 480000 - 80000 = 400000, which is 83.3 % of the price, shown rounded as 83
        // %.
        assertEquals("83 %", text(emi, R.id.ltv_box));
        type(emi, R.id.tenure_box, "5");
        type(emi, R.id.rateofintrest_box, "9");
        click(emi, R.id.calculate_new_car);

        // At 9 % over 5 years, r is 0.0075 and n is 60, so the arrear EMI on 400000 comes to about
        // 8303.
        double r = 9.0 / 12 / 100, power = Math.pow(1 + r, 60);
        double expected = 400000 * r * power / (power - 1);
        assertEquals(expected, Double.parseDouble(prefs().getString("EmiResult")), 1.0);

        NewCarResult result = next(emi);
        // digit grouping is the host's: Indian on a device, by thousands on the JVM
        assertEquals("\u20B9480000", text(result, R.id.result_price_box).replace(",", ""));
        assertEquals("\u20B9" + Math.round(expected), text(result, R.id.emi_box).replace(",", ""));
        ImageView car = result.findViewById(R.id.result_img);
        assertEquals(R.drawable.brio, shadowOf(car.getDrawable()).getCreatedFromResId());

        // with no interest the loan is shared evenly over the months
        type(emi, R.id.rateofintrest_box, "0");
        click(emi, R.id.calculate_new_car);
        assertEquals(400000 / 60.0, Double.parseDouble(prefs().getString("EmiResult")), 1.0);
    }

    @Test
    public void advanceEmiOverMonths() throws Exception {
        EMINewCar emi = emiPage();
        type(emi, R.id.downpay_box, "80000");
        // Month tenure with advance payment, so the 36 typed below is read as months.
        click(emi, R.id.month_radio);
        click(emi, R.id.advance_radio);
        type(emi, R.id.tenure_box, "36");
        type(emi, R.id.rateofintrest_box, "12");
        click(emi, R.id.calculate_new_car);

        // In advance the first payment is made at once, so the loan is divided by 1 plus the
        // annuity factor for the other 35 months. At 12 % a year, r = 0.01 and the EMI comes to
        // about 13150.
        double r = 0.01, power = Math.pow(1 + r, 35);
        double expected = 400000 / (1 + (power - 1) / (r * power));
        assertEquals(expected, Double.parseDouble(prefs().getString("EmiResult")), 1.0);
        // The tenure is stored as the months typed.
        assertEquals("36", prefs().getString("eTenure"));
    }

    @Test
    public void emptyFieldsAreRefusedWithToasts() throws Exception {
        EMINewCar emi = emiPage();
        click(emi, R.id.calculate_new_car);
        // On this screen the order is down payment, tenure, then rate.
        assertEquals("Please fill Downpayment", toast());
        type(emi, R.id.downpay_box, "80000");
        click(emi, R.id.calculate_new_car);
        assertEquals("Please fill Tenure", toast());
        type(emi, R.id.tenure_box, "5");
        click(emi, R.id.calculate_new_car);
        assertEquals("Please fill Rate of Intrest", toast());
        assertNull(shadowOf(emi).getNextStartedActivity());
    }
}
