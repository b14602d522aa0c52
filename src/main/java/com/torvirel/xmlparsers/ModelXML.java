/*
 * Collects the URL-decoded, trimmed text of each MODEL_STATUS element from a pull parser that the
 * caller supplies, and returns the values as a list of strings in document order.
 */
package com.torvirel.xmlparsers;

import com.torvirel.constants.XMLKeyConstants;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ModelXML {
	XmlPullParser xmlParser;
	/**
	 * Holds the current event and is reloaded from the parser when getModelDetails starts.
	 */
	int event;

	public ModelXML(XmlPullParser xmlParser) {
		this.xmlParser = xmlParser;
	}

	public List<String> getModelDetails() {
		List<String> ModelDetails = new ArrayList<String>();
		// stays null when parsing fails
		List<String> result = null;
		try {
			event = xmlParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = null;
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = xmlParser.getName();

					// On START_TAG, getName always returns the element name, so a null check is
					// not needed.
					if (name.equals(XMLKeyConstants.MODEL_STATUS)) {
						String Status = URLDecoder.decode(xmlParser.nextText(), "UTF-8").trim();
						System.out.println("**" + Status);
						ModelDetails.add(Status);
					}
					break;
				case XmlPullParser.END_TAG:
					name = xmlParser.getName();

					break;
				}
				event = xmlParser.next();
			}
			// This is set only after the loop reaches END_DOCUMENT, so after a failure the method
			// returns null, not a partial list.
			result = ModelDetails;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// URLDecoder refuses a stray '%'
			e.printStackTrace();
		}

		catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		return result;
	}

}
