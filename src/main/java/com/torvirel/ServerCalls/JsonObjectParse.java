/*
 * Routes a JSON reply to the ExistingCarDetails handler that matches the method key of the request
 * that produced it, passing the calling activity along so the handler can act on it.
 */
package com.torvirel.ServerCalls;

import android.app.Activity;
import android.content.Context;

import com.Apps.honda.ExistingCarDetails;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectParse {
    Activity activity;

    /**
     * Keys are compared case-sensitively in a fixed order, so "year" matches nothing; an unmatched
     * key does nothing, and a null strMethod throws NullPointerException before any handler runs.
     */
    public static void Parse(Activity context, Context applicationContext, JSONObject jsonObject, String strMethod) {
        JsonObjectParse parse = new JsonObjectParse();
        parse.activity = context;
        try {
            if (strMethod.equals("accesstoken"))
                ExistingCarDetails.ParseToken(jsonObject, context);
            else if (strMethod.equals("Year"))
                ExistingCarDetails.ParseYear(jsonObject, context);
            else if (strMethod.equals("Month"))
                ExistingCarDetails.ParseMonth(jsonObject, context);
            else if (strMethod.equals("Make"))
                ExistingCarDetails.ParseMake(jsonObject, context);
            else if (strMethod.equals("Model"))
                ExistingCarDetails.ParseModel(jsonObject, context);
            else if (strMethod.equals("Variant"))
                ExistingCarDetails.ParseVariant(jsonObject, context);
            else if (strMethod.equals("Location"))
                ExistingCarDetails.ParseLocation(jsonObject, context);
            else if (strMethod.equals("Color"))
                ExistingCarDetails.ParseColor(jsonObject, context);
            else if (strMethod.equals("Owner"))
                ExistingCarDetails.ParseOwner(jsonObject, context);
            else if (strMethod.equals("Price"))
                ExistingCarDetails.ParsePrice(jsonObject, context);
            else if (strMethod.equals("exshowroomprice"))
                ExistingCarDetails.parseOldExshowRoomPrice(jsonObject, context);
        } catch (JSONException e) {
            // A JSONException thrown by a handler is only printed here, so the caller sees a
            // normal return and nothing tells the screen that the parse failed.
            e.printStackTrace();
        }
    }
}
