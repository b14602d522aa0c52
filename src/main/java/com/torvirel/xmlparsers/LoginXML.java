/*
 * Reads login records from a pull parser that the caller supplies. Each MOBILE_DATA element starts
 * a LoginModel, a MOBILE_ACCESS child sets its status from URL-decoded, trimmed text, and the
 * closing MOBILE_DATA tag adds the model to the list.
 */
package com.torvirel.xmlparsers;

import com.torvirel.constants.XMLKeyConstants;
import com.torvirel.xmlmodels.LoginModel;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginXML {
	private XmlPullParser parserData;

	public LoginXML(XmlPullParser parserData) {
		this.parserData = parserData;
	}

	public List<LoginModel> getLoginDetailsList() {
		LoginModel login = null;
		List<LoginModel> loginDetails = new ArrayList<LoginModel>();
		try {
			int events = parserData.getEventType();
			while (events != XmlPullParser.END_DOCUMENT) {
				String name = null;
				switch (events) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = parserData.getName();
					if (name != null) {
						if (name.equals(XMLKeyConstants.MOBILE_DATA)) {
							// Each MOBILE_DATA start creates a fresh model, so records never share
							// a status.
							login = new LoginModel();

						} else if (name
								.equals(XMLKeyConstants.MOBILE_ACCESS)) {
							// Example: the text "OK%21" decodes to "OK!".
							String Status = URLDecoder.decode(parserData.nextText(), "UTF-8").trim();
							login.setLoginStatus(Status);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = parserData.getName();
					if (name != null && name.equalsIgnoreCase(XMLKeyConstants.MOBILE_DATA)) {
						// The model is added at the closing tag, so it already holds any
						// MOBILE_ACCESS value read inside the element; the match ignores case.
						loginDetails.add(login);
					}
					break;
				}
				events = parserData.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// URLDecoder refuses a stray '%'
			e.printStackTrace();
		}
		// This is never null; after a caught error it returns the records completed so far.
		return loginDetails;
	}
}
