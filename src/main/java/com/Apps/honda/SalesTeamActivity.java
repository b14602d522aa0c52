/*
 * Collects a sales consultant's name and mobile number, checks them, and posts them with device
 * details to the server through SalesBackgroundprocess. onCreate stores the dealer code from
 * preferences, a date one month ahead, the Wi-Fi IP address, the SIM serial and the address fields
 * in member fields. requestStaffTracking later reads those fields together with the trimmed text
 * boxes. The Next button runs the checks in clicknext, callstaffTracking starts the request, and
 * onRequestCompleted, called back by the background task, records progress in the "step_one"
 * preference and opens the car details page. Logout and the back key each ask for confirmation
 * first.
 */
package com.Apps.honda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.Apps.honda.bugtracking.ExceptionHandler;
import com.torvirel.background.SalesBackgroundprocess;
import com.torvirel.managers.GPSTracker;
import com.torvirel.managers.RController;
import com.torvirel.utils.RToastUtils;
import com.torvirel.utils.Theme;
import com.torvirel.utils.Util;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

@SuppressLint("SimpleDateFormat")
public class SalesTeamActivity extends Activity implements SalesBackgroundprocess.CallbackInterface{

	Button next,logout;
	EditText name,mobile;
	/**
	 * Read once in onCreate from the "dealercode" preference and sent unchanged as the
	 * "dealercode" field.
	 */
	String dealerCode;
	String urlIdentity;
	String MobilePattern = "(\\+[7-9]+[\\- \\.]*)?(\\([7-9]+\\)[\\- \\.]*)?([7-9][0-9\\- \\.]+[0-9])";
	/**
	 * Date one month after onCreate ran, formatted dd-MM-yyyy and sent as "mobiledate".
	 */
	String str;
	/**
	 * Dotted Wi-Fi IPv4 address and SIM serial, both filled in onCreate and sent as
	 * "mobileipaddress" and "simno".
	 */
	String IpAddress,getSimSerialNumber;
	private AlertDialog alert;
	public GPSTracker gps;
	boolean statusOfGPS=false;
	Address address = null;
	String addressfromgps=null;
	String cityfromgps=null;
	String countryfromgps=null;
	String fulladdressfromgps=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Installed before the rest of setup so that a crash on any thread from here on is stored
		// by ExceptionHandler, which also relaunches this activity.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(
				SalesTeamActivity.this));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.salestaffpage);


		next=(Button)findViewById(R.id.next);
		name=(EditText)findViewById(R.id.consultant_name_box);
		mobile=(EditText)findViewById(R.id.consultant_mob_box);
		logout=(Button)findViewById(R.id.logout);
		logout.setOnClickListener(new OnClickListener() 
		{

			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(SalesTeamActivity.this);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle(R.string.app_name);
				builder.setMessage("Do You Want to Logout ?");
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{
						// Overwriting "step_one" with "NA" before going to login replaces the
						// "steptwocomplete" value that onRequestCompleted writes.
						RController.getInstance().getPreferencesManager().storeString("step_one", "NA");
						RController.getInstance().getNavigationManager().startLoginActivity(SalesTeamActivity.this, SalesTeamActivity.this);
					}
				});
				builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int which) 
					{

					}
				});
				builder.show();
			}
		});

		dealerCode=RController.getInstance().getPreferencesManager().getString("dealercode");


		Calendar c = Calendar.getInstance(); 
		// Calendar.add keeps the day inside the target month, so day 31 followed by a 30-day month
		// becomes day 30.
		c.add(Calendar.MONTH, 1);     
		SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
		str = format.format(c.getTime());  
		Log.e("time", str);


		WifiManager mainWifi = (WifiManager)getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = mainWifi.getConnectionInfo();
		int ipAddress =  info.getIpAddress();

		IpAddress = String.format("%d.%d.%d.%d", (ipAddress & 0xff),(ipAddress >> 8 & 0xff),(ipAddress >> 16 & 0xff),(ipAddress >> 24 & 0xff));
		Log.e("IP addr",IpAddress);


		TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// May be null, for example with no SIM or without the phone permission; it is sent as-is in
		// the "simno" field.
		try {
			getSimSerialNumber = tMgr.getSimSerialNumber();
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		if(statusOfGPS)
		{
			gps = new GPSTracker(this);
			if(gps.canGetLocation()){
				double latitude = gps.getLatitude();
				double longitude = gps.getLongitude();
				Geocoder geocoder = new Geocoder(this);
				List<Address> addresses = null;
				try 
				{
					addresses = geocoder.getFromLocation(latitude, longitude, 1);
				} 
				catch (IOException e)
				{
					e.printStackTrace();
				}
				// Only the first geocoder result is used: its first three address lines become
				// address, city and country, and its string form the full address.
				if(addresses != null && addresses.size() > 0 )
				{
					address = addresses.get(0);
					addressfromgps=address.getAddressLine(0);
					cityfromgps=address.getAddressLine(1);
					countryfromgps=address.getAddressLine(2);
					fulladdressfromgps=""+address;
				}
			}
		}
		else
		{
			// These "NA" values are what the request sends for the four address fields when no
			// location lookup is made.
			addressfromgps="NA";
			cityfromgps="NA";
			countryfromgps="NA";
			fulladdressfromgps="NA";
		}
		Log.e("address1", addressfromgps);
		Log.e("address2", cityfromgps);
		Log.e("address3", countryfromgps);
		Log.e("address4", fulladdressfromgps);
		next.setOnClickListener(clicknext);
	}

	/**
	 * Checks run in order and stop at the first failure, each showing a toast: empty name, empty
	 * mobile, trimmed length other than 10, then a first character outside 6 to 9. For example
	 * "9876543210" reaches callstaffTracking, while "5876543210" and "987654321" are rejected.
	 */
	View.OnClickListener clicknext=new OnClickListener() 
	{

		public void onClick(View v) 
		{
			if(name.getText().toString().trim().equals(""))
			{
				RToastUtils.showToast(SalesTeamActivity.this, SalesTeamActivity.this, "Please enter Your Name");

			}
			else if(mobile.getText().toString().trim().equals(""))
			{
				RToastUtils.showToast(SalesTeamActivity.this, SalesTeamActivity.this, "Please Enter Your Mobile No");
			}
			else if(mobile.getText().toString().trim().length()!=10)
			{
				RToastUtils.showToast(SalesTeamActivity.this, SalesTeamActivity.this, "Please Enter a Valid Mobile Number");
			}
			else if(!mobile.getText().toString().trim().substring(0,1).equals("9")&&!mobile.getText().toString().trim().substring(0,1).equals("8")&&!mobile.getText().toString().trim().substring(0,1).equals("7")&&!mobile.getText().toString().trim().substring(0,1).equals("6"))

			{
				RToastUtils.showToast(SalesTeamActivity.this, SalesTeamActivity.this, "Please Enter a Valid Mobile Number");
			}
			else 
			{
				callstaffTracking();
			}
		}
	};

	/**
	 * Used for the offline case; OK only dismisses the dialog and leaves the form as it was.
	 */
	private void ShowErrorAlertDialog(String result) 
	{
		alert = new AlertDialog.Builder(this).setTitle("Status").setMessage(result)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alert.show();
	}

	/**
	 * Returning true keeps the activity from finishing. Yes starts the home screen and leaves this
	 * activity in its task, No does nothing, and any other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The dialog is shown in place of the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle(R.string.app_name);
			builder.setMessage("Do You Want to Exit ?");
			builder.setPositiveButton("Yes",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							Intent i = new Intent(Intent.ACTION_MAIN);
							i.addCategory(Intent.CATEGORY_HOME);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(i);
						}
					});
			builder.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
						}
					});
			builder.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Checks connectivity first. When online, it shows a progress dialog that stays until
	 * onRequestCompleted dismisses it, and runs SalesBackgroundprocess with the server URL from
	 * Util.
	 */
	protected void callstaffTracking()
	{
		if (Theme.isConnectingToInternet(SalesTeamActivity.this))
		{	
			urlIdentity="stafftracking";
			Theme.progressDialogShow(SalesTeamActivity.this);
			Util url = new Util();
			url.setStrStaffTracking("mobile_access_track");
			SalesBackgroundprocess make = new SalesBackgroundprocess(this, url.getServerUrl(), true);
			// requestStaffTracking is evaluated here on the UI thread, so the text boxes are read
			// at the moment of sending.
			make.execute(requestStaffTracking());
		} 
		else {

			ShowErrorAlertDialog("Internet is unavailable");
		}
	}
	/**
	 * Builds the eleven form fields. Name and mobile are re-read and trimmed, the rest come from
	 * fields set in onCreate, and "mobile_label" is always "consultant".
	 */
	private List<BasicNameValuePair> requestStaffTracking() {
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("dealercode",dealerCode));
		nameValuePairs.add(new BasicNameValuePair("salesconsultantname",name.getText().toString().trim()));
		nameValuePairs.add(new BasicNameValuePair("salesconsultantmobilenumber",mobile.getText().toString().trim()));
		nameValuePairs.add(new BasicNameValuePair("mobiledate",str));
		nameValuePairs.add(new BasicNameValuePair("address",addressfromgps));
		nameValuePairs.add(new BasicNameValuePair("city",cityfromgps));
		nameValuePairs.add(new BasicNameValuePair("country",countryfromgps));
		nameValuePairs.add(new BasicNameValuePair("fulladdress",fulladdressfromgps));
		nameValuePairs.add(new BasicNameValuePair("mobileipaddress",IpAddress));
		nameValuePairs.add(new BasicNameValuePair("simno",getSimSerialNumber));
		nameValuePairs.add(new BasicNameValuePair("mobile_label","consultant"));
		return nameValuePairs;
	}


	/**
	 * The progress dialog is always dismissed. Only a non-null result marks step two done in
	 * "step_one" and opens the new car details page; a null result leaves the user on this form
	 * with no message.
	 */
	public void onRequestCompleted(String result) 
	{
		Theme.progressDialogDismiss();
		if(result != null)
		{
			RController.getInstance().getPreferencesManager().storeString("step_one", "steptwocomplete");
			RController.getInstance().getNavigationManager().NewCarDetailsPage(SalesTeamActivity.this,SalesTeamActivity.this);
		}
	}

}
