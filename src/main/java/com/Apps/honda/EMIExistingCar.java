/*
 * Works out two monthly instalments for a new car when an existing car is traded in, one for each
 * trade-in value read from preferences (the fair and excellent dealer prices) against the new car
 * price. On start the trade-in values are formatted into two boxes, which fires their text
 * watchers and fills the loan-to-value boxes; editing the additional down payment refreshes both.
 * The calculate button checks the inputs, derives the two loan amounts and applies the advance or
 * arrear formula. It then stores the results, together with an EMI for the old car at a fixed 11%
 * rate, and asks the navigation manager for the result page.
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
import com.torvirel.utils.Theme;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class EMIExistingCar extends Activity {
	Button back, calculate,logout;
	RadioGroup extTenure, extEMI;
	RadioButton extYear, extMonth, extAdvance, extArrear;
	TextView fromdownpay, todownpay, fromltv, toltv;
	EditText tenure, addnDownpay, rate;
	/**
	 * Raw preference strings for the fair and excellent trade-in prices and the new car price;
	 * every LTV and loan calculation parses them again with Float.parseFloat, so each must hold a
	 * number.
	 */
	String FromDownPay, ToDownPay, Amount;
	/**
	 * Tenure in months; it is reassigned only when a year or month button is checked, so otherwise
	 * it keeps its last value, starting at 0.
	 */
	int Tenure;
	float NoOfMonth, rateof_Intrest, price, RateofInterest, FromLoanAmount,
			ToLoanAmount;
	/**
	 * FromEMI and ToEMI hold the rounded results, the *Value fields the unrounded figures.
	 */
	double FromEMI, ToEMI, ToEMIValue = 0.0, FromEMIValue = 0.0;
	String displayFromDownPay,displayToDownPay;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.existingcar_trade);

		calculate = (Button) findViewById(R.id.calculate_existing);
		calculate.setOnClickListener(clickcalculate);

		fromdownpay = (TextView) findViewById(R.id.from_box_downpay);
		todownpay = (TextView) findViewById(R.id.to_box_downpay);
		addnDownpay = (EditText) findViewById(R.id.addndownpay);
		rate = (EditText) findViewById(R.id.rateofintrest_box);
		tenure = (EditText) findViewById(R.id.tenure_box);

		// The watchers are attached before the trade-in boxes get their text at the end of
		// onCreate, so those setText calls already run them and fill the LTV boxes.
		fromdownpay.addTextChangedListener(fromwatcher);
		todownpay.addTextChangedListener(towatcher);
		addnDownpay.addTextChangedListener(downpaywatcher);

		fromltv = (TextView) findViewById(R.id.ltv_from_box);
		toltv = (TextView) findViewById(R.id.ltv_to_box);

		extTenure = (RadioGroup) findViewById(R.id.radioGroup3);
		extEMI = (RadioGroup) findViewById(R.id.radioGroup4);

		extYear = (RadioButton) findViewById(R.id.year_radio);
		extMonth = (RadioButton) findViewById(R.id.month_radio);

		extAdvance = (RadioButton) findViewById(R.id.advance_radio);
		extArrear = (RadioButton) findViewById(R.id.arrear_radio);

		logout = (Button) findViewById(R.id.logout);
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				RController.getInstance().getNavigationManager()
						.NewCarDetailsPage(EMIExistingCar.this, EMIExistingCar.this);
			}
		});
		
		// None of these values is checked for null or blank before numberformatter parses the two
		// trade-in prices.
		FromDownPay = RController.getInstance().getPreferencesManager().getString("dealerfairprice");
		ToDownPay = RController.getInstance().getPreferencesManager().getString("dealerexcellentprice");
		Amount = RController.getInstance().getPreferencesManager().getString("Price");

		Log.e("fair>>>>", FromDownPay);
		Log.e("Excellent>>>", ToDownPay);

		numberformatter(FromDownPay, ToDownPay);

		fromdownpay.setText(displayFromDownPay);
		todownpay.setText(displayToDownPay);
	}

	/************************************** Converting long digit values to comma separated values **********************************************/

	private void numberformatter(String str1, String str2) {

		// Each price is parsed by BigDecimal and rounded half up to a whole number, so "250000.5"
		// becomes 250001 before it is formatted as an en-IN currency amount with no decimals. A
		// non-numeric string makes BigDecimal throw, which ends onCreate.
		NumberFormat formatter = NumberFormat.getCurrencyInstance(new Locale(
				"en", "in"));
		formatter.setMaximumFractionDigits(0);

		displayFromDownPay = formatter.format(new BigDecimal(str1).setScale(0, RoundingMode.HALF_UP).stripTrailingZeros());

		displayToDownPay = formatter.format(new BigDecimal(str2).setScale(0, RoundingMode.HALF_UP).stripTrailingZeros());

	}

	/**
	 * Recomputes the LTV from the fair (From) price as (Amount − trade-in − extra down payment) /
	 * Amount × 100 and writes it into the toltv box. With Amount 800000, trade-in 300000 and extra
	 * 100000 this gives 50, shown as "50 %".
	 */
	TextWatcher fromwatcher = new TextWatcher() {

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

			// The triggering text is ignored and the raw preference string is used instead,
			// because the box holds a currency-formatted value that Float.parseFloat cannot read.
			String prc = FromDownPay;
			if (prc == null || prc.length() == 0) {
				prc = "0";
			}

			price = Float.parseFloat(prc);

			String dp = addnDownpay.getText().toString().trim();
			// An empty extra down payment counts as zero, so the LTV is shown before anything is
			// typed.
			if (dp == null || dp.length() == 0) {
				dp = "0.0";
			}

			float ltv = ((Float.parseFloat(Amount) - Float.parseFloat(prc)
					- Float.parseFloat(dp)) / (Float.parseFloat(Amount)) * 100);
			toltv.setText(new DecimalFormat("##").format(ltv) + " %");

		}

	};

	/**
	 * Mirror of fromwatcher that uses the excellent (To) price and writes into the fromltv box,
	 * the same pairing of price and box that downpaywatcher uses.
	 */
	TextWatcher towatcher = new TextWatcher() {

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

			String prc = ToDownPay;
			if (prc == null || prc.length() == 0) {
				prc = "0";
			}

			price = Float.parseFloat(prc);

			String dp = addnDownpay.getText().toString().trim();
			if (dp == null || dp.length() == 0) {
				dp = "0.0";
			}

			float ltv = ((Float.parseFloat(Amount) - Float.parseFloat(prc)
					- Float.parseFloat(dp)) / (Float.parseFloat(Amount)) * 100);
			fromltv.setText(new DecimalFormat("##").format(ltv) + " %");

		}

	};

	TextWatcher downpaywatcher = new TextWatcher() {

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

			// Runs on every edit of the extra down payment and redoes both LTVs from the
			// preference strings, so neither trade-in box has to change.
			String prc = addnDownpay.getText().toString().trim();
			if (prc == null || prc.length() == 0) {
				prc = "0";
			}

			// FromLTV.
			float frmltv = (((Float.parseFloat(Amount)
					- Float.parseFloat(ToDownPay) - Float.parseFloat(prc)) / (Float
					.parseFloat(Amount))) * 100);
			fromltv.setText(new DecimalFormat("##").format(frmltv) + " %");

			// ToLTV.
			float toltv = (((Float.parseFloat(Amount)
					- Float.parseFloat(FromDownPay) - Float.parseFloat(prc)) / (Float
					.parseFloat(Amount))) * 100);
			// The qualified this is needed because the local float toltv hides the TextView field
			// of the same name.
			EMIExistingCar.this.toltv.setText(new DecimalFormat("##")
					.format(toltv) + " %");

		}

	};

	View.OnClickListener clickcalculate = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {

			// The checks run in order and only the first empty field is reported; the two trade-in
			// boxes are filled in onCreate, so normally only the typed fields are caught.
			if (addnDownpay.getText().toString().trim().isEmpty()) {

				RToastUtils.showToast(EMIExistingCar.this,
						EMIExistingCar.this, "Please enter Down Payment ");
			} else if (fromdownpay.getText().toString().trim().isEmpty()) {

				RToastUtils
						.showToast(EMIExistingCar.this, EMIExistingCar.this,
								"Please enter FROM downpayment ");
			} else if (todownpay.getText().toString().trim().isEmpty()) {

				RToastUtils.showToast(EMIExistingCar.this,
						EMIExistingCar.this, "Please enter TO downpayment ");
			} else if (rate.getText().toString().trim().isEmpty()) {

				RToastUtils.showToast(EMIExistingCar.this,
						EMIExistingCar.this, "Please enter Rate of Intrest");
			} else if (tenure.getText().toString().trim().isEmpty()) {

				RToastUtils.showToast(EMIExistingCar.this,
						EMIExistingCar.this, "Please enter Tenure");
			} else {

				// Years are converted to months, so 5 gives 60. A non-integer entry throws
				// NumberFormatException here, outside the try below.
				if (extYear.isChecked()) {
					Tenure = Integer.parseInt(tenure.getText().toString()
							.trim()) * 12;

				
				} else if (extMonth.isChecked()) {
					Tenure = Integer.parseInt(tenure.getText().toString()
							.trim());

				
				}

				rateof_Intrest = Float.valueOf(rate.getText().toString().trim());

				// Adding the down payment
				String prc = addnDownpay.getText().toString().trim();
				if (prc == null || prc.length() == 0) {
					prc = "0";
				}

				// Each loan is the new price less one trade-in value less the extra down payment,
				// e.g. 800000 − 300000 − 100000 = 400000 for From.
				FromLoanAmount = (Float.parseFloat(Amount)
						- Float.parseFloat(FromDownPay) - Float.parseFloat(prc));
				ToLoanAmount = (Float.parseFloat(Amount)
						- Float.parseFloat(ToDownPay) - Float.parseFloat(prc));

				// The annual percentage becomes a monthly fraction: 12 gives 0.01.
				RateofInterest = rateof_Intrest / 12 / 100;
				NoOfMonth = Tenure;

				Log.e("ROI", String.valueOf(RateofInterest));

				if (extAdvance.isChecked()) {
					
					// Advance EMI uses P / (1 + ((1+r)^(n-1) - 1) / (r(1+r)^(n-1))), where the
					// first instalment is paid at once. With r = 0.01 and n = 12 this is about P /
					// 10.37.
					double power = Math.pow((1 + RateofInterest), (NoOfMonth - 1));
					FromEMIValue = FromLoanAmount
							/ (1 + ((power - 1) / (RateofInterest * power)));
					
					// Math.round returns a long, widened here to double, so the stored EMI is a
					// whole number written as text like "8885.0".
					FromEMI = Math.round(FromEMIValue);
					Log.e("from adv EMI", String.valueOf(FromEMI));
					
					
					ToEMIValue = ToLoanAmount / (1 + ((power - 1) / (RateofInterest * power)));
					ToEMI = Math.round(ToEMIValue);
					Log.e("to adv EMI", String.valueOf(ToEMI));

				} else if (extArrear.isChecked()) {

					// Arrear EMI uses P*r*(1+r)^n / ((1+r)^n - 1). For P = 100000, r = 0.01 and n
					// = 12, (1+r)^n is about 1.1268, so the EMI is about 8885.
					double power = Math.pow((1 + RateofInterest), (NoOfMonth));

					Log.e("power", String.valueOf(power));
					
					FromEMIValue = (FromLoanAmount * RateofInterest) * power / (power - 1) ;
					FromEMI = Math.round(FromEMIValue);
					Log.e("from arrear EMI", String.valueOf(FromEMI));
					
					ToEMIValue = (ToLoanAmount * RateofInterest) * power / (power - 1) ;
					ToEMI = Math.round(ToEMIValue);
					Log.e("to arrear EMI", String.valueOf(ToEMI));
				}
				// With no interest both formulas give 0/0: each loan is shared evenly over the months.
				if (RateofInterest == 0) {
					// For example, 400000 over 12 months gives 33333.
					FromEMI = Math.round(FromLoanAmount / NoOfMonth);
					ToEMI = Math.round(ToLoanAmount / NoOfMonth);
				}

				/*
				 * Save The Current Existing Car Data EMI
				 */
				try {
					// oldCarEMI runs first. Any parse failure in this block, including a missing
					// "OlExShowPrice", is caught, and then none of the values below are stored.
					oldCarEMI(Theme.getstringvaluefromkey(EMIExistingCar.this,"OlExShowPrice"));

					// Navigation is requested last, after all five preference values (two from
					// oldCarEMI, three here) are written.
					RController.getInstance().getPreferencesManager()
							.storeString("strDownPayment", addnDownpay.getText().toString());
					RController.getInstance().getPreferencesManager()
							.storeString("fromEmi", String.valueOf(FromEMI));
					RController.getInstance().getPreferencesManager()
							.storeString("toEmi", String.valueOf(ToEMI));

					RController.getInstance().getNavigationManager()
							.ExistingCarResultPage(EMIExistingCar.this, EMIExistingCar.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}
	};

	@Override
	// Back Button Implementation
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for the existing-car details page; false is returned for every key, so the
		// event is reported as not handled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			RController.getInstance().getNavigationManager()
					.ExistingCarDetailsPage(EMIExistingCar.this, EMIExistingCar.this);
		}
		return false;
	}

	// EMI for the old car's ex-showroom price at a fixed 11% rate, without down payment.
	public void oldCarEMI(String oldexshowprice) {
		// This local Tenure hides the field and restarts at 0, so it stays 0 if neither tenure
		// button is checked.
		Integer Tenure = 0;
		if (extYear.isChecked()) {
			Tenure = Integer.parseInt(tenure.getText().toString().trim()) * 12;


		} else if (extMonth.isChecked()) {
			Tenure = Integer.parseInt(tenure.getText().toString().trim());


		}
		// Both subtractions take away zero, so loanAmount and finalPrice equal the parsed price
		// and the From and To results match. A null or non-numeric price throws here, and the
		// caller's catch handles it.
		Float Amount = Float.parseFloat(oldexshowprice);
		Float loanAmount = Amount - Float.parseFloat("0");
		Float finalPrice = loanAmount - Float.parseFloat("0");
		// 11% a year gives 11 / 12 / 100 ≈ 0.009167 a month, which is never zero, so no
		// equal-split branch is used.
		Float ROR=11.0f;

		Float RateofInterest = ROR / 12 / 100;
		Log.e("ROI", String.valueOf(RateofInterest));

		// Advance Amount Calculation.
		double FromEMIValue=0, ToEMIValue;
		// They start as null; if neither EMI button is checked they stay null, and String.valueOf
		// stores the text "null".
		Double FromEMI = null, ToEMI = null;
		if (extAdvance.isChecked()) {


			double power = Math.pow((1 + RateofInterest), (Tenure - 1));
			FromEMIValue = finalPrice
					/ (1 + ((power - 1) / (RateofInterest * power)));
			FromEMI = (double) Math.round(FromEMIValue);
			Log.e("from adv EMI", String.valueOf(FromEMI));
			
			
			
			
			ToEMIValue = finalPrice / (1 + ((power - 1) / (RateofInterest * power)));
			ToEMI = (double) Math.round(ToEMIValue);
			Log.e("to adv EMI", String.valueOf(ToEMI));

		} 
		// Arrear Amount Calculation.
		else if (extArrear.isChecked()) {

		

			double power = Math.pow((1 + RateofInterest), (Tenure));

			Log.e("power", String.valueOf(power));
			FromEMIValue = (loanAmount * RateofInterest) * power / (power - 1);
			FromEMI = (double) Math.round(FromEMIValue);
			Log.e("from arrear EMI", String.valueOf(FromEMI));
			
			ToEMIValue = (finalPrice * RateofInterest) * power / (power - 1);
			ToEMI = (double) Math.round(ToEMIValue);
			Log.e("to arrear EMI", String.valueOf(ToEMI));
		}




		RController.getInstance().getPreferencesManager().storeString("fromOldEmi", String.valueOf(FromEMI));
		RController.getInstance().getPreferencesManager().storeString("toOldEmi", String.valueOf(ToEMI));
	}
}
