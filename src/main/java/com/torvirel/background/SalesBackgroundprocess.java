/*
 * Posts form-encoded name/value pairs off the UI thread and hands the caller the raw reply text
 * instead of a parser; getxmlpullparser turns that text into an XmlPullParser when needed. The
 * target is the constructor's url when changedUrl is true, otherwise util.getWebservicesURL(), and
 * any failure reaches the callback as null.
 */
package com.torvirel.background;

import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.torvirel.utils.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SalesBackgroundprocess extends AsyncTask<List<BasicNameValuePair>, Void, String> {


    private static final String TAG = "XML DATA";
    Util util = new Util();
    private CallbackInterface mCallback;
    /**
     * Timeouts in milliseconds: 5 seconds to connect and 10 seconds of silence while reading.
     */
    private static final int CONNECTION_TIMEOUT = 5000;
    private static final int WAIT_RESPONSE_TIMEOUT = 10000;
    /**
     * Holds the reply body of the last request; it is what a successful run returns.
     */
    private String result = "";
    private String XmlObject = null;
    private String url = "";
    private boolean changedUrl = false;

    public SalesBackgroundprocess(CallbackInterface mCallback, String url, boolean changedUrl) {

        this.mCallback = mCallback;
        this.url = url;
        this.changedUrl = changedUrl;
    }

    /**
     * Leaves url empty, so with changedUrl false the request goes to util.getWebservicesURL().
     */
    public SalesBackgroundprocess(CallbackInterface mCallback, boolean changedUrl) {
        this.mCallback = mCallback;
        this.changedUrl = changedUrl;
    }

    public interface CallbackInterface {
        public void onRequestCompleted(String result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(List<BasicNameValuePair>... params) {
        // Only the first pair list passed to execute is sent.
        return getXmlFromURL(params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread, so the callback may update views; it receives null after any
        // failure.
        mCallback.onRequestCompleted(result);
    }

    private String getXmlFromURL(List<BasicNameValuePair> params) {
        try {

            BasicHttpParams connection_params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(connection_params,
                    CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(connection_params,
                    WAIT_RESPONSE_TIMEOUT);
            HttpConnectionParams.setTcpNoDelay(connection_params, true);

            HttpClient client = new DefaultHttpClient(connection_params);

            HttpPost httpPost;

            // The logged url is the constructor value even when changedUrl is false and the post
            // goes to the Util address.
            Log.e("url", "" + url);

            Log.e("url", "" + url);

            if (changedUrl)
                httpPost = new HttpPost(url);
            else
                httpPost = new HttpPost(util.getWebservicesURL());
            // Pairs are URL-encoded into the body, so ("id","5") and ("q","a b") become
            // id=5&q=a+b.
            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params);
            httpPost.setEntity(ent);

            try {

                HttpResponse responsePOST = client.execute(httpPost);

                result = EntityUtils.toString(responsePOST.getEntity());

                Log.d(TAG, result);

            } catch (ConnectTimeoutException e) {
                // Each failure kind returns null, so the callback cannot tell a timeout from a
                // missing host or a read error.
                e.printStackTrace();
                return null;
            } catch (SocketException e) {
                e.printStackTrace();
                return null;
            } catch (UnknownHostException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }

        } catch (Exception e) {
            // Catches any other failure, such as building the client or the form entity, with the
            // same null result.
            e.printStackTrace();
            return null;
        }

        return result;
    }

    /**
     * Trims the text because an XML declaration must come first in a document, reads its UTF-8
     * bytes with namespace processing off and lets the parser detect the encoding; the parser is
     * returned before its first event, and any setup failure, including null data, yields null.
     */
    public static XmlPullParser getxmlpullparser(String data) {
        XmlPullParser parser;

        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            InputStream stream = new ByteArrayInputStream(
                    data.trim().getBytes("UTF-8"));
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(stream, null);
            return parser;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;

    }
}
