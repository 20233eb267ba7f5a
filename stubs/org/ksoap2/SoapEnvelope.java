/*
 * Stand-in for the ksoap2-android library's SoapEnvelope, which no registry serves: only the
 * SOAP version that WSAplicacion names. See stubs/ in the README.
 */
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.2, the only version the app speaks. */
    public static final int VER12 = 120;

    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public final int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
