/*
 * Runs one JSON POST off the UI thread: onPreExecute shows a progress dialog, doInBackground reads
 * the URL and request text from the two execute arguments and calls getJSONFromURL, and
 * onPostExecute dismisses the dialog and passes the reply to the callback. Any network, read or
 * JSON failure in getJSONFromURL reaches the callback as null rather than as an exception.
 */
package com.torvirel.ServerCalls;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServices extends AsyncTask<String, Void, JSONObject> {

    private static final String TAG = "JSON Parser";
    ProgressDialog pd;
    /**
     * Both timeouts are in milliseconds: 50000 allows 50 seconds to connect and 80000 allows 80
     * seconds of silence while waiting for response data.
     */
    private static final int CONNECTION_TIMEOUT = 50000;
    private static final int WAIT_RESPONSE_TIMEOUT = 80000;
    private CallbackInterface mCallback;
    private String result = "";
    private JSONObject jsonObject = null;
    Context mContext;

    public WebServices(Context context, CallbackInterface callbackInterface) {
        mContext = context;
        mCallback = callbackInterface;
    }

    public static interface CallbackInterface {
        public void onRequestCompleted(JSONObject result);
    }

    @Override
    protected void onPreExecute() {
        // Creating or showing the dialog is guarded because showing a dialog from a context
        // without a window throws; the request then still runs, just without a dialog.
        try {
            pd = new ProgressDialog(mContext);
            pd.setTitle("Loading...");
            pd.setMessage("Please Wait...");
            pd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPreExecute();
    }

    int intTemp = 0;

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        Log.e("Test", values.toString());
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        // execute must get at least two strings, URL first and JSON text second; fewer throws
        // ArrayIndexOutOfBoundsException on the background thread.
        String url = params[0];
        String requestjson = params[1];

        JSONObject dataJsonObject = null;

        try {
            // If requestjson is not a valid JSON object, dataJsonObject stays null and the
            // toString call below throws NullPointerException.
            dataJsonObject = new JSONObject(requestjson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getJSONFromURL(url, dataJsonObject.toString());
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        super.onPostExecute(result);
        try {
            // If pd was never created, dismiss throws NullPointerException, which is caught so the
            // callback below still runs.
            pd.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
        mCallback.onRequestCompleted(result);
    }

    /**
     * Sends requestjson as the POST body, reads the whole reply as text and parses it as one JSON
     * object; each failure path returns null, and only success reaches the timing log.
     */
    private JSONObject getJSONFromURL(String url, String requestjson) {
        long Processstart = System.nanoTime(); //Process Start Time

        try {
            BasicHttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, WAIT_RESPONSE_TIMEOUT);
            // TCP_NODELAY turns off Nagle buffering so the small request is sent at once.
            HttpConnectionParams.setTcpNoDelay(params, true);
            HttpClient httpClient = new DefaultHttpClient(params);
            Log.e("URL", url);
            Log.e("Json", requestjson);
            HttpContext localContext = new BasicHttpContext();

            HttpPost httpPost = new HttpPost(url);
            StringEntity stringentity = null;
            stringentity = new StringEntity(requestjson);
            httpPost.setEntity(stringentity);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            HttpResponse response = httpClient.execute(httpPost,
                    localContext);
            try {


                result = EntityUtils.toString(response.getEntity());

                Log.d(TAG, result);

                // A body that is a JSON array, HTML or empty text throws JSONException here and
                // the method returns null.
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

        } catch (IOException e) {
            // Connect and read timeouts and an unsupported body encoding all arrive here as
            // IOException subclasses.
            Log.d(TAG, "IO Exception");
            e.printStackTrace();
            return null;
        }

        long Processend = System.nanoTime(); //Process End Time

        // The logged figure is in nanoseconds, so a 250 ms round trip logs 250000000.
        Log.e("Process Time - String", String.valueOf(Processend - Processstart));

        return jsonObject;
    }
}
