/*
 * Posts one JSON crash record to the tracking server on a background thread and passes the parsed
 * JSON reply, or null on failure, to a callback. doInBackground parses the given string, and
 * getJSONFromURL sends it as an application/json POST and parses the trimmed response body.
 * onPostExecute then hands the result to the CallbackInterface given to the constructor.
 */
package com.Apps.honda.bugtracking;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServices extends AsyncTask<String, Void, JSONObject> {

	/**
	 * Timeouts in milliseconds: 30 s to connect and 50 s to wait for data.
	 */
	private static final int CONNECTION_TIMEOUT = 30000;
	private static final int WAIT_RESPONSE_TIMEOUT = 50000;
	private static final String TAG = "JSON Parser";
	/**
	 * Hold the response body and parsed reply of this task's single run.
	 */
	private String result = "";
	private JSONObject jsonObject = null;
	private CallbackInterface mCallback = null;
	int intTemp=0;

	/**
	 * Implemented by DBErrorService; onRequestCompleted runs on the UI thread once for each
	 * executed task.
	 */
	public interface CallbackInterface
	{
		public void onRequestCompleted(JSONObject result);
	}

	public WebServices(CallbackInterface callback)
	{
		mCallback = callback;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(String... urls) {

		// Only the first argument is used; it is parsed here and serialised again in
		// getJSONFromURL before sending.
		String jsnObj=urls[0];
		JSONObject json =null;
		try 
		{
			json=new  JSONObject(jsnObj);
		} 
		catch (JSONException e2) 
		{
			e2.printStackTrace();
		}
		JSONObject responseObj = getJSONFromURL(json);
		return responseObj;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		// Receives null after network, HTTP parsing or JSON errors, so a caller that counts
		// replies also counts failed uploads.
		mCallback.onRequestCompleted(result);
	}
	private JSONObject getJSONFromURL(JSONObject urls) {
		JSONObject jObj = getJSONFromURL(urls.toString());
		return jObj;
	}

	private JSONObject getJSONFromURL(String jsonData) {
		// Make HTTP request
		// Initialising start time
		long startTime = System.nanoTime();

		try {

			// Set the timeout in milliseconds until a connection is
			// established. The default value is zero, that means the
			// timeout
			// is not used.
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params,
					CONNECTION_TIMEOUT);
			// Set the default socket timeout (SO_TIMEOUT) in
			// milliseconds
			// which is the timeout for waiting for data.
			HttpConnectionParams.setSoTimeout(params, WAIT_RESPONSE_TIMEOUT);
			HttpConnectionParams.setTcpNoDelay(params, true);
			HttpClient httpclient = new DefaultHttpClient(params);

			// The tracker.url system property overrides the target; otherwise the built-in default
			// is used.
			String httpUrl = System.getProperty("tracker.url", "http://m.tracker.example/mobile_app_track/mobile_track.php");

			Log.e("URL", httpUrl);
			HttpContext localContext = new BasicHttpContext();
			HttpPost httpPostRequest = new HttpPost(httpUrl);

			Log.e("URL", jsonData);

			StringEntity se;
			se = new StringEntity(jsonData);
			httpPostRequest.setEntity(se);
			httpPostRequest.setHeader("Accept", "application/json");
			httpPostRequest.setHeader("Content-type", "application/json");

			// A reply of any HTTP status is read. A body that parses as a JSON object is returned,
			// and one that does not yields null through the JSONException branch.
			HttpResponse response = httpclient.execute(httpPostRequest,
					localContext);
			HttpEntity entity = response.getEntity();
			result = EntityUtils.toString(entity);

			// try parse the string to a JSON object
			result = result.trim();
			Log.d(TAG, result);
			jsonObject = new JSONObject(result);

		} catch (IOException e) {
			Log.d(TAG, "IO Exception");
			e.printStackTrace();
			return null;
		} catch (ParseException e) {
			Log.d(TAG, "IO Exception");
			e.printStackTrace();
			return null;
		} catch (JSONException e) {
			Log.d(TAG, "Convert JSON Exception");
			e.printStackTrace();
			return null;
		}
		// print processing time
		Log.e("Process Time - String",String.valueOf(System.nanoTime() - startTime));

		// return JSON object
		return jsonObject;

	}
}
