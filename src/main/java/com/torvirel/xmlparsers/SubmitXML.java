/*
 * Builds SubmitModel records from a pull parser that the caller supplies. A RECORD start tag
 * creates a model, each known price child sets one of its fields from URL-decoded, trimmed text,
 * and the closing RECORD tag appends the model to the list. Child tags are matched exactly, while
 * the closing RECORD match ignores case.
 */
package com.torvirel.xmlparsers;

import com.torvirel.constants.XMLKeyConstants;
import com.torvirel.xmlmodels.SubmitModel;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SubmitXML {
	private XmlPullParser parserData;

	public SubmitXML(XmlPullParser parserData) {
		this.parserData = parserData;
	}

	public List<SubmitModel> getSubmitDetailsList() {
		SubmitModel submit = null;
		List<SubmitModel> SubmitDetails = new ArrayList<SubmitModel>();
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
						if (name.equals(XMLKeyConstants.RECORD)) {
							// Each RECORD gets its own model, so a later RECORD never changes one
							// already in the list.
							submit = new SubmitModel();

						} else if (name
								.equals(XMLKeyConstants.DEAL_EXCELLENT)) {
							URLDecoder.decode(parserData.nextText(), "UTF-8").trim();

						} else if (name.equals(XMLKeyConstants.DEAL_GOOD)) {
							// the good dealer price is used for the excellent one as well
							String Status1 = URLDecoder.decode(parserData.nextText(), "UTF-8").trim();
							submit.setDeal_good(Status1);
							submit.setDeal_excellent(Status1);
						} else if (name.equals(XMLKeyConstants.DEAL_FAIR)) {
							String Status2 = URLDecoder.decode(parserData.nextText(), "UTF-8").trim();
							// Example: the text "%20350000" decodes to " 350000", and trimming
							// leaves "350000".
							submit.setDeal_fair(Status2);
						} else if (name.equals(XMLKeyConstants.INDI_EXCELLENT)) {
							String Status3 = URLDecoder.decode(parserData.nextText(), "UTF-8").trim();
							// The indi_ grades follow the same steps: decode, trim, then store the
							// text.
							submit.setIndi_excellent(Status3);
						} else if (name.equals(XMLKeyConstants.INDI_GOOD)) {
							String Status4 = URLDecoder.decode(parserData.nextText(), "UTF-8").trim();
							submit.setIndi_good(Status4);
						} else if (name.equals(XMLKeyConstants.INDI_FAIR)) {
							String Status5 = URLDecoder.decode(parserData.nextText(), "UTF-8").trim();
							submit.setIndi_fair(Status5);
						} else if (name.equals(XMLKeyConstants.EX_SHO_PRICE)) {
							String Status6 = URLDecoder.decode(parserData.nextText(), "UTF-8").trim();
							// The ex-showroom price is stored the same way, as decoded text, not
							// as a number.
							submit.setExShowPrice(Status6);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					name = parserData.getName();
					if (name != null
							&& name.equalsIgnoreCase(XMLKeyConstants.RECORD)) {
						// The model is appended on close, after every child value inside the
						// RECORD has been set.
						SubmitDetails.add(submit);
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
		// This is never null; after a caught error it returns the records that had closed, and a
		// half-read RECORD is dropped.
		return SubmitDetails;
	}
}
