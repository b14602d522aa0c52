/*
 * Posts form-encoded name/value pairs off the UI thread and hands the caller an XmlPullParser over
 * the reply. The target is the constructor's url when changedUrl is true, otherwise
 * util.getWebservicesURL(); execute must receive the pair list as its first argument.
 * onPostExecute passes null to the callback on any failure, including a reply that cannot be
 * opened for parsing.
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

public class Backgroundprocess extends AsyncTask<List<BasicNameValuePair>, Void, XmlPullParser> {
    private static final String TAG = "XML DATA";
    Util util = new Util();
    private CallbackInterface mCallback;
    /**
     * Timeouts in milliseconds: 5 seconds to connect and 10 seconds of silence while reading the
     * reply.
     */
    private static final int CONNECTION_TIMEOUT = 5000;
    private static final int WAIT_RESPONSE_TIMEOUT = 10000;
    private String result = "";
    private XmlPullParser XmlObject = null;
    private String url = "";
    /**
     * Chooses between the url field and the Util address on each request; url is only read when
     * this is true.
     */
    private boolean changedUrl = false;

    public Backgroundprocess(CallbackInterface mCallback, String url,
                             boolean changedUrl) {

        this.mCallback = mCallback;
        this.url = url;
        Log.e("url", "" + this.url);
        this.changedUrl = changedUrl;
    }

    /**
     * Leaves url empty, so with changedUrl false the request goes to util.getWebservicesURL().
     */
    public Backgroundprocess(CallbackInterface mCallback, boolean changedUrl) {
        this.mCallback = mCallback;
        this.changedUrl = changedUrl;
    }

    public interface CallbackInterface {
        public void onRequestCompleted(XmlPullParser result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected XmlPullParser doInBackground(List<BasicNameValuePair>... params) {
        // Only the first list is sent; any further lists passed to execute are ignored.
        return getXmlFromURL(params[0]);
    }

    @Override
    protected void onPostExecute(XmlPullParser result) {
        super.onPostExecute(result);

        mCallback.onRequestCompleted(result);

    }

    private XmlPullParser getXmlFromURL(List<BasicNameValuePair> params) {
        try {

            BasicHttpParams connection_params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(connection_params,
                    CONNECTION_TIMEOUT);
            HttpConnectionParams.setSoTimeout(connection_params,
                    WAIT_RESPONSE_TIMEOUT);
            HttpConnectionParams.setTcpNoDelay(connection_params, true);

            HttpClient client = new DefaultHttpClient(connection_params);

            HttpPost httpPost;

            if (changedUrl) {
                httpPost = new HttpPost(url);
                Log.e("url", "" + url);

            } else {
                httpPost = new HttpPost(util.getWebservicesURL());
                Log.e("url", ""+util.getWebservicesURL());


            }

            // Pairs are URL-encoded into the body, so ("id","5") and ("q","a b") become
            // id=5&q=a+b.
            UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params);
            httpPost.setEntity(ent);

            try {

                HttpResponse responsePOST = client.execute(httpPost);

                result = EntityUtils.toString(responsePOST.getEntity());

                Log.d(TAG, result);

                // getxmlpullparser returns null on its own failure, so a null can reach the
                // callback without any exception here.
                XmlObject = getxmlpullparser(result);

            } catch (ConnectTimeoutException e) {
                // Each of these returns null, so the callback cannot tell a timeout from an
                // unknown host or a read error.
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

        }

        catch (Exception e) {
            // Catches everything else, such as a failure while building the client or the form
            // entity, with the same null result.
            e.printStackTrace();
            return null;
        }

        return XmlObject;
    }

    /**
     * Trims the text because an XML declaration must be the very first thing in a document, then
     * reads its UTF-8 bytes with namespace processing off. The parser is returned before its first
     * event, so the caller starts it with next(); null data or any setup failure yields null.
     */
    public static XmlPullParser getxmlpullparser(String data) {
        XmlPullParser parser;
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();

            InputStream stream = new ByteArrayInputStream(data.trim().getBytes(
                    "UTF-8"));
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect it from the XML declaration or byte order
            // mark.
            parser.setInput(stream, null);
            return parser;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }
}
