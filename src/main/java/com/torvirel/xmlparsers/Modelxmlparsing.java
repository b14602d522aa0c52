/*
 * Turns a whole XML string into Modelinfo records. The input is trimmed, encoded as UTF-8 and read
 * by a new pull parser with namespaces off. parseXML gathers one record for each Models element,
 * with its modelId and modelName text.
 */
package com.torvirel.xmlparsers;

import com.torvirel.xmlmodels.Modelinfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Modelxmlparsing {
	public ArrayList<Modelinfo> getNodesFromXml(String result)
			throws XmlPullParserException, IOException {
		// Trimming keeps whitespace from coming before an XML declaration, which the parser would
		// reject.
		String xml = result.trim();
		ArrayList<Modelinfo> nodes = null;
		try {
			XmlPullParserFactory fact = XmlPullParserFactory.newInstance();
			XmlPullParser parser = fact.newPullParser();
			InputStream stream = new ByteArrayInputStream(xml.getBytes("UTF-8"));
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding lets the parser choose the encoding from the bytes.
			parser.setInput(stream, null);
			nodes = parseXML(parser);

		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The result is null when a caught error stopped the parse.
		return nodes;
	}

	private ArrayList<Modelinfo> parseXML(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		ArrayList<Modelinfo> nodes = null;
		int eventType = parser.getEventType();
		Modelinfo node = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {

			case XmlPullParser.START_DOCUMENT:
				// The list is made at START_DOCUMENT so that it exists before the first node is
				// added.
				nodes = new ArrayList<Modelinfo>();
				break;

			case XmlPullParser.START_TAG:
				name = parser.getName();
				// Each Models start tag creates a new node, and the modelId and modelName children
				// fill it.
				if (name.equals("Models")) {
					node = new Modelinfo();
				} else if (node != null) {

					if (name.equals("modelId")) {
						node.kmodelId = parser.nextText();
					} else if (name.equals("modelName")) {
						node.kmodelName = parser.nextText();
					}
				}
				break;

			case XmlPullParser.END_TAG:
				name = parser.getName();
				// The node is added on close, and the tag name is compared without regard to case.
				if (name.equalsIgnoreCase("Models") && node != null) {
					nodes.add(node);
				}
			}
			eventType = parser.next();
		}
		return nodes;

	}
}
