/*
 * Turns an XML string into a list of Variantinfo records with a pull parser. getNodesFromXml trims
 * the text, feeds its UTF-8 bytes to a parser with namespace processing off, and hands it to
 * parseXML. parseXML opens a record at each ModelFuelLinking start tag, fills uniqueId and
 * VariantType from child text, and adds the record at the matching end tag. Parse or I/O errors
 * are printed and give null.
 */
package com.torvirel.xmlparsers;

import com.torvirel.xmlmodels.Variantinfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Variantxmlwebservice {
	public ArrayList<Variantinfo> getNodesFromXml(String response) throws XmlPullParserException, IOException {

		response=response.trim();
		ArrayList<Variantinfo> nodes = null;
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			InputStream stream = new ByteArrayInputStream(
					response.getBytes("UTF-8"));
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);

			parser.setInput(stream, null);
			nodes = parseXML(parser);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return nodes;
	}
	private ArrayList<Variantinfo> parseXML(XmlPullParser parser) throws XmlPullParserException,
			IOException {
		
		ArrayList<Variantinfo> nodes = null;
		int eventType = parser.getEventType();
		Variantinfo currentNode = null;

		while (eventType != XmlPullParser.END_DOCUMENT) {
			String name = null;
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				// A fresh parser sits on START_DOCUMENT, so the list exists before any end tag
				// adds to it.
				nodes = new ArrayList<Variantinfo>();
				break;
			case XmlPullParser.START_TAG:
				name = parser.getName();
				if (name.equals("ModelFuelLinking")) {
					currentNode = new Variantinfo();
				} else if (currentNode != null) {
					if (name.equals("uniqueId")) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// which the following next() steps past.
						currentNode.kuniqueId = parser.nextText();
					} 
					else if(name.equals("VariantType")){
						currentNode.kVariantType=parser.nextText();
					}

				} 
				
				break;
			case XmlPullParser.END_TAG:
				name = parser.getName();
				if (name.equalsIgnoreCase("ModelFuelLinking")
						&& currentNode != null) {
					nodes.add(currentNode);
				} 
			}

			eventType = parser.next();
		}

		return nodes;
		
	}

}
