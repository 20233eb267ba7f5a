/*
 * Stand-in for the ksoap2-android library's HttpTransportSE, which no registry serves: POSTs the
 * envelope to the service's URL over HTTP and hands the answer to the envelope. See stubs/ in the
 * README.
 */
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {

    private static final int TIEMPO = 30000;

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Sends the request; a refused connection, an HTTP error or a SOAP fault throws. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        HttpURLConnection conexion = (HttpURLConnection) new URL(url).openConnection();
        try {
            conexion.setConnectTimeout(TIEMPO);
            conexion.setReadTimeout(TIEMPO);
            conexion.setRequestMethod("POST");
            conexion.setDoOutput(true);
            conexion.setRequestProperty("Content-Type",
                    "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
            try (OutputStream salida = conexion.getOutputStream()) {
                salida.write(envelope.toXml().getBytes(StandardCharsets.UTF_8));
            }
            int estado = conexion.getResponseCode();
            InputStream entrada = estado >= 400 ? conexion.getErrorStream() : conexion.getInputStream();
            if (entrada == null) {
                throw new IOException("HTTP " + estado + " from " + url);
            }
            try (InputStream in = entrada) {
                envelope.readResponse(in);
            }
            if (estado >= 400) {
                throw new IOException("HTTP " + estado + " from " + url);
            }
        } finally {
            conexion.disconnect();
        }
    }
}
