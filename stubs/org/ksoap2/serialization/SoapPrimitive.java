/*
 * Stand-in for the ksoap2-android library's SoapPrimitive, which no registry serves: an element of
 * the answer that holds text only. See stubs/ in the README.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    /** The element's text. */
    @Override
    public String toString() {
        return value;
    }
}
