/*
 * Collects a used car's details through a chain of picker buttons and requests price estimates for
 * it. Each picker's click clears the pickers after it, checks that the one before it is filled,
 * and sends a JSON request through WebServicesCall. The static Parse methods turn JSON responses
 * into string arrays and show them in a list dialog that writes the choice back onto the button
 * held in the static view. Next maps the kilometer range to one figure and asks for the
 * ex-showroom price; parseOldExshowRoomPrice then requests the price list that ParsePrice stores
 * in preferences before opening the EMI page. A second path posts form fields through
 * Backgroundprocess and handles the XML reply in onRequestCompleted, keyed by urlIdentity.
 */
package com.Apps.honda;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.Apps.honda.bugtracking.ExceptionHandler;
import com.torvirel.ServerCalls.WebServicesCall;
import com.torvirel.background.Backgroundprocess;
import com.torvirel.managers.RController;
import com.torvirel.utils.RToastUtils;
import com.torvirel.utils.Theme;
import com.torvirel.utils.Util;
import com.torvirel.xmlmodels.SubmitModel;
import com.torvirel.xmlparsers.LocationXML;
import com.torvirel.xmlparsers.MakeXML;
import com.torvirel.xmlparsers.ModelXML;
import com.torvirel.xmlparsers.SubmitXML;
import com.torvirel.xmlparsers.VariantXML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Implements the Backgroundprocess callback, so replies to the form posts made by the
 * call...Service methods arrive in onRequestCompleted.
 */
public class ExistingCarDetails extends Activity implements Backgroundprocess.CallbackInterface {

	/**
	 * Static so the static JSON builders and Parse methods can read and write the selections;
	 * onCreate reassigns them each time the activity is created, so they belong to the newest
	 * instance.
	 */
	static Button year, month, make, model, variant, location, owner, kilometer, color,
	next, logout,back;
	/**
	 * Representative kilometer figure set by the Next click and read by requestSubmitParams and
	 * JsonListPrice; it stays empty until Next has passed all its checks.
	 */
	static String kilo="";
	
	/**
	 * The button whose click started the current JSON lookup; setAlertDialog writes the chosen
	 * item onto it, so each picker handler sets it before sending its request.
	 */
	static View view;
	/**
	 * Set in onCreate; the click handlers, parseOldExshowRoomPrice and ParsePrice use it as the
	 * context for requests and navigation.
	 */
	public static Activity activity;
	/**
	 * Numeric codes that ShowAlertDialog looks up from the maps below when a month, owner or
	 * kilometer choice is made; each keeps its value until the next such choice.
	 */
	String keyMonth="", keykilo="",keyowner="";
	private AlertDialog alert;
	/**
	 * Tells ShowAlertDialog which picker its list belongs to, and so which branch runs on a
	 * choice.
	 */
	private String dialogIdentity = "";
	/**
	 * Set just before each Backgroundprocess request so onRequestCompleted knows which XML parser
	 * to apply to the reply.
	 */
	private String urlIdentity = "";
	int selectedElement=0;
	private String selectedRecord = "NA";
	/**
	 * Each list is replaced by a new empty list just before its XML request, then by the parser's
	 * result in onRequestCompleted.
	 */
	private List<String> locationList = null;
	private List<String> makeList = null;
	private List<String> modelList = null;
	private List<String> variantList = null;
	/**
	 * Label-to-code maps filled once in onCreate; for example the owner label "4+" maps to "5",
	 * and "MAR" maps to "3".
	 */
	private HashMap<String, String> ownerList = new HashMap<String, String>();
	private HashMap<String, String> monthNumList = new HashMap<String, String>();
	private HashMap<String, String> KiloList = new HashMap<String, String>();
	/**
	 * Year and make chosen in ShowAlertDialog, kept so the later model and variant requests can
	 * send them.
	 */
	String yearval,makeval;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.existingcardetails);
		
		// The later JSON builders read the token from Theme under "access_token", the key
		// ParseToken writes.
		WebServicesCall.webCall(this,this, jsonToken(), "accesstoken");
		// Must be set before any click, since the handlers pass this static reference to webCall.
		activity = this;
		addMonthList();
		kilometerList();
		ownerShip();

		year = (Button) findViewById(R.id.year_box);
		month = (Button) findViewById(R.id.month_box);
		make = (Button) findViewById(R.id.make_box);
		model = (Button) findViewById(R.id.model_box);
		variant = (Button) findViewById(R.id.variant_box);
		location = (Button) findViewById(R.id.location_box);
		kilometer = (Button) findViewById(R.id.kilometer_box);
		owner = (Button) findViewById(R.id.owner_box);
		color = (Button) findViewById(R.id.colour_box);
		next = (Button) findViewById(R.id.next);
		
		year.setOnClickListener(clickyear);
		month.setOnClickListener(clickmonth);
		make.setOnClickListener(clickmake);
		model.setOnClickListener(clickmodel);
		variant.setOnClickListener(clickvariant);
		location.setOnClickListener(clicklocation);
		kilometer.setOnClickListener(clickkilometer);
		owner.setOnClickListener(clickowner);
		color.setOnClickListener(clickcolor);
		next.setOnClickListener(clicknext);
		logout = (Button) findViewById(R.id.logout);
		// The logout button leads to the new-car details page through the navigation manager.
		logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				RController.getInstance().getNavigationManager()
						.NewCarDetailsPage(ExistingCarDetails.this,ExistingCarDetails.this);
			}
		});
	}

	/**
	 * Keys are the labels offered in the owner list; the open-ended "4+" label maps to "5".
	 */
	private void ownerShip(){
		 ownerList.put("1", "1");
		 ownerList.put("2", "2");
		 ownerList.put("3", "3");
		 ownerList.put("4", "4");
		 ownerList.put("4+", "5");
	}
	 /**
	  * Maps three-letter month labels to month numbers counted from 1, e.g. "SEP" to "9"; a label
	  * not in the map gives null from get.
	  */
	 private void addMonthList(){
		 monthNumList.put("JAN","1");
		 monthNumList.put("FEB","2");
		 monthNumList.put("MAR","3");
		 monthNumList.put("APR","4");
		 monthNumList.put("MAY","5");
		 monthNumList.put("JUN","6");
		 monthNumList.put("JUL","7");
		 monthNumList.put("AUG","8");
		 monthNumList.put("SEP","9");
		 monthNumList.put("OCT","10");
		 monthNumList.put("NOV","11");
		 monthNumList.put("DEC","12");
	 }
	 
	 /**
	  * Each range label maps to a figure inside its range, e.g. "30001 - 50000" to "31000". These
	  * codes feed keykilo, while clicknext works out its own figures for kilo.
	  */
	 private void kilometerList(){
		 
		 KiloList.put("Less than 10000", "9999");
		 KiloList.put("10001 - 30000","15000");
		 KiloList.put("30001 - 50000","31000");
		 KiloList.put("50001 - 75000","61000");
		 KiloList.put("75001 - 100000","85000");
		 KiloList.put("Above 100000","100001");
	 }
	 
	/**
	 * Choosing a year restarts the chain, so every other picker is cleared before the year list is
	 * requested; no earlier choice is needed.
	 */
	OnClickListener clickyear = new OnClickListener() {

		@Override
		public void onClick(View v) {
			view = v;
			make.setText("");
			model.setText("");
			variant.setText("");
			month.setText("");
			location.setText("");
			color.setText("");
			owner.setText("");
			kilometer.setText("");
			
			WebServicesCall.webCall(ExistingCarDetails.activity,ExistingCarDetails.activity, jsonYear(ExistingCarDetails.activity), "Year");
		}
	};

	/**
	 * Clears make and every later picker, then asks for the months of the chosen year; with no
	 * year it only shows a toast.
	 */
	OnClickListener clickmonth = new OnClickListener() {

		@Override
		public void onClick(View v) {
			view = v;
			make.setText("");
			model.setText("");
			variant.setText("");
			location.setText("");
			color.setText("");
			owner.setText("");
			kilometer.setText("");

			if (year.getText().toString().trim().equals("")) {
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Select Year");
			}
			 else {
					WebServicesCall.webCall(ExistingCarDetails.activity,ExistingCarDetails.activity, jsonMonth(ExistingCarDetails.activity),
							"Month");
				}
		}
	};

	/**
	 * Clears the pickers after make before checking, so a refused click still empties them; the
	 * make request sends the year and month.
	 */
	OnClickListener clickmake = new OnClickListener() {

		@Override
		public void onClick(View v) {
			view = v;
			model.setText("");
			variant.setText("");
			location.setText("");
			color.setText("");
			owner.setText("");
			kilometer.setText("");


			if (month.getText().toString().trim().equals("")) {
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Select Month");
			} else {
				WebServicesCall.webCall(ExistingCarDetails.activity,ExistingCarDetails.activity, jsonMake(ExistingCarDetails.activity), "Make");
		
	
			}

		}
	};

	/**
	 * Unlike the handlers above, clearing happens only after the make check passes, so a refused
	 * click leaves the later pickers as they were.
	 */
	OnClickListener clickmodel = new OnClickListener() {

		@Override
		public void onClick(View v) {
			view = v;
			if (make.getText().toString().trim().equals("")) {
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Select Make");
			} else {
			
				variant.setText("");
				
				location.setText("");
				color.setText("");
				owner.setText("");
				kilometer.setText("");
				WebServicesCall.webCall(ExistingCarDetails.activity,ExistingCarDetails.activity, jsonModel(ExistingCarDetails.activity), "Model");
			}
			}
	};

	/**
	 * Needs a model; clears location and everything after it before asking for variants of the
	 * year, month, make and model.
	 */
	OnClickListener clickvariant = new OnClickListener() {

		@Override
		public void onClick(View v) {
			view = v;
			if (model.getText().toString().trim().equals("")) {
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Select Model");
			} else {
				
				location.setText("");
				color.setText("");
				owner.setText("");
				kilometer.setText("");
				WebServicesCall.webCall(ExistingCarDetails.activity,ExistingCarDetails.activity, jsonVariant(ExistingCarDetails.activity),"Variant");

			}

		}
	};

	/**
	 * Needs a variant; the location request itself sends no earlier choice, only the token.
	 */
	OnClickListener clicklocation = new OnClickListener() {

		@Override
		public void onClick(View v) {
			view = v;
			if (variant.getText().toString().trim().equals("")) {
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Select Variant");
			} else {
				
				color.setText("");
				owner.setText("");
				kilometer.setText("");
				
				
				WebServicesCall.webCall(ExistingCarDetails.activity,ExistingCarDetails.activity, jsonLocation(ExistingCarDetails.activity),"Location");
				
			}
		}
	};
	/**
	 * Clears kilometer and owner before the check. A location showing the dashed separator text
	 * counts as unselected, the same as an empty one.
	 */
	OnClickListener clickcolor = new OnClickListener() {

		@Override
		public void onClick(View v) {
			
			view = v;
			
			kilometer.setText("");
			owner.setText("");
			
			if (location.getText().toString().trim().equals("") || location.getText().toString().trim().equals("------------")) {
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Select Location");
			} else {
				WebServicesCall.webCall(ExistingCarDetails.activity,ExistingCarDetails.activity, jsonColor(ExistingCarDetails.activity),"Color");
			}
		}
	};
	
	/**
	 * Needs a colour; the owner list comes from a JSON request and is shown by setAlertDialog on
	 * the button held in view.
	 */
	OnClickListener clickowner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			kilometer.setText("");
			view = v;
			dialogIdentity="owner";
			if (color.getText().toString().trim().equals("")) {
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Select Colour");
			} else {

				WebServicesCall.webCall(ExistingCarDetails.activity,ExistingCarDetails.activity, jsonOwner(ExistingCarDetails.activity),"Owner");
				
			}

		}
	};
	
	/**
	 * Unlike the other pickers, the ranges are fixed here and shown through ShowAlertDialog with
	 * dialogIdentity "kilo", so the choice also sets keykilo. This handler does not set view.
	 */
	OnClickListener clickkilometer = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			dialogIdentity   ="kilo";
			if (owner.getText().toString().trim().equals("")) {
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Select Ownership");
			}else{
				// These labels must match the KiloList keys and the strings clicknext compares
				// exactly; otherwise keykilo becomes null and kilo keeps its old value.
				final String[] listItems = {"Less than 10000","10001 - 30000","30001 - 50000"
						,"50001 - 75000","75001 - 100000","Above 100000"};
				ShowAlertDialog(listItems, "Enter Kilometer",kilometer);
			}
			
		}
	};
	
	/**
	 * Checks every picker in chain order and stops at the first empty one with a toast; only when
	 * all nine are filled does it compute kilo and ask for the ex-showroom price.
	 */
	OnClickListener clicknext = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			
			if(year.getText().toString().trim().equals("")){
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Please select Year");
			}else if(month.getText().toString().trim().equals("")){
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Please select Month");
			}else if(make.getText().toString().trim().equals("")){
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Please select Make");
			}else if(model.getText().toString().trim().equals("")){
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Please select Model");
			}else if(variant.getText().toString().trim().equals("")){
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Please select Variant");
			}else if(location.getText().toString().trim().equals("")){
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Please select Location");
			}else if(owner.getText().toString().trim().equals("")){
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Please select Owner");
			}else if(color.getText().toString().trim().equals("")){
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Please select Color");
			}
			else if(kilometer.getText().toString().trim().equals("")){
				RToastUtils.showToast(ExistingCarDetails.this,ExistingCarDetails.this,
						"Please select Kilometer");
			}
			
			else {
				// Map the chosen kilometer range to a representative value for the price request
				String k = kilometer.getText().toString();
			   // Worked values: "50001 - 75000" gives "62500", the midpoint of its range, and the
			   // two open ranges use their bound, 10000 and 100000. Text that matches none of
			   // these leaves kilo as it was.
			   if(k.equalsIgnoreCase("Less than 10000")){
				   kilo = "10000";
			   }else if(k.equalsIgnoreCase("Above 100000")){
				   kilo = "100000";
			   }else if(k.equalsIgnoreCase("10001 - 30000")){
				   kilo = "20000";
			   }else if(k.equalsIgnoreCase("30001 - 50000")){
				   kilo = "40000";
			   }else if(k.equalsIgnoreCase("50001 - 75000")){
				   kilo = "62500";
			   }else if(k.equalsIgnoreCase("75001 - 100000")){
				   kilo = "87500";
			   }
			   
			   WebServicesCall.webCall(ExistingCarDetails.activity,ExistingCarDetails.activity, jsonOldExcahngePrice(),"exshowroomprice");
				
			}

		}
	};

	/**
	 * XML path for the price: marks urlIdentity "next" so onRequestCompleted parses a SubmitXML
	 * reply, shows the progress dialog that onRequestCompleted dismisses, and posts the fields
	 * from requestSubmitParams. Without a connection it shows an error dialog and sends nothing.
	 */
	protected void callEmiExistingCar() {

		if (Theme.isConnectingToInternet(this)) {
			// Must be set before execute, because the callback reads it to pick the parser.
			urlIdentity = "next";
			Theme.progressDialogShow(this);
			Util util = new Util();
			util.setStrIBBExPrice("ibbexprice");

			Backgroundprocess backgroundProcess = new Backgroundprocess(
					ExistingCarDetails.this,
					util.getServerUrl(), true);
			backgroundProcess.execute(requestSubmitParams());

		} else {
			ShowErrorAlertDialog("Internet is unavailable");
		}
	}

	/**
	 * Builds the POST fields from the pickers in a fixed order with the security key first, the
	 * position the log line relies on to leave it out. cpPricefor is "1" for the first two listed
	 * models of the checked make, "2" for the third, and "0" for any other model or make.
	 */
	private List<BasicNameValuePair> requestSubmitParams() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		
		params.add(new BasicNameValuePair("securityKey",
				"YOUR_SECURITY_KEY"));
		
		if (make.getText().toString().trim().equals("HONDA")) {
			if (model.getText().toString().trim().equals("CITY")
					|| model.getText().toString().trim().equals("JAZZ")) 
				 {
				params.add(new BasicNameValuePair("cpPricefor", "1"));
			}else if(model.getText().toString().trim().equals("BRIO")){
				 params.add(new BasicNameValuePair("cpPricefor", "2"));
			 }
	
			else {
				params.add(new BasicNameValuePair("cpPricefor", "0"));
			}
		} else {
			params.add(new BasicNameValuePair("cpPricefor", "0"));
		}
		
		params.add(new BasicNameValuePair("cpYear", year.getText().toString().trim()));
		params.add(new BasicNameValuePair("cpMake", make.getText().toString().trim()));
		params.add(new BasicNameValuePair("cpModel", model.getText().toString().trim()));
		params.add(new BasicNameValuePair("cpVariant", variant.getText().toString().trim()));
		params.add(new BasicNameValuePair("cpLoction", location.getText().toString().trim()));
		params.add(new BasicNameValuePair("cpMonth", month.getText().toString()));
		// cpKms takes the figure in kilo computed by clicknext, not keykilo, so it is empty until
		// Next has run.
		params.add(new BasicNameValuePair("cpKms", kilo));
		params.add(new BasicNameValuePair("cpOwner", owner.getText().toString()));
		params.add(new BasicNameValuePair("cpColour", color.getText().toString().trim()));
		
		// The security key (first entry) is left out of the log
		Log.e("input data", "" + params.subList(1, params.size()).toString());

		return params;

	}
	/**
	 * Request for the ex-showroom price of the chosen make, model, variant and location. A
	 * JSONException from put is only printed, so the object can come back partly filled.
	 */
	public JSONObject jsonOldExcahngePrice() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("for", "exshowroomprice");
			jsonObject.put("make", make.getText().toString());
			jsonObject.put("model", model.getText().toString());
			jsonObject.put("variant", variant.getText().toString());
			jsonObject.put("location", location.getText().toString());
			jsonObject.put("access_token", Theme.getstringvaluefromkey(activity, "access_token"));
			Log.e("exshowroomprice Request", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;

	}
	
	
	/**
	 * Static so parseOldExshowRoomPrice can call it. It reads every picker from the static buttons
	 * plus kilo, adds the same pricefor rule as requestSubmitParams but as a number, and tags the
	 * request "web" where the picker requests use "Android".
	 */
	public static JSONObject JsonListPrice() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("for", "comprehensivePrice");
			jsonObject.put("year", year.getText().toString());
			jsonObject.put("month", month.getText().toString());
			jsonObject.put("make", make.getText().toString());
			jsonObject.put("model", model.getText().toString());
			jsonObject.put("variant", variant.getText().toString());
			jsonObject.put("location", location.getText().toString());
			jsonObject.put("color", color.getText().toString());
			jsonObject.put("owner", owner.getText().toString());
			jsonObject.put("kilometer", kilo);
			
			if (make.getText().toString().trim().equals("HONDA")) {
				if (model.getText().toString().trim().equals("CITY")
						|| model.getText().toString().trim().equals("JAZZ")) 
					 {
					jsonObject.put("pricefor", 1);
				}else if(model.getText().toString().trim().equals("BRIO")){
					jsonObject.put("pricefor", 2);
				 }
		
				else {
					jsonObject.put("pricefor", 0);
				}
			} else {
				jsonObject.put("pricefor", 0);
			}
			

			jsonObject.put("access_token", Theme.getstringvaluefromkey(activity, "access_token"));
			jsonObject.put("tag", "web");
			Log.e("cPrice Request", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;

	}
	/**
	 * Sets urlIdentity so the reply goes to LocationXML, starts a fresh locationList, shows
	 * progress and posts the year; offline it shows an error dialog instead.
	 */
	protected void callLocationService(String year) {
		String url = "";
		if (Theme.isConnectingToInternet(this)) {
			urlIdentity = "location";
			locationList = new ArrayList<String>();
			Theme.progressDialogShow(this);
			Util util = new Util();
			util.setIBBServerUrl("cpllocation");
			url = util.getServerUrl();
			Backgroundprocess backgroundProcess = new Backgroundprocess(
					ExistingCarDetails.this, url, true);
			backgroundProcess.execute(requestLocationParams(year));

		} else {
			ShowErrorAlertDialog("Internet is unavailable");
		}
	}

	private List<BasicNameValuePair> requestLocationParams(String year) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("cpYear", year));
		return params;

	}
	
	/**
	 * Same pattern as callLocationService, with urlIdentity "variant", and the year, make and
	 * model sent so the reply fills variantList.
	 */
	protected void callVariantService(String year,String make,String model) {
		String url = "";
		if (Theme.isConnectingToInternet(this)) {
			urlIdentity ="variant";
			variantList = new ArrayList<String>();
			Theme.progressDialogShow(this);
			Util util = new Util();
			util.setIBBServerUrl("cplvariant");
			url = util.getServerUrl();
			Backgroundprocess backgroundProcess = new Backgroundprocess(
					ExistingCarDetails.this, url, true);
			backgroundProcess.execute(requestVariantParams(year,make,model));

		} else {
			ShowErrorAlertDialog("Internet is unavailable");
		}
	}

	private List<BasicNameValuePair> requestVariantParams(String year,String make,String model) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("cpYear", year));
		// The month is sent as the constant "6" rather than the picked month; the model and make
		// requests do the same.
		params.add(new BasicNameValuePair("cpMonth", "6"));
		params.add(new BasicNameValuePair("cpMake", make));
		params.add(new BasicNameValuePair("cpModel", model));
		
		return params;

	}
	/**
	 * Same pattern, with urlIdentity "model"; the reply fills modelList.
	 */
	protected void callModelService(String year,String make) {
		String url = "";
		if (Theme.isConnectingToInternet(this)) {
			urlIdentity = "model";
			modelList = new ArrayList<String>();
			Theme.progressDialogShow(this);
			Util util = new Util();
			util.setIBBServerUrl("cplmodel");
			url = util.getServerUrl();
			Backgroundprocess backgroundProcess = new Backgroundprocess(
					ExistingCarDetails.this, url, true);
			backgroundProcess.execute(requestModelParams(year,make));

		} else {
			ShowErrorAlertDialog("Internet is unavailable");
		}
	}

	private List<BasicNameValuePair> requestModelParams(String year,String make) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("cpYear", year));
		params.add(new BasicNameValuePair("cpMonth", "6"));
		params.add(new BasicNameValuePair("cpMake", make));
		
		return params;

	}
	
	/**
	 * Same pattern, with urlIdentity "make"; the reply fills makeList.
	 */
	protected void callMakeService(String year) {
		String url = "";
		if (Theme.isConnectingToInternet(this)) {
			urlIdentity = "make";
			makeList = new ArrayList<String>();
			Theme.progressDialogShow(this);
			Util util = new Util();
			util.setIBBServerUrl("cplmake");
			url = util.getServerUrl();
			Backgroundprocess backgroundProcess = new Backgroundprocess(
					ExistingCarDetails.this, url, true);
			backgroundProcess.execute(requestMakeParams(year));

		} else {
			ShowErrorAlertDialog("Internet is unavailable");
		}
	}

	private List<BasicNameValuePair> requestMakeParams(String year) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		Log.e("year", year);
		params.add(new BasicNameValuePair("cpYear", year));
		params.add(new BasicNameValuePair("cpMonth", "6"));
		return params;

	}
	
	/**
	 * Returns the index of the last entry equal to selectedMake, or 0 when nothing matches, the
	 * selection is empty or the array is empty. Example: "B" in {"A","B","B"} gives 2, and "C"
	 * gives 0.
	 */
	private int highlightSelectedPosition(String selectedMake, String makeList[]) {
		int pos = 0;
		if (!selectedMake.equals("") && makeList.length > 0) {
			for (int i = 0; i < makeList.length; i++) {
				if (makeList[i].equals(selectedMake)) {
					pos = i;
				}
			}
		}
		return pos;
	}	
	
	/**
	 * Keeps the dialog in alert, replacing any dialog held there before; OK only dismisses it.
	 */
	private void ShowErrorAlertDialog(String message) {
		alert = new AlertDialog.Builder(this)
				.setTitle("Status")
				.setMessage(message)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create();
		alert.show();
	}

	/**
	 * Shows listItems as a picker. On a choice it dismisses the dialog and acts on dialogIdentity:
	 * year, make, model and variant start the next XML lookup using the values kept so far, while
	 * month, owner and kilo translate the label through their map.
	 */
	private void ShowAlertDialog(final String[] listItems, String title,
			final Button button) {
		alert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setItems(listItems,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();

								if (dialogIdentity.equalsIgnoreCase("year")) {
									yearval = listItems[which];
									Log.e("yearval", yearval);
									// yearval is stored here so the later model, variant and
									// location lookups can reuse it.
									callMakeService(yearval);
								}
								else if (dialogIdentity.equalsIgnoreCase("make")) {
									makeval = listItems[which];
									callModelService(yearval, listItems[which]);
								}
								
								else if (dialogIdentity.equalsIgnoreCase("model")) {
									callVariantService(yearval,makeval, listItems[which]);
								}
								
								else if (dialogIdentity.equalsIgnoreCase("variant")) {
									callLocationService(yearval);
								}
								
								else if (dialogIdentity.equalsIgnoreCase("month")) {
									// Example: choosing "MAR" sets keyMonth to "3".
									String key=listItems[which];
							        if(key!=null){
							        	keyMonth =  monthNumList.get(key);
							            Log.e("selected month--->>",keyMonth);
							        }
								}else if(dialogIdentity.equalsIgnoreCase("owner")){
									String key=listItems[which];
							        if(key!=null){
							        	keyowner =  ownerList.get(key);
							            Log.e("selected owner--->>",keyowner);
							        }
								}else if(dialogIdentity.equalsIgnoreCase("kilo")){
									String key=listItems[which];
							        if(key!=null){
							        	keykilo =  KiloList.get(key);
							            Log.e("selected kilometer--->>",keykilo);
							        }
								}
								// Runs after any branch, and also when dialogIdentity matches none
								// of them.
								button.setText(listItems[which]);
							}
						}).create();

		

		alert.show();
	}

	/**
	 * The back key opens the new-car details page. The method returns false for every key, so each
	 * event is reported as not handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			RController.getInstance().getNavigationManager()
					.NewCarDetailsPage(this, this);
		
      }

		return false;
	}

	/**
	 * Dismisses the progress dialog first, then parses the reply with the parser chosen by
	 * urlIdentity. A null parser means the request failed and gives an error dialog instead.
	 */
	@Override
	public void onRequestCompleted(XmlPullParser parser) {

		Theme.progressDialogDismiss();
		if (parser != null) {
			if (urlIdentity.equalsIgnoreCase("location")) {
				LocationXML locationXML = new LocationXML(parser);
				locationList = locationXML.getLocationDetails();
				Theme.progressDialogDismiss();
				}
			
			else if (urlIdentity.equalsIgnoreCase("make")) {
				MakeXML makeXML = new MakeXML(parser);
				makeList = makeXML.getMakeDetails();
				Theme.progressDialogDismiss();
				}
			
			else if (urlIdentity.equalsIgnoreCase("model")) {
				ModelXML modelXML = new ModelXML(parser);
				modelList = modelXML.getModelDetails();
				Theme.progressDialogDismiss();
				}
			
			else if (urlIdentity.equalsIgnoreCase("variant")) {
				VariantXML variantXML = new VariantXML(parser);
				variantList = variantXML.getVariantDetails();
				Theme.progressDialogDismiss();
				}
			 else if (urlIdentity.equalsIgnoreCase("next")) {

				// For the "next" reply, each SubmitModel stores its prices and opens the EMI page,
				// so when there are several entries the last one's values stay in preferences.
				SubmitXML submitXML = new SubmitXML(parser);
				List<SubmitModel> submitList = submitXML.getSubmitDetailsList();
				final int l= submitList.size();
				if (submitList.size()> 0) {
					for (int i = 0; i < l; i++) {
						Theme.setvalueAgainstKey(this, "OlExShowPrice",submitList.get(i).getExShowPrice());
						int a,b,c;
						// For the one model singled out here, the three prices are cut by 10% and
						// truncated; e.g. a fair price of "100001" gives 90000.
						if(model.getText().toString().trim().equals("BRIO")){
							 a = (int) (Float.parseFloat(submitList.get(i).getDeal_fair())*0.9f);
							 b = (int) (Float.parseFloat(submitList.get(i).getDeal_excellent())*0.9f);
							 c = (int) (Float.parseFloat(submitList.get(i).getIndi_good())*0.9f);
						}else{
						 a = (int) Float.parseFloat(submitList.get(i).getDeal_fair());
						 b= (int) Float.parseFloat(submitList.get(i).getDeal_excellent());
						 c = (int) Float.parseFloat(submitList.get(i).getIndi_good());
						}
						RController.getInstance().getPreferencesManager()
						.storeString("dealerfairprice",String.valueOf(a));
						RController.getInstance().getPreferencesManager()
						 .storeString("dealerexcellentprice",String.valueOf(b));
					    RController.getInstance().getPreferencesManager()
						.storeString("individualgoodPrice", String.valueOf(c));
					    // The individual fair price is stored unscaled, as the text the server
					    // sent.
					    RController.getInstance().getPreferencesManager()
						.storeString("individualfairprice",submitList.get(i).getIndi_fair());

						RController.getInstance().getNavigationManager()
								.EMIExistingCarPage(this, this);
						
					}
				}else {

					// An empty result list shows an error dialog instead of navigating.
					ShowErrorAlertDialog("sam err");

				}
			}			
			}
		 else {
			ShowErrorAlertDialog("Unable to connect server");
		}
	}
	
	/**
	 * Stores the access token only when status is "success"; any other status stores an empty
	 * token. getString throws JSONException if status or access_token is missing.
	 */
	public static void ParseToken(JSONObject object, Activity activity)throws JSONException{
		Log.e("token response", object.optString("status"));
		if (object.getString("status").equals("success")) {
			Theme.setvalueAgainstKey(activity, "access_token",
					object.getString("access_token"));
			
			
		}else {
			
			Theme.setvalueAgainstKey(activity, "access_token","");
		}	
	}
	
	/**
	 * Copies the "year" array into strings when status is "200". For any other status the array
	 * stays null but the dialog is still built, with a null item list; the array is returned
	 * either way.
	 */
	public static String[] ParseYear(JSONObject object,Activity activity) throws JSONException {
		String yearList[] = null;
		Log.e("token response", object.toString());
		if (object.getString("status").equals("200")) {
			JSONArray jsonArray = object.getJSONArray("year");
			int l = jsonArray.length();
			yearList = new String[l];
			for (int i = 0; i < l; i++) {
				String year = jsonArray.optString(i);
				yearList[i] = year;

			}
			
		}
		setAlertDialog(view, activity, "Year", yearList);
		return yearList;
			
	}
	
	/**
	 * Same as ParseYear for the "month" array, without a return value.
	 */
	public static void ParseMonth(JSONObject object, Activity activity)throws JSONException{
		String monList[] = null;
		Log.e("token response", object.toString());
		if (object.getString("status").equals("200")) {
			JSONArray jsonArray = object.getJSONArray("month");
			int l = jsonArray.length();
			monList = new String[l];
			for (int i = 0; i < l; i++) {
				String month = jsonArray.optString(i);
				monList[i] = month;

			}
		}	
		setAlertDialog(view, activity, "Month", monList);

	}
	/**
	 * Same as ParseYear for the "make" array.
	 */
	public static String[] ParseMake(JSONObject object, Activity activity)throws JSONException {
		String[] makeList =null;
		Log.e("token response", object.toString());
		if (object.getString("status").equals("200")) {
			JSONArray jsonArray = object.getJSONArray("make");
			int l = jsonArray.length();
			makeList = new String[l];
			for (int i = 0; i < l; i++) {
				String make = jsonArray.optString(i);
				makeList[i] = make;

			}
		}
		setAlertDialog(view, activity, "Make", makeList);
		return makeList;

	}
	
	/**
	 * Same as ParseYear for the "model" array.
	 */
	public static String[] ParseModel(JSONObject object, Activity activity)throws JSONException {
		String[] list=null;
		Log.e("token response", object.toString());
		if (object.getString("status").equals("200")) {
			JSONArray jsonArray = object.getJSONArray("model");
			int l = jsonArray.length();
			list= new String[l];
			for (int i = 0; i < l; i++) {
				String model = jsonArray.optString(i);
				list[i] = model;

			}
		}
		setAlertDialog(view, activity, "Model", list);
		return list;

	}
	/**
	 * Unlike the other Parse methods, each entry of "variants" is an object and its "name" field
	 * becomes the label; an entry without "name" throws JSONException.
	 */
	public static String[] ParseVariant(JSONObject object, Activity activity)throws JSONException {
		String[] list= null;
		Log.e("token response", object.toString());
		if (object.getString("status").equals("200")) {
			JSONArray jsonArray = object.getJSONArray("variants");
			int l = jsonArray.length();
			list= new String[l];
			for (int i = 0; i < l; i++) {
				JSONObject j =jsonArray.getJSONObject(i); 
				String variant = j.getString("name");
				list[i] = variant;

			}
		}
		setAlertDialog(view, activity, "variants", list);
		return list;

	}
	
	
	
	
	/**
	 * Reads the "city" array; the choice is written onto the location button held in view.
	 */
	public static void ParseLocation(JSONObject object, Activity activity)throws JSONException {
		String locationList[] = null;
		Log.e("ParseLocation", object.toString());
		if (object.getString("status").equals("200")) {
			JSONArray jsonArray = object.getJSONArray("city");
			int l = jsonArray.length();
			locationList = new String[l];
			for (int i = 0; i < l; i++) {
				String location = jsonArray.optString(i);
				locationList[i] = location;

			}
		}	
		setAlertDialog(view, activity, "City", locationList);
		
		
	}
	
	/**
	 * Reads the "owner" array and shows it on the owner button held in view.
	 */
	public static void ParseOwner(JSONObject object, Activity activity)throws JSONException {
		String ownerList[] = null;
		Log.e("ParseLocation", object.toString());
		if (object.getString("status").equals("200")) {
			JSONArray jsonArray = object.getJSONArray("owner");
			int l = jsonArray.length();
			ownerList = new String[l];
			for (int i = 0; i < l; i++) {
				String owner = jsonArray.optString(i);
				ownerList[i] = owner;

			}
		}
		setAlertDialog(view, activity, "Owner", ownerList);
	}
	/**
	 * Stores the ex-showroom price under "OlExShowPrice", the key the XML path also uses, then
	 * chains straight into the price-list request.
	 */
	public static void parseOldExshowRoomPrice(JSONObject object, Activity activity)throws JSONException {
		Theme.setvalueAgainstKey(activity, "OlExShowPrice",
				object.getString("exshowroomprice"));
		WebServicesCall.webCall(ExistingCarDetails.activity,ExistingCarDetails.activity, JsonListPrice(), "Price");
		
	}
	/**
	 * Reads the "prices" object. The singled-out model gets the same 10% cut and truncation as in
	 * onRequestCompleted; e.g. a market price of "100001" becomes 90000. It then opens the EMI
	 * page using the static activity.
	 */
	public static void ParsePrice(JSONObject object, Activity activity)throws JSONException {
		int a,b,c;
		JSONObject j = object.getJSONObject("prices");
		if(model.getText().toString().trim().equals("BRIO")){
			
			 a = (int) (Float.parseFloat(j.getString("fairprice"))*0.9f);
			 b = (int) (Float.parseFloat(j.getString("bestprice"))*0.9f);
			 c = (int) (Float.parseFloat(j.getString("marketprice"))*0.9f);
		}else{
		 a = (int) Float.parseFloat(j.getString("fairprice"));
		 b= (int) Float.parseFloat(j.getString("bestprice"));
		 c = (int) Float.parseFloat(j.getString("marketprice"));
		}
		RController.getInstance().getPreferencesManager()
		.storeString("dealerfairprice",String.valueOf(a));
		RController.getInstance().getPreferencesManager()
		 .storeString("dealerexcellentprice",String.valueOf(b));
	    RController.getInstance().getPreferencesManager()
		.storeString("individualgoodPrice", String.valueOf(c));
 
		RController.getInstance().getNavigationManager()
		.EMIExistingCarPage(ExistingCarDetails.activity, ExistingCarDetails.activity);
		
	}
	
	/**
	 * Reads the "color" array and shows it on the colour button held in view.
	 */
	public static void ParseColor(JSONObject object, Activity activity)throws JSONException {
		String colorList[] = null;
		Log.e("ParseLocation", object.toString());
		if (object.getString("status").equals("200")) {
			JSONArray jsonArray = object.getJSONArray("color");
			int l = jsonArray.length();
			colorList = new String[l];
			for (int i = 0; i < l; i++) {
				String color = jsonArray.optString(i);
				colorList[i] = color;

			}
		}
		setAlertDialog(view, activity, "Color", colorList);
	}
	
	/**
	 * Credentials for the token request sent from onCreate; only the username is written to the
	 * log.
	 */
	private static JSONObject jsonToken() {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("username", "api.user@dealer.example");
			jsonObject.put("password", "YOUR_PASSWORD");
			Log.e("token Request", jsonObject.optString("username"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject;

	}
	
	/**
	 * The year request needs no earlier choice, only the stored token.
	 */
	private static JSONObject jsonYear(Activity activity){
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("for", "year");
			jsonObject.put("tag", "Android");
			jsonObject.put("access_token", Theme.getstringvaluefromkey(activity, "access_token"));
			Log.e("Year Request", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
		
	}
	/**
	 * Sends the picked year; month labels in the reply are the ones addMonthList can translate.
	 */
	private static JSONObject jsonMonth(Activity activity){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("for", "month");
			jsonObject.put("year", year.getText().toString());
			jsonObject.put("tag", "Android");
			jsonObject.put("access_token", Theme.getstringvaluefromkey(activity, "access_token"));
			Log.e("Month Request", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
		
	}
	/**
	 * Sends the year and month exactly as shown on their buttons.
	 */
	private static JSONObject jsonMake(Activity activity){

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("for", "make");
			jsonObject.put("year", year.getText().toString());
			jsonObject.put("month",month.getText().toString());
			jsonObject.put("access_token", Theme.getstringvaluefromkey(activity, "access_token"));
			jsonObject.put("tag", "Android");
			
			Log.e("make Request", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
		
	}
	/**
	 * Adds the make to the year and month, so the models are limited to that combination.
	 */
	private static JSONObject jsonModel(Activity activity){

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("for", "model");
			jsonObject.put("year", year.getText().toString());
			jsonObject.put("month",month.getText().toString());
			jsonObject.put("tag", "Android");
			jsonObject.put("make", make.getText().toString());
			jsonObject.put("access_token", Theme.getstringvaluefromkey(activity, "access_token"));
			Log.e("model Request", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
		
	}
	
	/**
	 * Sends every choice up to the model and asks for "variantData", whose reply ParseVariant
	 * reads as objects.
	 */
	private static JSONObject jsonVariant(Activity activity){

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("for", "variantData");
			jsonObject.put("year", year.getText().toString());
			jsonObject.put("month",month.getText().toString());
			jsonObject.put("make", make.getText().toString());
			jsonObject.put("tag", "Android");
			jsonObject.put("model", model.getText().toString());
			jsonObject.put("access_token", Theme.getstringvaluefromkey(activity, "access_token"));
			Log.e("Variant Request", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
		
	}
	/**
	 * Sends no earlier choice; orderflag is fixed at "1".
	 */
	private static JSONObject jsonLocation(Activity activity){

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("for", "city");
			jsonObject.put("tag", "Android");
			jsonObject.put("orderflag", "1");
			jsonObject.put("access_token", Theme.getstringvaluefromkey(activity, "access_token"));
			Log.e("Location Request", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
		
	}
	/**
	 * Sends only the fixed fields and the token, so the colour list does not depend on earlier
	 * choices.
	 */
	private static JSONObject jsonColor(Activity activity){

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("for", "color");
			jsonObject.put("tag", "Android");
			jsonObject.put("access_token", Theme.getstringvaluefromkey(activity, "access_token"));
			Log.e("Location Request", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
		
	}
	/**
	 * Sends only the fixed fields and the token.
	 */
	private static JSONObject jsonOwner(Activity activity){

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("for", "owner");
			jsonObject.put("tag", "Android");
			jsonObject.put("access_token", Theme.getstringvaluefromkey(activity, "access_token"));
			Log.e("owner Request", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonObject;
		
	}
	
	/**
	 * Button that the open list dialog writes to; it is static, so a later setAlertDialog call
	 * redirects clicks from an earlier dialog to the newer button.
	 */
	static Button commanBut;
	
	/**
	 * Shows values as a list titled name and, on a choice, sets the chosen text on the button
	 * passed as view. The view must be a Button, or the cast throws ClassCastException.
	 */
	public static void setAlertDialog(View view,Activity activity, String name, final String[] values) {
			commanBut = (Button)view;
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(name);

		builder.setItems(values, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				commanBut.setText(values[which]);
				

			}
		});
		
		builder.create();
		builder.show();
			
	}

}
