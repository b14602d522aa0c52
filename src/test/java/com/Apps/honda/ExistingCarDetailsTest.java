/*
 * Checks the valuation screen for an exchanged old car. The screen waits for an access token,
 * takes nine choices from year to kilometres, each from a list dialog, and on Next stores dealer
 * and individual prices derived from the market value the server returns. The market helper
 * repeats the server's depreciation rule so the stored prices can be checked exactly. Other tests
 * cover matching replies to their calls and the chain of choices, where each choice needs the one
 * before.
 */
package com.Apps.honda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.torvirel.utils.Theme;

import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ExistingCarDetailsTest extends JobTest {

    /**
     * Three years back from today, so the age in months, and with it the expected prices, move
     * with the current date.
     */
    static final String YEAR = String.valueOf(LocalDate.now().getYear() - 3);

    /** A new car with an exchange: the valuation screen, once it holds its access token. */
    static ExistingCarDetails exchange() throws Exception {
        // Yes on the exchange question makes Next start the valuation screen.
        NewCarDetails newCar = priced("CR-V", "Petrol", "2.0 CVT");
        click(newCar, R.id.yes_radio);
        NewCarDetailsTest.clickNext(newCar);
        ExistingCarDetails valuation = next(newCar);
        // The choices need the access token that the screen fetches on start, so nothing is
        // clicked until the token is stored.
        waitFor(() -> Theme.getstringvaluefromkey(valuation, "access_token").length() > 0);
        return valuation;
    }

    /** The old car is described on the valuation screen, and Next asks for its prices. */
    static EMIExistingCar valued(String model, String variant) throws Exception {
        ExistingCarDetails valuation = exchange();
        describe(valuation, new String[][] {{"Year", YEAR}, {"Month", "JAN"}, {"Make", "HONDA"}, {"Model", model}, {"variants", variant},
            {"City", "Delhi"}, {"Color", "White"}, {"Owner", "2"}, {"Enter Kilometer", "30001 - 50000"}});
        click(valuation, R.id.next);
        waitForScreen(valuation);
        return next(valuation);
    }

    /** Picks the given choices, from the year on, each from the list that its button opens. */
    static void describe(ExistingCarDetails valuation, String[][] choices) {
        // The button order matches the choices array, so a shorter array fills only the leading
        // buttons.
        int[] buttons = {R.id.year_box, R.id.month_box, R.id.make_box, R.id.model_box, R.id.variant_box,
            R.id.location_box, R.id.colour_box, R.id.owner_box, R.id.kilometer_box};
        for (int i = 0; i < choices.length; i++) {
            click(valuation, buttons[i]);
            pick(choices[i][0], choices[i][1]);
            assertEquals(choices[i][1], text(valuation, buttons[i]));
        }
    }

    /** How many dialogs with this title have been shown. */
    static long shown(String title) {
        // String.valueOf turns a missing title into the text null, so the comparison never throws.
        return ShadowDialog.getShownDialogs().stream().filter(d -> title.equals(String.valueOf(shadowOf(d).getTitle()))).count();
    }

    /** The stand-in's rule: 1 % off a month of age, 2 % a 10,000 km, 5 % an owner after the first. */
    static double market(double exShowroom) {
        LocalDate now = LocalDate.now();
        // Age in months from January of YEAR; a car three years old in June is 36 + 5 = 41 months
        // old, which gives an age factor of 0.59.
        int months = (now.getYear() - Integer.parseInt(YEAR)) * 12 + now.getMonthValue() - 1;
        // The age factor never drops below 0.10, kilometres of 30001 - 50000 count as 4 steps of 2
        // %, and the second owner costs 5 %. At 41 months, 1180000 gives 1180000 x 0.59 x 0.92 x
        // 0.95, about 608479.
        return exShowroom * Math.max(0.10, 1 - 0.01 * months) * (1 - 0.02 * 4) * (1 - 0.05);
    }

    @Test
    public void describedCarGetsItsPricesStored() throws Exception {
        EMIExistingCar emi = valued("CITY", "1.5 V MT");
        assertEquals("1180000", Theme.getstringvaluefromkey(emi, "OlExShowPrice"));
        double market = market(1180000);
        // Dealer fair is 92 % of the market value, dealer excellent is 105 %, and individual good
        // is the market value itself, each rounded.
        assertEquals(String.valueOf(Math.round(market * 0.92)), prefs().getString("dealerfairprice"));
        assertEquals(String.valueOf(Math.round(market * 1.05)), prefs().getString("dealerexcellentprice"));
        assertEquals(String.valueOf(Math.round(market)), prefs().getString("individualgoodPrice"));
    }

    @Test
    public void brioPricesAreScaledDown() throws Exception {
        valued("BRIO", "E MT");
        double market = market(480000);
        // For this model the rounded price is then scaled by 0.9 as a float and truncated to int.
        assertEquals(String.valueOf((int) (Math.round(market * 0.92) * 0.9f)), prefs().getString("dealerfairprice"));
        assertEquals(String.valueOf((int) (Math.round(market) * 0.9f)), prefs().getString("individualgoodPrice"));
    }

    @Test
    public void eachReplyIsReadAsTheCallThatAskedForIt() throws Exception {
        ExistingCarDetails valuation = exchange();
        describe(valuation, new String[][] {{"Year", YEAR}, {"Month", "JAN"}, {"Make", "HONDA"}, {"Model", "CITY"}});
        long models = shown("Model");
        // Model is asked for again, and Variant tapped before the models come
        click(valuation, R.id.model_box);
        click(valuation, R.id.variant_box);
        waitFor(() -> shown("variants") > 0);
        waitFor(() -> shown("Model") > models);
    }

    @Test
    public void eachChoiceNeedsTheOneBefore() throws Exception {
        ExistingCarDetails valuation = exchange();
        int[] buttons = {R.id.month_box, R.id.make_box, R.id.model_box, R.id.variant_box, R.id.location_box,
            R.id.colour_box, R.id.owner_box, R.id.kilometer_box};
        // While the step before a button is empty, that button is refused with a toast naming that
        // step.
        String[] toasts = {"Select Year", "Select Month", "Select Make", "Select Model", "Select Variant",
            "Select Location", "Select Colour", "Select Ownership"};
        for (int i = 0; i < buttons.length; i++) {
            click(valuation, buttons[i]);
            assertEquals(toasts[i], toast());
        }
        click(valuation, R.id.next);
        // Next with nothing chosen names the first missing field and starts no screen.
        assertEquals("Please select Year", toast());
        assertNull(shadowOf(valuation).getNextStartedActivity());
    }
}
