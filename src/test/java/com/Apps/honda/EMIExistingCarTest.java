/*
 * Checks the trade-in EMI screen. The old car's fair and excellent dealer prices, stored by the
 * valuation flow, bound the amount the exchange covers, so the loan, the loan-to-value and the EMI
 * each come as a range. A helper recomputes the arrear EMI so that stored results can be checked
 * within 1.0. A second test checks the order in which the three inputs are validated.
 */
package com.Apps.honda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class EMIExistingCarTest extends JobTest {

    /** Arrear EMI on a loan: P r (1+r)^n / ((1+r)^n - 1). */
    static double arrear(double loan, double yearlyRate, int months) {
        // The monthly rate r is the yearly percent over 12 and over 100; for 10 % over 36 months,
        // r is about 0.008333 and (1+r)^36 is about 1.348. A zero rate would divide zero by zero,
        // which is why the zero-interest checks compare with loan over months instead.
        double r = yearlyRate / 12 / 100, power = Math.pow(1 + r, months);
        return loan * r * power / (power - 1);
    }

    static String digits(Activity screen, int id) {
        // Strips currency signs, grouping and any other non-digits so that amounts compare as
        // plain integers.
        return text(screen, id).replaceAll("[^0-9]", "");
    }

    @Test
    public void tradeInGivesAnEmiRangeOnTheResult() throws Exception {
        EMIExistingCar emi = ExistingCarDetailsTest.valued("CITY", "1.5 V MT");
        int fair = Integer.parseInt(prefs().getString("dealerfairprice"));
        int best = Integer.parseInt(prefs().getString("dealerexcellentprice"));
        // The new car's price as the screen uses it; every range check below is derived from it.
        double price = 2800000;
        assertEquals(String.valueOf(fair), digits(emi, R.id.from_box_downpay));
        assertEquals(String.valueOf(best), digits(emi, R.id.to_box_downpay));

        type(emi, R.id.addndownpay, "50000");
        // A higher trade-in leaves a smaller loan, so the excellent price gives the lower
        // loan-to-value in the from box: (2800000 - best - 50000) / 2800000, shown as a whole
        // percent.
        assertEquals(Math.round((price - best - 50000) / price * 100) + " %", text(emi, R.id.ltv_from_box));
        assertEquals(Math.round((price - fair - 50000) / price * 100) + " %", text(emi, R.id.ltv_to_box));
        type(emi, R.id.tenure_box, "3");
        type(emi, R.id.rateofintrest_box, "10");
        click(emi, R.id.calculate_existing);

        double fromEmi = arrear(price - fair - 50000, 10, 36), toEmi = arrear(price - best - 50000, 10, 36);
        assertEquals(fromEmi, Double.parseDouble(prefs().getString("fromEmi")), 1.0);
        assertEquals(toEmi, Double.parseDouble(prefs().getString("toEmi")), 1.0);
        // The old car's EMI uses its ex-showroom price of 1180000 at 11 % over 36 months,
        // independent of the rate and tenure typed above.
        double oldEmi = arrear(1180000, 11, 36);
        assertEquals(oldEmi, Double.parseDouble(prefs().getString("fromOldEmi")), 1.0);

        ExistingCarResult result = next(emi);
        assertEquals("2800000", digits(result, R.id.result_price_box));
        long old = Math.round(Double.parseDouble(prefs().getString("fromOldEmi")));
        // The result's from and to boxes show the old EMI less 20 % and less 15 %. Each cut is
        // truncated, because the float product is cast to int.
        assertEquals(String.valueOf(old - (int) (old * 0.2f)), digits(result, R.id.from_box));
        assertEquals(String.valueOf(old - (int) (old * 0.15f)), digits(result, R.id.to_box));
        // the lower EMI (excellent trade-in) shows first
        assertEquals(prefs().getString("toEmi").replace(".0", ""), digits(result, R.id.emi_from_box));
        assertEquals(prefs().getString("fromEmi").replace(".0", ""), digits(result, R.id.emi_to_box));
        assertEquals("50000", digits(result, R.id.down_payment_box));
        ImageView car = result.findViewById(R.id.result_img);
        // The result shows the picture of the new car that was priced earlier in the flow.
        assertEquals(R.drawable.crv, shadowOf(car.getDrawable()).getCreatedFromResId());

        click(result, R.id.show_existing);
        // Show existing opens a dialog that repeats the two trade-in prices, and its close button
        // dismisses it.
        Dialog existing = ShadowDialog.getLatestDialog();
        assertEquals(String.valueOf(fair), ((TextView) existing.findViewById(R.id.from_box)).getText().toString().replaceAll("[^0-9]", ""));
        assertEquals(String.valueOf(best), ((TextView) existing.findViewById(R.id.to_box)).getText().toString().replaceAll("[^0-9]", ""));
        existing.findViewById(R.id.dia_Close).performClick();
        assertFalse(existing.isShowing());

        // with no interest each loan is shared evenly over the months
        type(emi, R.id.rateofintrest_box, "0");
        click(emi, R.id.calculate_existing);
        // At 0 % the EMI is the loan over 36 months; with fair price f it is (2750000 - f) / 36.
        assertEquals((price - fair - 50000) / 36, Double.parseDouble(prefs().getString("fromEmi")), 1.0);
        assertEquals((price - best - 50000) / 36, Double.parseDouble(prefs().getString("toEmi")), 1.0);
    }

    @Test
    public void emptyFieldsAreRefusedWithToasts() throws Exception {
        EMIExistingCar emi = ExistingCarDetailsTest.valued("CITY", "1.5 V MT");
        click(emi, R.id.calculate_existing);
        // Checks run in the order down payment, rate, tenure and stop at the first empty field; no
        // screen is started.
        assertEquals("Please enter Down Payment ", toast());
        type(emi, R.id.addndownpay, "50000");
        click(emi, R.id.calculate_existing);
        assertEquals("Please enter Rate of Intrest", toast());
        type(emi, R.id.rateofintrest_box, "10");
        click(emi, R.id.calculate_existing);
        assertEquals("Please enter Tenure", toast());
        assertNull(shadowOf(emi).getNextStartedActivity());
    }
}
