/*
 * Turns a whole XML string into Exshowroominfo records. The string is trimmed and read as UTF-8
 * bytes by a new pull parser with namespaces off. parseXML then collects one record for each
 * ExShowroomPrices element, with its metallic and non-metallic price text.
 */
package com.torvirel.xmlparsers;

import com.torvirel.xmlmodels.Exshowroominfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Exshowroomxmlparsing {
	public ArrayList<Exshowroominfo> getNodesFromXml(String result)
			throws XmlPullParserException, IOException {
		// The string is trimmed so that no whitespace comes before an XML declaration, where a
		// parser would reject it.
		String xml = result.trim();
		ArrayList<Exshowroominfo> nodes = null;
		try {
			XmlPullParserFactory fact = XmlPullParserFactory.newInstance();
			XmlPullParser parser = fact.newPullParser();
			InputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// With a null encoding, the parser works out the encoding from the input itself.
			parser.setInput(stream, null);
			nodes = parseXML(parser);

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This stays null if parsing or reading fails, and callers must handle that.
		return nodes;
	}

	private ArrayList<Exshowroominfo> parseXML(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		ArrayList<Exshowroominfo> nodes = null;
		int eventType = parser.getEventType();
		Exshowroominfo node = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				// Creating the list at START_DOCUMENT means it exists before any element is added.
				nodes = new ArrayList<Exshowroominfo>();
				break;

			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("ExShowroomPrices")) {
					node = new Exshowroominfo();
				} else if (node != null) {

					// The price children are read only after an ExShowroomPrices start has created
					// a node.
					if (name.equals("nonMettalicPrice")) {
						node.knonMettalicPrice = parser.nextText();
					} else if (name.equals("mettalicPrice")) {
						node.kmettalicPrice = parser.nextText();
					}
				}
				break;

			case XmlPullParser.END_TAG:
				name = parser.getName();
				// Adds the node when the element closes, so both prices read inside it are already
				// set; the case of the tag is ignored here.
				if (name.equalsIgnoreCase("ExShowroomPrices") && node != null) {
					nodes.add(node);
				}
			}
			eventType = parser.next();
		}
		return nodes;

	}
}
