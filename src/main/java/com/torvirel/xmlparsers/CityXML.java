/*
 * Walks a pull parser that the caller supplies, builds a CityModels for each CITIES element, and
 * stores the URL-decoded text of its CITY_NAME child as the status. The pass consumes the parser,
 * so once a full pass has finished, a second call returns an empty list.
 */
package com.torvirel.xmlparsers;

import com.torvirel.constants.XMLKeyConstants;
import com.torvirel.xmlmodels.CityModels;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CityXML {

	private XmlPullParser parserData;

	public CityXML(XmlPullParser parserData) {
		this.parserData = parserData;
	}

	public List<CityModels> getCityDetailsList() {
		CityModels city = null;
		List<CityModels> cityDetails = new ArrayList<CityModels>();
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
						if (name.equals(XMLKeyConstants.CITIES)) {
							// Each CITIES start tag creates a new model, so every record keeps its
							// own status.
							city = new CityModels();

						} else if (name
								.equals(XMLKeyConstants.CITY_NAME)) {
							// Example: the text "Pune%20East+" decodes to "Pune East " and trims
							// to "Pune East".
							String Status = URLDecoder.decode(parserData.nextText(), "UTF-8").trim();
							city.setCityStatus(Status);
						}
					}
					break;

				case XmlPullParser.END_TAG:
					name = parserData.getName();
					if (name != null && name.equalsIgnoreCase(XMLKeyConstants.CITIES)) {
						// The model is added at the closing tag, and the match ignores case, so a
						// record enters the list only when its element ends.
						cityDetails.add(city);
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
		// This is never null; after a caught error it still holds the records that were completed
		// before the error.
		return cityDetails;
	}
}
