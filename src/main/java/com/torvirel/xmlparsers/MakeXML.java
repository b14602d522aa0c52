/*
 * Gathers the URL-decoded, trimmed text of every MAKE_STATUS element from a pull parser that the
 * caller supplies, and returns it as a list of strings in document order.
 */
package com.torvirel.xmlparsers;

import com.torvirel.constants.XMLKeyConstants;
import com.torvirel.xmlmodels.MakeModel;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MakeXML {
	XmlPullParser xmlParser;
	/**
	 * Holds the current parser event; each getMakeDetails call refreshes it from the parser.
	 */
	int event;
	List<MakeModel> makeDetails;

	public MakeXML(XmlPullParser xmlParser) {
		this.xmlParser = xmlParser;
	}

	public List<String> getMakeDetails() {
		
		List<String> makeDetails = new ArrayList<String>();
		try {
			event = xmlParser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String name = null;
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					name = xmlParser.getName();
					// Only MAKE_STATUS start tags are read; all other tags pass by without effect.
					if (name.equals(XMLKeyConstants.MAKE_STATUS)) {
						String Status = URLDecoder.decode(xmlParser.nextText(), "UTF-8").trim();
						makeDetails.add(Status);
					}
					break;
				case XmlPullParser.END_TAG:
					name = xmlParser.getName();
					break;
				}
				event = xmlParser.next();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			// URLDecoder refuses a stray '%'
			e.printStackTrace();
		}

		catch (XmlPullParserException e) {
			e.printStackTrace();
		}
		// Unlike LocationXML and ModelXML, a caught error here returns the partial list instead of
		// null.
		return makeDetails;
	}

}
