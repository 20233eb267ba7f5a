/*
 * Stand-in for the ksoap2-android library's SoapSerializationEnvelope, which no registry serves:
 * writes the request as a SOAP 1.2 envelope and reads the answer, an element with child elements
 * becoming a SoapObject and a text element a SoapPrimitive. See stubs/ in the README.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Kept for the callers; the .NET service reads the parameters as written either way. */
    public boolean dotNet;

    private SoapObject bodyOut;
    private SoapObject bodyIn;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /** The request as the text of a SOAP 1.2 envelope. */
    public String toXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap12:Envelope xmlns:soap12=\"").append(ENV12).append("\"><soap12:Body>")
                .append('<').append(bodyOut.getName()).append(" xmlns=\"").append(bodyOut.getNamespace()).append("\">");
        for (int i = 0; i < bodyOut.getPropertyCount(); i++) {
            String nombre = bodyOut.getPropertyName(i);
            Object valor = bodyOut.getProperty(i);
            xml.append('<').append(nombre).append('>')
                    .append(escapar(valor == null ? "" : valor.toString()))
                    .append("</").append(nombre).append('>');
        }
        return xml.append("</").append(bodyOut.getName()).append("></soap12:Body></soap12:Envelope>").toString();
    }

    /** Reads the answer's envelope; a SOAP fault, or an envelope with no body, throws. */
    public void readResponse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
            fabrica.setNamespaceAware(true);
            Element sobre = fabrica.newDocumentBuilder().parse(in).getDocumentElement();
            body = primerHijo(sobre);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Invalid SOAP answer: " + e.getMessage(), e);
        }
        Element respuesta = body == null ? null : primerHijo(body);
        if (respuesta == null) {
            throw new IOException("SOAP answer without a body");
        }
        if ("Fault".equals(respuesta.getLocalName())) {
            throw new IOException("SOAP fault: " + respuesta.getTextContent().trim());
        }
        Object leido = convertir(respuesta);
        bodyIn = leido instanceof SoapObject ? (SoapObject) leido : new SoapObject(null, respuesta.getLocalName());
    }

    /** The value of the first element inside the response element, or null when it is empty. */
    public Object getResponse() {
        return bodyIn == null || bodyIn.getPropertyCount() == 0 ? null : bodyIn.getProperty(0);
    }

    private static Object convertir(Element elemento) {
        if (primerHijo(elemento) == null) {
            return new SoapPrimitive(elemento.getTextContent());
        }
        SoapObject objeto = new SoapObject(elemento.getNamespaceURI(), elemento.getLocalName());
        for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                objeto.addProperty(n.getLocalName(), convertir((Element) n));
            }
        }
        return objeto;
    }

    private static Element primerHijo(Element elemento) {
        for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escapar(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
