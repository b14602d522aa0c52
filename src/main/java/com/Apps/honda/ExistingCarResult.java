/*
 * Shows the valuation result for an existing car: it reads saved prices, EMI bounds, resale bounds
 * and a down payment from the shared preferences manager, formats them as whole-rupee Indian
 * currency strings and puts them in the result layout. numberformatter fills the display* fields
 * that onCreate and the "show existing" dialog read afterwards, so it must run before those fields
 * are used. The two resale boxes on the page are discounted copies of the stored old-EMI values,
 * while the dialog shows the undiscounted dealer fair and excellent prices. The logout button and
 * the back key hand control to the navigation manager.
 */
package com.Apps.honda;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Apps.honda.bugtracking.ExceptionHandler;
import com.torvirel.managers.RController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public class ExistingCarResult extends Activity {

	ImageView carImage;
	Button logout, back, show_existing;
	/**
	 * Formatted currency strings written only by numberformatter; they stay null until it has run.
	 */
	String displayAmount, displayTo_resale, displayFrom_resale, displayTo_emi,
			displayFrom_emi;
	TextView onroad_exshow_price, from_resale, to_resale, from_emi, to_emi,
			down_payment_box;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// to handle the bugs
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
                ExistingCarResult.this));

		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.resultpage_existing);

		// TextViews initialization
		onroad_exshow_price = (TextView) findViewById(R.id.result_price_box);
		from_resale = (TextView) findViewById(R.id.from_box);
		to_resale = (TextView) findViewById(R.id.to_box);
		from_emi = (TextView) findViewById(R.id.emi_from_box);
		to_emi = (TextView) findViewById(R.id.emi_to_box);
		down_payment_box = (TextView) findViewById(R.id.down_payment_box);

		// Buttons initialization
		logout = (Button) findViewById(R.id.logout);
		show_existing = (Button) findViewById(R.id.show_existing);

		// Logout button click
		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RController.getInstance().getNavigationManager()
						.NewCarDetailsPage(ExistingCarResult.this,
								ExistingCarResult.this);
			}
		});

		// Every value read here must be a numeric string, because numberformatter parses each one
		// with new BigDecimal and throws on text that is empty or not numeric.
		String strFromResale = RController.getInstance().getPreferencesManager().getString("dealerfairprice");
		String strToResale = RController.getInstance().getPreferencesManager().getString("dealerexcellentprice");
		String strOnroadPrice = RController.getInstance().getPreferencesManager().getString("Price");
		String strFromEMI = RController.getInstance().getPreferencesManager().getString("fromEmi");
		String strToEMI = RController.getInstance().getPreferencesManager().getString("toEmi");
		
		// Must run before the setText calls below and before the show_existing click, since it
		// sets the display* fields they read.
		numberformatter(strFromResale, strToResale, strOnroadPrice, strFromEMI, strToEMI);
		
		//ResaleValue getting from the Application
		String fromResaleValue = RController.getInstance().getPreferencesManager().getString("fromOldEmi");
		
		// The lower resale bound drops 20% of the stored value, truncated toward zero by the int
		// cast. For example, "100000" gives 20000 off and 80000 shown; "1001.5" gives (int) 200.3
		// = 200 off a rounded 1002, so 802 is shown.
		int minus_fromResaleValue = (int) (Float.parseFloat(fromResaleValue) * 0.2F);
        Log.e("tt",fromResaleValue);
        Float finalvalue = Float.parseFloat(fromResaleValue);
        Log.e("tt",String.valueOf(finalvalue));
        int round_fromResaleValue = Math.round(finalvalue);
		int finalfromResaleValue = round_fromResaleValue - minus_fromResaleValue;
		// Indian-locale currency with no fraction digits, so whole rupees are shown with that
		// locale's grouping and symbol.
		NumberFormat indianCurrencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
		indianCurrencyFormat.setMaximumFractionDigits(0);
		BigDecimal double_finalfromResaleValue = new BigDecimal(finalfromResaleValue);
		// The value is already a whole int, so HALF_UP changes nothing here. stripTrailingZeros
		// may turn 80000 into 8E+4, but NumberFormat still prints the plain grouped digits.
		double_finalfromResaleValue = double_finalfromResaleValue.setScale(0, RoundingMode.HALF_UP);
		double_finalfromResaleValue = double_finalfromResaleValue.stripTrailingZeros();
		from_resale.setText(indianCurrencyFormat.format(double_finalfromResaleValue));
		
		//ToResaleValue getting from the Application
		String toResaleValue = RController.getInstance().getPreferencesManager().getString("toOldEmi");
		// The upper resale bound drops 15% instead. For example, "200000" gives 30000 off and
		// 170000 shown.
		int minus_toResaleValue = (int) (Float.parseFloat(toResaleValue) * 0.15F);
        Float finalvalue1 = Float.parseFloat(toResaleValue);
        int round_toResaleValue = Math.round(finalvalue1);
		int finaltoResaleValue = round_toResaleValue - minus_toResaleValue;
		BigDecimal double_finaltoResaleValue = new BigDecimal(finaltoResaleValue);
		double_finaltoResaleValue = double_finaltoResaleValue.setScale(0, RoundingMode.HALF_UP);
		double_finaltoResaleValue = double_finaltoResaleValue.stripTrailingZeros();
		to_resale.setText(indianCurrencyFormat.format(double_finaltoResaleValue));
		// Set the onroad ex showroom price
		onroad_exshow_price.setText(displayAmount);
		// Set the emi range
		to_emi.setText(displayFrom_emi);
		from_emi.setText(displayTo_emi);
		//Down Payment
		String DownPayment = RController.getInstance().getPreferencesManager().getString("strDownPayment");
		// Same rounding as numberformatter: "12345.5" rounds HALF_UP to 12346 before it is
		// formatted.
		BigDecimal downPaymentPrice = new BigDecimal(DownPayment);
		downPaymentPrice = downPaymentPrice.setScale(0, RoundingMode.HALF_UP);
		downPaymentPrice = downPaymentPrice.stripTrailingZeros();
		down_payment_box.setText(indianCurrencyFormat.format(downPaymentPrice));
		
		carImage = (ImageView) findViewById(R.id.result_img);
		String carModelImg = RController.getInstance().getPreferencesManager().getString("newcarmodel");
		// Model names are matched case-insensitively. A name outside this list leaves whatever
		// image the layout defines, and a null preference value would throw here.
		if (carModelImg.equalsIgnoreCase("All New City")) {
			carImage.setImageResource(R.drawable.allnewcity);
		} else if (carModelImg.equalsIgnoreCase("Amaze")) {
			carImage.setImageResource(R.drawable.amaze);
		} else if (carModelImg.equalsIgnoreCase("Brio")) {
			carImage.setImageResource(R.drawable.brio);
		} else if (carModelImg.equalsIgnoreCase("CR-V")) {
			carImage.setImageResource(R.drawable.crv);
		} else if (carModelImg.equalsIgnoreCase("Mobilio")) {
			carImage.setImageResource(R.drawable.mobilio);
		} else if (carModelImg.equalsIgnoreCase("BRV")) {
			carImage.setImageResource(R.drawable.brv);
		}

		show_existing.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the unreduced dealer fair and excellent prices, not the discounted values
				// shown in the resale boxes on the page.
				alertBox(displayFrom_resale, displayTo_resale);
			}
		});

	}

	/**
	 * Parses each preference string as a BigDecimal, rounds it HALF_UP to a whole number (for
	 * example, "4999.5" becomes 5000) and formats it as Indian currency. It stores the results in
	 * the display fields instead of returning them.
	 */
	private void numberformatter(String fromResale, String toResale, String onroadPrice, String fromEmi, String toEmi) {
		NumberFormat indianCurrencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
		indianCurrencyFormat.setMaximumFractionDigits(0);
		
		BigDecimal double_FromResale = new BigDecimal(fromResale);
		double_FromResale = double_FromResale.setScale(0, RoundingMode.HALF_UP);
		double_FromResale = double_FromResale.stripTrailingZeros();
		
		BigDecimal double_ToResale = new BigDecimal(toResale);
		double_ToResale = double_ToResale.setScale(0, RoundingMode.HALF_UP);
		double_ToResale = double_ToResale.stripTrailingZeros();
		
		BigDecimal double_OnroadPrice = new BigDecimal(onroadPrice);
		double_OnroadPrice = double_OnroadPrice.setScale(0, RoundingMode.HALF_UP);
		double_OnroadPrice = double_OnroadPrice.stripTrailingZeros();
		
		BigDecimal double_ToEmi = new BigDecimal(toEmi);
		double_ToEmi = double_ToEmi.setScale(0, RoundingMode.HALF_UP);
		double_ToEmi = double_ToEmi.stripTrailingZeros();
		
		BigDecimal double_FromEmi = new BigDecimal(fromEmi);
		double_FromEmi = double_FromEmi.setScale(0, RoundingMode.HALF_UP);
		double_FromEmi = double_FromEmi.stripTrailingZeros();
		
		displayFrom_resale = indianCurrencyFormat.format(double_FromResale);
		displayTo_resale = indianCurrencyFormat.format(double_ToResale);
		displayAmount = indianCurrencyFormat.format(double_OnroadPrice);
		displayTo_emi = indianCurrencyFormat.format(double_ToEmi);
		displayFrom_emi = indianCurrencyFormat.format(double_FromEmi);
		
	}

	// On back pressed go back to the EMI page
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always leads to the existing-car EMI page through the navigation manager.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			RController.getInstance().getNavigationManager()
					.EMIExistingCarPage(this, this);
		}
		return false;
	}

	/**
	 * Builds a fresh untitled dialog from the custom layout each time it is called, puts the two
	 * strings into its from and to boxes and wires the close button to dismiss it.
	 */
	public void alertBox(String string1, String string2) {
		final Dialog dialog = new Dialog(ExistingCarResult.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.custom);
		TextView from = (TextView) dialog.findViewById(R.id.from_box);
		TextView to = (TextView) dialog.findViewById(R.id.to_box);
		from.setText(string1);
		to.setText(string2);

		Button close = (Button) dialog.findViewById(R.id.dia_Close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

}
