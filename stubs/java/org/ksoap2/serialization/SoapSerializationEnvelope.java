/*
 * Stand-in for kSOAP2's SoapSerializationEnvelope (org.ksoap2.serialization), which Maven Central
 * does not serve. It writes the SOAP 1.1 request for the output object and reads the reply's
 * result element; only what the app calls.
 */
package org.ksoap2.serialization;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    private static final String XSD = "http://www.w3.org/2001/XMLSchema";

    public String encodingStyle;
    /** false: each parameter carries its xsi:type */
    public boolean implicitTypes;
    /** true: the parameters are in the operation's namespace, as .NET services read them */
    public boolean dotNet;
    private SoapObject bodyOut;
    private Object bodyIn;

    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = (SoapObject) soapObject;
    }

    /** The reply's result element, once a call has succeeded. */
    public Object getResponse() {
        return bodyIn;
    }

    public void write(XmlSerializer xml) throws IOException {
        xml.startDocument("UTF-8", null);
        xml.setPrefix("soap", ENV);
        xml.setPrefix("xsi", XSI);
        xml.setPrefix("xsd", XSD);
        xml.startTag(ENV, "Envelope");
        if (encodingStyle != null) {
            xml.attribute(ENV, "encodingStyle", encodingStyle);
        }
        xml.startTag(ENV, "Body");
        xml.setPrefix("", bodyOut.namespace);
        xml.startTag(bodyOut.namespace, bodyOut.name);
        String parameterNamespace = dotNet ? bodyOut.namespace : "";
        for (PropertyInfo property : bodyOut.properties) {
            if (!dotNet) {
                xml.setPrefix("", "");
            }
            xml.startTag(parameterNamespace, property.name);
            if (!implicitTypes) {
                xml.attribute(XSI, "type", property.type == Integer.class ? "xsd:int" : "xsd:string");
            }
            xml.text(String.valueOf(property.value));
            xml.endTag(parameterNamespace, property.name);
        }
        xml.endTag(bodyOut.namespace, bodyOut.name);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
    }

    /**
     * Reads Envelope, Body, then either a Fault, thrown with its faultstring, or the operation's
     * response element, whose first child is the result.
     */
    public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        parser.nextTag();
        if ("Fault".equals(parser.getName())) {
            String faultString = "";
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("faultstring")) {
                    faultString = parser.nextText();
                }
            }
            throw new IOException("SOAP fault: " + faultString);
        }
        parser.nextTag();
        bodyIn = new SoapObject(parser.getNamespace(), parser.getName());
    }
}
