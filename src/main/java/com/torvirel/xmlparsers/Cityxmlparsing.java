/*
 * Turns a whole XML string into cityinfo records. getNodesFromXml trims the text, feeds its UTF-8
 * bytes to a new pull parser with namespaces off, and passes that parser to parseXML. parseXML
 * collects one record for each Cities element, taking the text of its cityId and cityName
 * children.
 */
package com.torvirel.xmlparsers;

import com.torvirel.xmlmodels.cityinfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses Cities elements from a whole XML string.
 */
public class Cityxmlparsing {
	public ArrayList<cityinfo> getNodesFromXml(String result)
			throws XmlPullParserException, IOException {
		// Trimming removes leading whitespace, which XML forbids before an XML declaration.
		String xml = result.trim();
		ArrayList<cityinfo> nodes = null;
		try {
			XmlPullParserFactory fact = XmlPullParserFactory.newInstance();
			XmlPullParser parser = fact.newPullParser();
			InputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding lets the parser detect the encoding from the bytes or from the
			// declaration.
			parser.setInput(stream, null);
			nodes = parseXML(parser);

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This is null when a parse or read error is caught, so callers must check for it.
		return nodes;
	}

	private ArrayList<cityinfo> parseXML(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		ArrayList<cityinfo> nodes = null;
		int eventType = parser.getEventType();
		cityinfo node = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				// The list is created on START_DOCUMENT, the parser's first event, so every later
				// add has a list to use.
				nodes = new ArrayList<cityinfo>();
				break;

			case XmlPullParser.START_TAG:
				name = parser.getName();
				// The start tag must match "Cities" exactly, while the end-tag check below ignores
				// case.
				if (name.equals("Cities")) {
					node = new cityinfo();
				} else if (node != null) {

					if (name.equals("cityId")) {
						// nextText moves the parser to this element's end tag, so the loop
						// continues after the child.
						node.kcityId = parser.nextText();
					} else if (name.equals("cityName")) {
						node.kcityName = parser.nextText();
					}
				}
				break;

			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equalsIgnoreCase("Cities") && node != null) {
					nodes.add(node);
				}
			}
			eventType = parser.next();
		}
		return nodes;

	}
}
