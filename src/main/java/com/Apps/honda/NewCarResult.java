/*
 * Shows the result for a new car. It reads the chosen model, price and EMI from the preferences
 * manager, picks the matching car image and shows the price and EMI as whole-rupee Indian currency
 * strings. numberformatter fills the display fields, so it must run before they are set on the
 * text views. Logout goes to the new car details page and the back key goes to the new-car EMI
 * page, both through the navigation manager.
 */
package com.Apps.honda;

import android.app.Activity;
import android.os.Bundle;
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

public class NewCarResult extends Activity {

	ImageView carImage;
	Button logout, back, show_existing;
	TextView price_OnRoad_Exshow, EMIResult;
	String displayPrice, displayEmi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// to handle the bugs
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
                NewCarResult.this));
		
		// Remove title bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.resultpage_new);
		
		
		carImage = (ImageView) findViewById(R.id.result_img);

		// Buttons
		logout = (Button) findViewById(R.id.logout);
		// Logout Button
		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				RController.getInstance().getNavigationManager()
						.NewCarDetailsPage(NewCarResult.this, NewCarResult.this);
			}
		});
		
		
		
		price_OnRoad_Exshow = (TextView) findViewById(R.id.result_price_box);
		EMIResult = (TextView) findViewById(R.id.emi_box);

		// Set the car image
		String carModelImg = RController.getInstance().getPreferencesManager().getString("newcarmodel");
		// Model names are matched case-insensitively; a name not listed leaves the layout's
		// default image, and a null value would throw.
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
		
		// Both preference values must be numeric strings, or the BigDecimal parsing throws and
		// onCreate fails.
		numberformatter(RController.getInstance().getPreferencesManager().getString("Price"), RController.getInstance().getPreferencesManager().getString("EmiResult"));
		
		// Set the data's to the textviews
		price_OnRoad_Exshow.setText(displayPrice);
		// Reads the field that numberformatter has just filled.
		EMIResult.setText(displayEmi);
	}

	/**
	 * Rounds each numeric string HALF_UP to a whole number and formats it as Indian currency; for
	 * example, "12345.5" becomes 12346 before formatting. It stores the results in displayPrice
	 * and displayEmi instead of returning them.
	 */
	private void numberformatter(String string1, String string2) {
		NumberFormat indianCurrencyFormat = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
		indianCurrencyFormat.setMaximumFractionDigits(0);
		
		BigDecimal double_displayPrice = new BigDecimal(string1);
		double_displayPrice = double_displayPrice.setScale(0, RoundingMode.HALF_UP);
		double_displayPrice = double_displayPrice.stripTrailingZeros();
		
		BigDecimal double_displayEMI = new BigDecimal(string2);
		double_displayEMI = double_displayEMI.setScale(0, RoundingMode.HALF_UP);
		double_displayEMI = double_displayEMI.stripTrailingZeros();
		
		displayPrice = indianCurrencyFormat.format(double_displayPrice);
		displayEmi = indianCurrencyFormat.format(double_displayEMI);
		
	}

	// On back pressed go back to the EMI page
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always leads to the new-car EMI page through the navigation manager.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			RController.getInstance().getNavigationManager()
					.EMINewCarPage(this, this);
		}
		return false;
	}

}
