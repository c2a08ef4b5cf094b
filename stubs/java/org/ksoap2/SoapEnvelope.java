/*
 * Stand-in for ksoap2-android, which no registry here serves: a small SOAP 1.1 client with only
 * the members that the app calls, written from those calls.
 */
package org.ksoap2;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
