/*
 * Stand-in for ksoap2-android (see org.ksoap2.SoapEnvelope): the text of a result element.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {

    private final String text;

    public SoapPrimitive(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
