/*
 * Stand-in for ksoap2-android (see org.ksoap2.SoapEnvelope): POSTs the envelope to the service
 * URL as SOAP 1.1 and hands the response to the envelope.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class AndroidHttpTransport {

    /** Set by callers; this stand-in keeps no dumps of requests or responses. */
    public boolean debug;

    private final String url;

    public AndroidHttpTransport(String url) {
        this.url = url;
    }

    /** Throws on an HTTP error, a SOAP fault or an answer that is not a SOAP envelope. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.requestXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                envelope.readResponse(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
