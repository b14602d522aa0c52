/*
 * Calculates one monthly instalment for a new car from the price in preferences, a down payment,
 * an annual rate and a tenure. Typing a down payment runs a watcher that reloads the price into a
 * field and shows the loan-to-value. The calculate button then checks the three inputs, uses that
 * price field for the loan amount and applies the advance or arrear formula. It stores the inputs
 * and the EMI in preferences and requests the result page.
 */
package com.Apps.honda;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Apps.honda.bugtracking.ExceptionHandler;
import com.torvirel.managers.RController;
import com.torvirel.utils.RToastUtils;

import java.text.DecimalFormat;

public class EMINewCar extends Activity {
	Button back, calculate, logout;
	RadioGroup TenureRadio, EMIRadio;
	RadioButton Year, Month, advance, arrear;
	TextView ltv;
	EditText tenure, downpayment, rate;
	public String getprice;
	/**
	 * Tenure in months; it is reassigned only when a tenure button is checked, otherwise it keeps
	 * its previous value, starting at 0.
	 */
	int Tenure;

	/**
	 * Only the watcher sets price, and the calculation reads it, so the loan amount relies on the
	 * down payment box having been edited, which a non-empty down payment normally implies.
	 */
	float LoanAmount, NoOfMonth, rateof_Intrest, price, RateofInterest;
	double EMI, EMIValue = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.newcar_trade);

		calculate = (Button) findViewById(R.id.calculate_new_car);
		calculate.setOnClickListener(Clickcalculate);

		downpayment = (EditText) findViewById(R.id.downpay_box);
		downpayment.addTextChangedListener(watcher);

		ltv = (TextView) findViewById(R.id.ltv_box);

		rate = (EditText) findViewById(R.id.rateofintrest_box);

		TenureRadio = (RadioGroup) findViewById(R.id.radioGroup3);
		Year = (RadioButton) findViewById(R.id.year_radio);
		Month = (RadioButton) findViewById(R.id.month_radio);
		tenure = (EditText) findViewById(R.id.tenure_box);

		EMIRadio = (RadioGroup) findViewById(R.id.radioGroup4);
		advance = (RadioButton) findViewById(R.id.advance_radio);
		arrear = (RadioButton) findViewById(R.id.arrear_radio);

		logout = (Button) findViewById(R.id.logout);
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RController.getInstance().getNavigationManager()
						.NewCarDetailsPage(EMINewCar.this, EMINewCar.this);
			}
		});

	}

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The price is read again on every keystroke. For example, price 600000 and down
			// payment 150000 give (600000 − 150000) / 600000 × 100 = 75, shown as "75 %".
			String prc = RController.getInstance().getPreferencesManager().getString("Price");

			if (prc == null || prc.length() == 0) {

				prc = "0";
			}
			price = Float.parseFloat(prc);
			String dp = downpayment.getText().toString().trim();
			// An empty box counts as zero, so clearing the field with a non-zero price shows 100
			// %.
			if (dp == null || dp.length() == 0) {
				dp = "0.0";
			}

			float l = ((price - Float.parseFloat(dp)) / (price)) * 100;
			ltv.setText(new DecimalFormat("##").format(l) + " %");
		}

	};

	View.OnClickListener Clickcalculate = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Only the first empty field is reported; a non-numeric value passes this check and
			// throws when it is parsed below.
			if (downpayment.getText().toString().trim().equals("")) {
				RToastUtils.showToast(EMINewCar.this, EMINewCar.this,
						"Please fill Downpayment");

			} else if (tenure.getText().toString().trim().equals("")) {

				RToastUtils.showToast(EMINewCar.this, EMINewCar.this,
						"Please fill Tenure");

			} else if (rate.getText().toString().trim().equals("")) {

				RToastUtils.showToast(EMINewCar.this, EMINewCar.this,
						"Please fill Rate of Intrest");

			} else {

				// Years become months, so 3 gives 36.
				if (Year.isChecked()) {
					Tenure = Integer.parseInt(tenure.getText()
							.toString().trim()) * 12 ;

					Log.e("year", "" + Tenure);

				} else if (Month.isChecked()) {
					Tenure = Integer.parseInt(tenure.getText()
							.toString().trim());

					Log.e("month", "" + Tenure);

				}

				rateof_Intrest = Float.valueOf(rate.getText().toString()
						.trim());
				// Float.parseFloat ignores surrounding spaces, so the untrimmed text parses the
				// same as the trimmed text.
				LoanAmount = price
						- Float.parseFloat(downpayment.getText().toString());
				// 9% a year becomes 0.0075 a month.
				RateofInterest = rateof_Intrest / 12 / 100;
				NoOfMonth = Tenure;

				Log.e("ROI", String.valueOf(RateofInterest));

				if (advance.isChecked()) {

					// This is the advance formula, with the first instalment due up front, so the
					// exponent is n-1.
					double power = Math.pow((1 + RateofInterest),
							(NoOfMonth - 1));
					EMIValue = LoanAmount
							/ (1 + ((power - 1) / (RateofInterest * power)));
					// Math.round gives a long, so EMI is a whole number and is stored as text like
					// "8885.0".
					EMI = Math.round(EMIValue);
					Log.e("advance EMI", String.valueOf(EMI));

				} else if (arrear.isChecked()) {

					double power = Math.pow((1 + RateofInterest), (NoOfMonth));

					Log.e("power", String.valueOf(power));
					EMIValue = (LoanAmount * RateofInterest) * power
							/ (power - 1);
					EMI = Math.round(EMIValue);
					Log.e("arrear EMI", String.valueOf(EMI));
				}
				// With no interest both formulas give 0/0: the loan is shared evenly over the months.
				if (RateofInterest == 0)
					EMI = Math.round(LoanAmount / NoOfMonth);
					/*
					 * Save The Current Data
					 */
					RController.getInstance().getPreferencesManager()
					.storeString("eDownpay",
							downpayment.getText().toString().trim());
			// These stores and the navigation run whatever the rate is; because the if has no
			// braces, only the EMI assignment above depends on the zero-rate check.
			RController.getInstance().getPreferencesManager()
					.storeString("eRate", rate.getText().toString().trim());
			RController.getInstance().getPreferencesManager()
					.storeString("eTenure",
							tenure.getText().toString().trim());
			RController.getInstance().getPreferencesManager()
					.storeString("EmiResult", String.valueOf(EMI));

					RController.getInstance().getNavigationManager()
							.NewCarResultPage(EMINewCar.this, EMINewCar.this);

				}

		}
	};

	@Override
	// Back Button Implementation
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			// Back leads to the new-car details page; false is returned for every key, so the
			// event is reported as not handled.
			RController.getInstance().getNavigationManager()
					.NewCarDetailsPage(EMINewCar.this, EMINewCar.this);
		}
		return false;
	}
}
