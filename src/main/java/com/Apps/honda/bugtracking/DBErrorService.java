/*
 * Uploads the crash records that ExceptionHandler stored in the local error table and flags each
 * one as sent. On start it looks for a connected network and runs webservicescall, which posts
 * every row flagged "0" through its own WebServices task and counts the uploads in strCount. Each
 * reply, successful or null, reaches onRequestCompleted, which stops the service once the number
 * of replies matches. The database opened in onCreate stays open until onDestroy.
 */
package com.Apps.honda.bugtracking;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;
import android.util.Log;

import org.json.JSONObject;

public class DBErrorService extends Service implements WebServices.CallbackInterface{

	SQLLiteAdapter db;
	String[] tempArr=null;
	int tempCount,i=0;
	Context context;
	int j=0;
	
	String[] temp=null;
	/**
	 * Number of uploads started, kept as a decimal string and compared in onRequestCompleted with
	 * replyCount.
	 */
	String strCount="0";
	int replyCount=0;
	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	public void onCreate()
	{
		// Opened here so the adapter is ready before onStart calls webservicescall.
		db=new SQLLiteAdapter(this);
		db.open();
		context=getApplicationContext();
	}
	
	@SuppressLint("NewApi")
	public void onStart(Intent inte,int version)
	{
		ConnectivityManager mag = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		if(mag!=null)
		{
			NetworkInfo[] net = mag.getAllNetworkInfo();
			if(net!=null)
			{
				// webservicescall runs once for each connected network; a later pass finds the
				// rows already flagged "1" and sends nothing more.
				for (int i = 0; i <net.length;i++) 
				{
					if (net[i].getState()== NetworkInfo.State.CONNECTED)
					{
						if (Build.VERSION.SDK_INT > 9) 
						{
							// permitAll lifts every StrictMode thread check for the work that
							// follows on this thread.
							StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
							StrictMode.setThreadPolicy(policy);
						}
						
						webservicescall();
					}
				}
			}
		}
	}
	
	public void webservicescall()
	{
		JSONObject master=new JSONObject();
		try
		{
			// Column indexes follow the insertClient argument order, with 0 the ID and 12 the sent
			// flag.
			Cursor cursor=db.getClient();
			// Starting at the last row and stepping back once per iteration, getCount iterations
			// visit each row once.
			cursor.moveToLast();
			if(cursor.getCount()!=0)
			{
				for(int i=0;i<cursor.getCount();i++)
				{
					// A row is flagged "1" right after its task starts, not when the server
					// replies, so a failed upload is not sent again.
					if(cursor.getString(12).equals("0"))
					{
						// master is reused for every row; each task gets a toString snapshot, so
						// the puts for later rows do not change a task already started.
						master.put("mat_os","android");
						master.put("mat_appname",cursor.getString(1));
						master.put("mat_appver",cursor.getString(2));
						master.put("mat_lat",cursor.getString(3));
						master.put("mat_long",cursor.getString(4));
						master.put("mat_location","NA");
						master.put("mat_device",cursor.getString(5));
						master.put("mat_dev_ver",cursor.getString(6));
						master.put("mat_user",cursor.getString(7));
						master.put("mat_excep",cursor.getString(8));
						master.put("mat_excep_detail",cursor.getString(9));
						master.put("mat_imei_num",cursor.getString(10));
						master.put("mat_mobdate",cursor.getString(11));
						Log.e("Json String",master.toString());
						// one task a row: an AsyncTask runs only once
						new WebServices(DBErrorService.this).execute(master.toString());
						// After three unsent rows strCount is "3", and the third reply then stops
						// the service.
						strCount=String.valueOf(Integer.parseInt(strCount)+1);
						db.updateContact(cursor.getString(0));
					}
					// from the last row back to the first
					cursor.moveToPrevious();
				}
			}
			cursor.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onDestroy()
	{
		db.close();
	}

	@Override
	public void onRequestCompleted(JSONObject result) 
	{
		// strCount, the uploads started, and replyCount, the replies, are compared as decimal strings.
		replyCount++;
		if(strCount.equals(String.valueOf(replyCount)))
			stopSelf();
	}
}
