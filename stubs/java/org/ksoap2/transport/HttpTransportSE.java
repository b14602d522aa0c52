/*
 * Stand-in for kSOAP2's HttpTransportSE (org.ksoap2.transport), which Maven Central does not
 * serve: POSTs the envelope to the service with its SOAPAction over HttpURLConnection. Only what
 * the app calls.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {

    private final String url;
    /** true: the reply's text is kept in responseDump */
    public boolean debug;
    public String responseDump;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Throws on an HTTP error status, a reply that is not a SOAP envelope, and a SOAP fault. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer serializer = factory.newSerializer();
        serializer.setOutput(request, "UTF-8");
        envelope.write(serializer);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        OutputStream out = connection.getOutputStream();
        out.write(request.toByteArray());
        out.close();

        int status = connection.getResponseCode();
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        if (in == null) {
            throw new IOException("HTTP " + status);
        }
        String reply = new String(in.readAllBytes(), "UTF-8");
        in.close();
        if (debug) {
            responseDump = reply;
        }
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(reply));
        envelope.parse(parser);
        if (status >= 400) {
            throw new IOException("HTTP " + status);
        }
    }
}
