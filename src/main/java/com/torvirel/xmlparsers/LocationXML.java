/*
 * Collects the URL-decoded, trimmed text of every LOCATION_STATUS element from a pull parser that
 * the caller supplies, and returns it as a flat list of strings in document order, whatever the
 * nesting.
 */
package com.torvirel.xmlparsers;

import com.torvirel.constants.XMLKeyConstants;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LocationXML {
	XmlPullParser xmlParser;
	/**
	 * Holds the parser's current event during getLocationDetails; it is reset from the parser at
	 * the start of each call.
	 */
	int event;

	public LocationXML(XmlPullParser xmlParser) {
		this.xmlParser = xmlParser;
	}

	public List<String> getLocationDetails() {
		List<String> locationDetails = new ArrayList<String>(); 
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

					// getName is never null on a START_TAG event, so no null check is needed here.
					if (name.equals(XMLKeyConstants.LOCATION_STATUS)) {
						String Status = URLDecoder.decode(xmlParser.nextText(), "UTF-8").trim();
						System.out.println("**" + Status);
						locationDetails.add(Status);
					}
					break;
				case XmlPullParser.END_TAG:
					name = xmlParser.getName();

					break;
				}
				event = xmlParser.next();
			}
			// This line is reached only after END_DOCUMENT, so a partly built list from a failed
			// parse is never returned.
			result = locationDetails;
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
