/*
 * Starts JSON server requests by method key: webCall checks connectivity, stores the caller's
 * activity and context, and picks an endpoint, then the WebServices task calls back into
 * onRequestCompleted, which hands the reply to JsonObjectParse under the same key. The key
 * "accesstoken" posts to the get_access_token endpoint and the other ten known keys post to the
 * honda endpoint.
 */
package com.torvirel.ServerCalls;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.torvirel.utils.Theme;
import com.torvirel.utils.Util;

import org.json.JSONObject;

/**
 * Static fields hold the activity and context of the latest call; each call keeps its own method,
 * so every reply is parsed as the kind that its call asked for.
 */
public class WebServicesCall implements WebServices.CallbackInterface {

    private static Activity activity;
    private static Context context;
    private String strMethod;

    /**
     * The parameter named context is the Activity and shadows the static field, so the static is
     * written through the class name; it must be set before the webcallfor methods read it.
     */
    public static void webCall(Activity context, Context applicationContext, JSONObject jsonObject, String strMethod) {

        if (Theme.isConnectingToInternet(context)) {
            WebServicesCall webservicecall = new WebServicesCall();
            activity = context;
            webservicecall.strMethod = strMethod;
            WebServicesCall.context = applicationContext;

            // An unknown key still overwrites the static fields but sends no request and shows no
            // message.
            if (strMethod.equals("accesstoken"))
                webservicecall.webcallforGetAccessToken(jsonObject);
            else if (strMethod.equals("Year"))
                webservicecall.webcallforIbb(jsonObject);
            else if (strMethod.equals("Month"))
                webservicecall.webcallforIbb(jsonObject);
            else if (strMethod.equals("Make"))
                webservicecall.webcallforIbb(jsonObject);
            else if (strMethod.equals("Model"))
                webservicecall.webcallforIbb(jsonObject);
            else if (strMethod.equals("Variant"))
                webservicecall.webcallforIbb(jsonObject);
            else if (strMethod.equals("Location"))
                webservicecall.webcallforIbb(jsonObject);
            else if (strMethod.equals("Color"))
                webservicecall.webcallforIbb(jsonObject);
            else if (strMethod.equals("Owner"))
                webservicecall.webcallforIbb(jsonObject);
            else if (strMethod.equals("Price"))
                webservicecall.webcallforIbb(jsonObject);
            else if (strMethod.equals("exshowroomprice"))
                webservicecall.webcallforIbb(jsonObject);
        } else {
            Toast.makeText(context, "No internent connection", Toast.LENGTH_LONG).show();
        }
    }


    public void webcallforGetAccessToken(JSONObject jsonObject) {
        new WebServices(context, this).execute(Util.IBBbaseURL
                + "get_access_token", jsonObject.toString());

    }

    /**
     * The method key is not sent to the server; only jsonObject's text goes in the body, so that
     * text alone has to distinguish one of these requests from another.
     */
    public void webcallforIbb(JSONObject jsonObject) {
        new WebServices(context, this).execute(Util.IBBbaseURL
                + "honda", jsonObject.toString());

    }

    @Override
    public void onRequestCompleted(JSONObject result) {
        // A null result means WebServices failed to connect, read or parse, so only a generic
        // toast is shown.
        if (result != null) {
            JsonObjectParse.Parse(activity, context, result, strMethod);
        } else {
            Toast.makeText(activity, "Network or Server Problem", Toast.LENGTH_LONG).show();
        }
    }

}
