/*
 * Serves as the process-wide crash handler. On an uncaught exception it builds a crash record,
 * relaunches the crashing activity, stores the record in the local error table with flag "0", and
 * kills the process. The record combines the first stack trace line and the flattened trace with
 * device, app, location and phone details; DBErrorService later uploads rows that carry this flag.
 * The activity passed in supplies the resources, the class to restart and the database context.
 */
package com.Apps.honda.bugtracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.Apps.honda.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	
    private final Activity myContext;
    private final String LINE_SEPARATOR = "\n";
    String myPhoneNumber="0000000000";
    String strException, strExceptionDetail,strDevices,strAndroidVersion,strAppName,strAppVersion,strLat,strLong,strUser,strClass,strPhone,strDate;
    SQLLiteAdapter db;
    /**
     * Its latitude and longitude are static, so values set through any ErrorModel instance show up
     * here; when never set they are "0.0".
     */
    ErrorModel errModel=new ErrorModel();
    
    public ExceptionHandler(Activity context) 
    {
        myContext = context;
    }
    
    public void uncaughtException(Thread thread, Throwable exception) 
    { 
    	// The database is opened on the crashing activity's context: LoginActivity.activityInstance
    	// is null in a process that Android started at another screen.
    	db=new SQLLiteAdapter(myContext);
		db.open();
		
        StringWriter stackTrace = new StringWriter();
        exception.printStackTrace(new PrintWriter(stackTrace));
        strException = stackTrace.toString();
        // The first line of a trace is the exception class and message, such as
        // "java.lang.IllegalStateException: msg".
        strException = strException.split("\n")[0];
        strExceptionDetail = stackTrace.toString();
        // Removing newlines and then "\tat" flattens the trace: "E: m\n\tat a.b(C.java:1)" becomes
        // "E: m a.b(C.java:1)".
        strExceptionDetail = strExceptionDetail.replace("\n", "");
        strExceptionDetail = strExceptionDetail.replace("\tat", "");

        strDevices = Build.BRAND + " "+ Build.MODEL;
        strAndroidVersion = Build.VERSION.SDK + " " + Build.VERSION.RELEASE;
        strAppName = myContext.getString(R.string.app_name);
        strAppVersion = myContext.getString(R.string.app_Version);
        strLat = "";
        strLong = "";
        strUser = "";
        strPhone = "";
        strClass = myContext.getClass().getSimpleName();

        Calendar c = Calendar.getInstance(); 
		// HH is the 24-hour clock, so morning and evening times differ.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		strDate = format.format(c.getTime()); 
		Log.e("", ""+strDate);
		Log.e("", ""+myContext.getClass().getName());
		
		TelephonyManager tMgr =(TelephonyManager)myContext.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		try
		{
		myPhoneNumber = tMgr.getLine1Number();
		}
		catch (NullPointerException | SecurityException e) 
		{

		}
		// An empty or missing line number falls back to the subscriber ID, and a missing one to "".
		if(myPhoneNumber==null || myPhoneNumber.equals(""))
				myPhoneNumber=tMgr.getSubscriberId();
		if(myPhoneNumber==null)
				myPhoneNumber="";
		Log.e("mOBILE ",myPhoneNumber);
		strPhone=myPhoneNumber;
        try 
		{
			// Starts a new instance of the crashing activity's own class;
			// FLAG_ACTIVITY_NO_ANIMATION suppresses the transition.
			Intent intent = new Intent(myContext, Class.forName(myContext.getClass().getName()));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			myContext.startActivity(intent);
		} 
		catch (ClassNotFoundException e1)
		{
			Log.i("Error Info", e1.toString());
			e1.printStackTrace();
		}
		
		// The new ID is the last row's ID plus one, or "1" for an empty table: a last ID of "7"
		// gives "8".
		Cursor csr=db.getClient();
		csr.moveToLast();
		
		String temp="1";
		if(csr.getCount()!=0)
		{
			temp=csr.getString(0);
			int intTemp=Integer.parseInt(temp)+1;
			temp=String.valueOf(intTemp);
		}
		
		if(strUser.equals(""))
			strUser="NA";
		
		strLat=String.valueOf(errModel.getLat());
		strLong=String.valueOf(errModel.getLong());
		
		Log.e("strException", strException);
		Log.e("strExceptionDetail", strExceptionDetail);
		// Flag "0" marks the row as not yet uploaded for DBErrorService. The phone value goes in
		// the Phon column and the activity's simple class name in Clas.
		db.insertClient(temp, strAppName, strAppVersion, strLat, strLong, strDevices, strAndroidVersion, strUser, strException, strExceptionDetail, strPhone, strClass, "0");

        // The row is written and the database closed before killProcess ends the process;
        // System.exit with status 10 follows.
        db.close();        
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(10);
    }	
}
