/*
 * Stand-in for kSOAP2's SoapEnvelope (org.ksoap2), which Maven Central does not serve.
 * Only what the app calls: the SOAP 1.1 version constant and the envelope's namespace.
 */
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1 */
    public static final int VER11 = 110;

    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
