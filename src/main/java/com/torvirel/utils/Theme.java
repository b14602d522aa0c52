/*
 * Static helpers used across screens: alert and progress dialogs, a network check, device details,
 * year lists and dates, rupee parsing and formatting, and reads and writes of default shared
 * preferences. The progress dialog is the only shared state, and dismiss acts on the latest dialog
 * shown. Three methods are instance methods and need a Theme object: dateFormater,
 * convertstringtointeger and converttorupees.
 */
package com.torvirel.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Window;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class Theme {
	public static String internetstatus ="Internet connection not available";
	
	/**
	 * Shows a title-and-message dialog with no buttons, and gives the caller no handle to dismiss
	 * it.
	 */
	public static void AlertDialogwithoutreturn(final Activity activity,String title,String message){
		AlertDialog.Builder alertdialog = new AlertDialog.Builder(activity);
		alertdialog.setTitle(title);
		alertdialog.setMessage(message);
		alertdialog.create();
		alertdialog.show();
	}
	
	/**
	 * Returns true as soon as any network reported by getAllNetworkInfo is CONNECTED, whatever its
	 * type. A missing service or a null array gives false. Connected means a link is up, not that
	 * a server is reachable.
	 */
	public static boolean isConnectingToInternet(Activity activity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo[] netWorkInfo = connectivityManager.getAllNetworkInfo();
			if (netWorkInfo != null)
				for (int i = 0; i < netWorkInfo.length; i++)
					if (netWorkInfo[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
		}
		return false;
	}
	
	 /**
	  * Same dialog as the method above, but it returns the builder. An exception during show is
	  * printed and swallowed, so the builder comes back even if no dialog appeared.
	  */
	 public static AlertDialog.Builder createAlertDialog(Activity activity,String title,String message) {
	        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	        try {
	            builder.setTitle(title);
	            builder.setMessage(message);
	            builder.create();
	            builder.show();
	        }catch (Exception e) {
	            e.printStackTrace();
	        }
	        return builder;
	    } 
	 
	 public static int CurrentYear() {
        Calendar curVarDate = Calendar.getInstance();
        int curVarYear = curVarDate.get(Calendar.YEAR);
        return curVarYear;
     }
	 
	 
	 /**
	  * Returns 20 years as strings, newest first. If the current year is Y, the list runs from Y
	  * down to Y-19, because the loop stops before reaching min = Y-20.
	  */
	 public static ArrayList<String> listOfYear(){
		 ArrayList<String> li = new ArrayList<>();
		 int last = CurrentYear();
		 int min = last-20;
		 for(int i = last; i>min;i--) {
			 li.add(""+i);
		 }
		 return li;
	 }
	 
	 @SuppressLint("DefaultLocale")
	public static String getWifi(Activity activity) {
	        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
	        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	        int ip = wifiInfo.getIpAddress();
	        String ipString = String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16 & 0xff),
	                (ip >> 24 & 0xff));
	        return ipString;
	    }

	 @SuppressLint("SimpleDateFormat")
	public static String getMobiledate() {
	        Calendar c = Calendar.getInstance();
	        // HH is the 24-hour clock, so 13:05 prints 13 and 01:05 prints 01.
	        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	        return(df.format(c.getTime()));
	    }
	 
	 /**
	  * Returns TelephonyManager.getDeviceId, the device identifier, whatever the method name says.
	  */
	 public static String getsimserialno(Activity activity) {
	        TelephonyManager manager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
	        return  manager.getDeviceId();
	    }
	 
	 /**
	  * Avoids repeating the maker when the model already begins with it. Maker "acme" with model
	  * "X1" gives "Acme X1", and model "acme X1" gives "Acme X1" too. The prefix check is
	  * case-sensitive.
	  */
	 public static String getDeviceName() {
	        String manufacturer = Build.MANUFACTURER;
	        String model = Build.MODEL;
	        if (model.startsWith(manufacturer)) {
	            return capitalize(model);
	        } else {
	            return capitalize(manufacturer) + " " + model;
	        }
	    }

	    /**
	     * Upper-cases only the first character and leaves the rest as it is; null or empty input
	     * gives an empty string.
	     */
	    private static String capitalize(String s) {
	        if (s == null || s.length() == 0) {
	            return "";
	        }
	        char first = s.charAt(0);
	        if (Character.isUpperCase(first)) {
	            return s;
	        } else {
	            return Character.toUpperCase(first) + s.substring(1);
	        }
	    } 
	    
	 /**
	  * Builds dd/MM/yyyy with the month taken as zero-based, as Calendar counts it, so (5, 0, Y)
	  * gives 05/01/Y. Day and month are padded to two digits; the year is not padded.
	  */
	 public String dateFormater(int dayOfMonth,int monthOfYear,int yea){
	     String df = String.valueOf(dayOfMonth);
	     if(df.length()==1){
	         df = "0"+df;
	     }
	     String mo = String.valueOf(monthOfYear+1);
	     mo = (mo.length()==1)?("0"+mo):mo;
	     String ser = df+"/"+mo+"/"+yea;
	     return ser;
	 }
	 
	 /**
	  * Only the latest dialog is kept, so each show should be dismissed before the next show.
	  */
	 private static ProgressDialog progressDialog;
	    public static void progressDialogShow(Context context) {
	        progressDialog = new ProgressDialog(context);
	        // The no-title feature has to be requested before show sets up the window content.
	        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        progressDialog.setTitle("");
	        progressDialog.setMessage("Please wait...");
	        // A touch outside does not close the dialog, but the back key still can.
	        progressDialog.setCanceledOnTouchOutside(false);
	        progressDialog.show();
	    } 
	    
	    public static void progressDialogDismiss() {
	        // Does nothing if show was never called.
	        if (progressDialog != null)
	            progressDialog.dismiss();
	    }
	    
	 /**
	  * Takes the text after "Rs.", drops everything from its first dot, then removes commas and
	  * spaces. For example, "Rs. 1,25,000.00" gives 125000. Text that still fails to parse prints
	  * the error and returns 0. Text without "Rs." throws ArrayIndexOutOfBoundsException.
	  */
	 public int convertstringtointeger(String val){
	     String [] h = val.split("Rs.");
	        String [] k = h[1].split("\\.");  
	        String w = k[0].replaceAll(",", "");
	        String z = w.replaceAll(" ", "");
	        int y = 0;
	        try { y = Integer.parseInt(z);  
	        }catch (NumberFormatException e) {
	               System.out.println("Could not parse " + e);
	        }
	        return y;
	 }
	 
	 /**
	  * Formats with the currency pattern of the en-IN locale and no fraction digits. The symbol
	  * and digit grouping come from the platform's locale data.
	  */
	 public String converttorupees(int val){
	        Locale indian = new Locale("en", "in");
	        NumberFormat nf = NumberFormat.getCurrencyInstance(indian);
	        nf.setMaximumFractionDigits(0);
	        return nf.format(new BigDecimal(val).setScale(0, RoundingMode.HALF_UP).stripTrailingZeros());
	    }
	 
	 /**
	  * These four helpers use the default shared preferences file, not the one PreferencesManager
	  * opens, so keys written here are not seen there. The string read returns an empty string for
	  * an absent key, where PreferencesManager.getString returns null.
	  */
	 public static void setvalueAgainstKey(Activity activity,String key, String value){
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);  
	        SharedPreferences.Editor editor = prefs.edit();  
	        editor.putString(key, value);  
	        editor.commit();  
	    }
	 
	 public static void setbooleanvalueAgainstKey(Activity activity,String key, boolean value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);  
        SharedPreferences.Editor editor = prefs.edit();  
        editor.putBoolean(key, value);  
        editor.commit();  
    }
	 
	 public static boolean getbooleanvaluefromkey(Activity activity,String key){
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	        return prefs.getBoolean(key, false);
	    }
	    public static String getstringvaluefromkey(Activity activity,String key){
	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
	        return prefs.getString(key, "");
	    }
}
