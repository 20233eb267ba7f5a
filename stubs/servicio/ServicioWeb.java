/*
 * Stand-in for the SOAP 1.2 web service (WebService.asmx, namespace http://tempuri.org/) that
 * WSAplicacion calls, and for the mail and SMS gateways behind it, none of which can be had here.
 * One set of data, seeded from stubs/servicio/datos.txt and kept in memory, is served on 127.0.0.1
 * ports 5020 and 9010; the method is the name of the body's first element, and a SOAP action that
 * names another method gets a fault, as the service can't route it. Mail and SMS go to an
 * outbox that is printed. Start it from the project's root: java stubs/servicio/ServicioWeb.java
 */
package servicio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class ServicioWeb {

    public static final String DATOS = "stubs/servicio/datos.txt";
    public static final int[] PUERTOS = {5020, 9010};

    /** Mail and SMS sent through the service, oldest first. */
    public static final List<String> BANDEJA = Collections.synchronizedList(new ArrayList<String>());

    private static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";
    private static final String CAMPOS_REGISTRO = "T0110_IDFOLIO CODIGOCTRL PLACAS CONTENEDOR DIMENSION SELLOS TARA"
            + " LISTAEMAILS BOOKING T0008_IDRECINTO T0003_IDAAPATENTE T0005_IDNAVIERO T0004_IDCLIENTE T0006_IDBARCO"
            + " T0007_IDTIPOTRANS MERCANCIA MBV ESTADO NomCliente CELULAR NOMBRERTO NOMBREAA NOMBREAN TRANSPORTE"
            + " BARCO RUTAQR CONTACTO";
    /** The columns GuardarPreCap fills that the app reads as ints: a value that is not one is stored as 0. */
    private static final List<String> ENTEROS = Arrays.asList("CODIGOCTRL", "TARA", "T0008_IDRECINTO",
            "T0003_IDAAPATENTE", "T0005_IDNAVIERO", "T0004_IDCLIENTE", "T0006_IDBARCO", "T0007_IDTIPOTRANS");
    /** GuardarPreCap's parameters and the columns of the record they fill. */
    private static final String[][] PARAMETROS = {
            {"parCODIGOCTRL", "CODIGOCTRL"}, {"parPLACAS", "PLACAS"}, {"parCONTENEDOR", "CONTENEDOR"},
            {"parDIMENSION", "DIMENSION"}, {"parSELLOS", "SELLOS"}, {"parTARA", "TARA"},
            {"parLISTAEMAILS", "LISTAEMAILS"}, {"parBUQUIN", "BOOKING"}, {"parT0008_IDRECINTO", "T0008_IDRECINTO"},
            {"parT0003_IDAAPATENTE", "T0003_IDAAPATENTE"}, {"parT0005_IDNAVIERO", "T0005_IDNAVIERO"},
            {"parT0004_IDCLIENTE", "T0004_IDCLIENTE"}, {"parT0006_IDBARCO", "T0006_IDBARCO"},
            {"parT0007_IDTIPOTRANS", "T0007_IDTIPOTRANS"}, {"parNomMercancia", "MERCANCIA"},
            {"parNomCliente", "NomCliente"}, {"parCELULAR", "CELULAR"}, {"parRUTAQR", "RUTAQR"},
            {"parCONTACTO", "CONTACTO"}};

    private static final Map<String, List<Map<String, String>>> TABLAS = new HashMap<>();
    private static final List<HttpServer> SERVIDORES = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        iniciar();
        System.out.println("Servicio web en http://127.0.0.1:" + PUERTOS[0] + " y :" + PUERTOS[1] + "/WebService.asmx");
    }

    /** Loads the seed data the first time and starts listening; while it listens, a call does nothing. */
    public static synchronized void iniciar() throws IOException {
        if (!SERVIDORES.isEmpty()) {
            return;
        }
        if (TABLAS.isEmpty()) {
            cargar(Files.readAllLines(Paths.get(DATOS), StandardCharsets.UTF_8));
        }
        for (int puerto : PUERTOS) {
            HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
            servidor.createContext("/WebService.asmx", ServicioWeb::atender);
            servidor.start();
            SERVIDORES.add(servidor);
        }
    }

    /** Stops listening, as when the service can't be reached; the data stays for the next start. */
    public static synchronized void detener() {
        for (HttpServer servidor : SERVIDORES) {
            servidor.stop(0);
        }
        SERVIDORES.clear();
    }

    /** Sections "[tabla]", each a header of columns and then its rows, values split by "|". */
    private static void cargar(List<String> lineas) {
        List<Map<String, String>> tabla = null;
        String[] columnas = null;
        for (String linea : lineas) {
            if (linea.trim().isEmpty() || linea.startsWith("#")) {
                continue;
            }
            if (linea.startsWith("[")) {
                tabla = tabla(linea.substring(1, linea.indexOf(']')));
                columnas = null;
            } else if (columnas == null) {
                columnas = linea.split("\\|");
            } else {
                String[] valores = linea.split("\\|", -1);
                Map<String, String> fila = new LinkedHashMap<>();
                for (int i = 0; i < columnas.length; i++) {
                    fila.put(columnas[i], i < valores.length ? valores[i] : "");
                }
                tabla.add(fila);
            }
        }
    }

    private static List<Map<String, String>> tabla(String nombre) {
        return TABLAS.computeIfAbsent(nombre, n -> new ArrayList<>());
    }

    private static void atender(HttpExchange intercambio) throws IOException {
        int estado = 200;
        String contenido;
        String metodo = "";
        try {
            DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
            fabrica.setNamespaceAware(true);
            Element cuerpo = hijos(hijos(fabrica.newDocumentBuilder().parse(intercambio.getRequestBody())
                    .getDocumentElement()).get(0)).get(0);
            metodo = cuerpo.getLocalName();
            String tipo = String.valueOf(intercambio.getRequestHeaders().getFirst("Content-Type"));
            if (tipo.contains("action=") && !tipo.contains("action=\"http://tempuri.org/" + metodo + "\"")) {
                throw new IllegalArgumentException("la acción SOAP no corresponde al cuerpo");
            }
            Map<String, String> parametros = new HashMap<>();
            for (Element parametro : hijos(cuerpo)) {
                parametros.put(parametro.getLocalName(), parametro.getTextContent());
            }
            String resultado;
            synchronized (TABLAS) {
                resultado = responder(metodo, parametros);
            }
            contenido = "<" + metodo + "Response xmlns=\"http://tempuri.org/\"><" + metodo + "Result>" + resultado
                    + "</" + metodo + "Result></" + metodo + "Response>";
        } catch (Exception e) {
            estado = 500;
            contenido = "<soap:Fault><soap:Code><soap:Value>soap:Receiver</soap:Value></soap:Code><soap:Reason>"
                    + "<soap:Text xml:lang=\"es\">" + xml(metodo + ": " + e) + "</soap:Text></soap:Reason></soap:Fault>";
        }
        byte[] respuesta = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV12
                + "\"><soap:Body>" + contenido + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type", "application/soap+xml; charset=utf-8");
        intercambio.sendResponseHeaders(estado, respuesta.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(respuesta);
        }
    }

    private static String responder(String metodo, Map<String, String> p) {
        Map<String, String> registro;
        switch (metodo) {
            case "AccesoApp":
                for (Map<String, String> usuario : tabla("usuarios")) {
                    if (usuario.get("USUARIO").equals(p.get("parUsername")) && usuario.get("PWD").equals(p.get("parPwd"))) {
                        return dataSet(Collections.singletonList(usuario), "ENTIDAD IDENTIDAD CONTACTO CORREO TELEFONO"
                                + " IDCONTROL IDEMPRESA TIPOUSUARIO TIPOACCESO RFC URLSITE URLWS ROL");
                    }
                }
                return dataSet(Collections.<Map<String, String>>emptyList(), "");
            case "LstTiposTransporte":
                return dataSet(tabla("transportes"), "T0007_IDTIPOTRANS TRANSPORTE");
            case "LstRecintos":
                return dataSet(tabla("recintos"), "T0008_IDRECINTO NOMBRERTO");
            case "LstANavieros":
                return dataSet(tabla("navieras"), "T0005_IDNAVIERO NOMBREAN");
            case "LstAAduanales":
                return dataSet(tabla("agentes"), "T0003_AAPATENTE NOMBREAA");
            case "LstBarcos":
                return dataSet(tabla("barcos"), "T0006_IDBARCO NOMBRE");
            case "LstPreRegistro":
                registro = buscar(p.get("parFOLIO"), p.get("parCONTENEDOR"), p.get("parPLACAS"));
                if (registro == null) {
                    return dataSet(Collections.<Map<String, String>>emptyList(), "");
                }
                Map<String, String> fila = new HashMap<>(registro);
                fila.put("NOMBRERTO", nombre("recintos", "T0008_IDRECINTO", registro.get("T0008_IDRECINTO"), "NOMBRERTO"));
                fila.put("NOMBREAA", nombre("agentes", "T0003_AAPATENTE", registro.get("T0003_IDAAPATENTE"), "NOMBREAA"));
                fila.put("NOMBREAN", nombre("navieras", "T0005_IDNAVIERO", registro.get("T0005_IDNAVIERO"), "NOMBREAN"));
                fila.put("TRANSPORTE", nombre("transportes", "T0007_IDTIPOTRANS", registro.get("T0007_IDTIPOTRANS"), "TRANSPORTE"));
                fila.put("BARCO", nombre("barcos", "T0006_IDBARCO", registro.get("T0006_IDBARCO"), "NOMBRE"));
                return dataSet(Collections.singletonList(fila), CAMPOS_REGISTRO
                        + ("0".equals(registro.get("ESTADO")) ? "" : " T0150_IDBOLETA FechaHoraPesada"));
            case "GuardarPreCap":
                boolean nuevo = entero(p.get("parT0110_IDFOLIO")) <= 0;
                registro = nuevo ? new HashMap<String, String>() : buscar(p.get("parT0110_IDFOLIO"), "", "");
                if (registro == null) {
                    throw new IllegalArgumentException("No existe el folio " + p.get("parT0110_IDFOLIO"));
                }
                if (nuevo) {
                    registro.put("T0110_IDFOLIO", siguiente("precapturas", "T0110_IDFOLIO"));
                    registro.put("MBV", "0");
                    registro.put("ESTADO", "0");
                    registro.put("T0150_IDBOLETA", "0");
                    registro.put("FechaHoraPesada", "");
                    tabla("precapturas").add(registro);
                }
                for (String[] par : PARAMETROS) {
                    String valor = p.containsKey(par[0]) ? p.get(par[0]).trim() : "";
                    registro.put(par[1], ENTEROS.contains(par[1]) && !valor.matches("-?\\d+") ? "0" : valor);
                }
                return resultado(nuevo ? "0000" : "0001", nuevo ? "Precaptura registrada" : "Precaptura actualizada",
                        registro.get("T0110_IDFOLIO"));
            case "AltaCatalogos":
                return dataSet(Collections.singletonList(altaCatalogo(p.get("pTipo"), p.get("pIdNew"), p.get("pNombre"))),
                        "Code MsgCode");
            case "AltaUbicacion":
                registro = buscar(p.get("pIdFolio"), p.get("pIdFolio"), "");
                if (registro == null || p.get("pLati").isEmpty() || p.get("pLongi").isEmpty()) {
                    return resultado("0001", "Registro o coordenadas no encontrados", "0");
                }
                Map<String, String> ubicacion = new LinkedHashMap<>();
                ubicacion.put("T0110_IDFOLIO", registro.get("T0110_IDFOLIO"));
                ubicacion.put("latitud", p.get("pLati"));
                ubicacion.put("longitud", p.get("pLongi"));
                ubicacion.put("USUARIO", p.get("pUser"));
                tabla("ubicaciones").add(ubicacion);
                return resultado("0000", "Ubicacion registrada", registro.get("T0110_IDFOLIO"));
            case "ListaUbicaciones":
                registro = buscar(p.get("pIdFolioPR"), p.get("pContePR"), "");
                List<Map<String, String>> ubicaciones = new ArrayList<>();
                for (Map<String, String> u : tabla("ubicaciones")) {
                    if (registro != null && u.get("T0110_IDFOLIO").equals(registro.get("T0110_IDFOLIO"))) {
                        ubicaciones.add(u);
                    }
                }
                return dataSet(ubicaciones, "latitud longitud");
            case "EnviarE_Mail":
                return enviar("CORREO para " + p.get("emailPara") + " | " + p.get("emailAsunto") + " | " + p.get("emailBody"),
                        "Correo enviado");
            case "EnviarSMS":
                return enviar("SMS para " + p.get("parTels") + " | " + p.get("parMsg"), "SMS enviado");
            case "GeneraPDFPreCap":
                return buscar(p.get("parT0110_IDFOLIO"), "", "") != null ? "SI" : "NO";
            case "GeneraPDFVGM":
                for (Map<String, String> r : tabla("precapturas")) {
                    if ("2".equals(r.get("ESTADO")) && entero(r.get("T0150_IDBOLETA")) > 0
                            && entero(r.get("T0150_IDBOLETA")) == entero(p.get("parT0110_IDFOLIO"))) {
                        return "SI";
                    }
                }
                return "NO";
            default:
                throw new IllegalArgumentException("Metodo desconocido");
        }
    }

    /** AA adds a customs agent under its patente, AN a naviera and BQ a ship under new ids. */
    private static Map<String, String> altaCatalogo(String tipo, String patente, String nombre) {
        Map<String, String> respuesta = new HashMap<>();
        Map<String, String> nueva = new LinkedHashMap<>();
        switch (tipo) {
            case "AA":
                if (!nombre("agentes", "T0003_AAPATENTE", patente, "NOMBREAA").isEmpty()) {
                    respuesta.put("Code", "0000");
                    respuesta.put("MsgCode", "La patente ya existe");
                    return respuesta;
                }
                nueva.put("T0003_AAPATENTE", patente);
                nueva.put("NOMBREAA", nombre);
                tabla("agentes").add(nueva);
                respuesta.put("Code", "0001");
                break;
            case "AN":
                nueva.put("T0005_IDNAVIERO", siguiente("navieras", "T0005_IDNAVIERO"));
                nueva.put("NOMBREAN", nombre);
                tabla("navieras").add(nueva);
                respuesta.put("Code", "0002");
                break;
            case "BQ":
                nueva.put("T0006_IDBARCO", siguiente("barcos", "T0006_IDBARCO"));
                nueva.put("NOMBRE", nombre);
                tabla("barcos").add(nueva);
                respuesta.put("Code", "0003");
                break;
            default:
                throw new IllegalArgumentException("Catalogo desconocido " + tipo);
        }
        respuesta.put("MsgCode", "Registro agregado");
        return respuesta;
    }

    /** The latest pre-capture with that folio, container or plates (an empty value matches none). */
    private static Map<String, String> buscar(String folio, String contenedor, String placas) {
        List<Map<String, String>> registros = tabla("precapturas");
        for (int i = registros.size() - 1; i >= 0; i--) {
            Map<String, String> r = registros.get(i);
            if (entero(folio) > 0 && entero(folio) == entero(r.get("T0110_IDFOLIO"))
                    || igual(contenedor, r.get("CONTENEDOR")) || igual(placas, r.get("PLACAS"))) {
                return r;
            }
        }
        return null;
    }

    private static boolean igual(String buscado, String valor) {
        return buscado != null && !buscado.trim().isEmpty() && buscado.trim().equalsIgnoreCase(valor);
    }

    private static String nombre(String tabla, String columnaId, String id, String columnaNombre) {
        for (Map<String, String> fila : tabla(tabla)) {
            if (fila.get(columnaId).equals(id)) {
                return fila.get(columnaNombre);
            }
        }
        return "";
    }

    private static String siguiente(String tabla, String columnaId) {
        int id = 0;
        for (Map<String, String> fila : tabla(tabla)) {
            id = Math.max(id, entero(fila.get(columnaId)));
        }
        return String.valueOf(id + 1);
    }

    private static String enviar(String mensaje, String respuesta) {
        BANDEJA.add(mensaje);
        System.out.println("[bandeja] " + mensaje);
        return respuesta;
    }

    private static String resultado(String codigo, String mensaje, String folio) {
        Map<String, String> fila = new HashMap<>();
        fila.put("codigo", codigo);
        fila.put("Msg", mensaje);
        fila.put("Folio", folio);
        return dataSet(Collections.singletonList(fila), "codigo Msg Folio");
    }

    /** A .NET DataSet: diffgram holds NewDataSet, one Table1 a row; with no rows, diffgram is empty. */
    private static String dataSet(List<Map<String, String>> filas, String columnas) {
        // A DataSet that a .NET web service returns has an xs:schema element ahead of the
        // diffgram, and the diffgram and its rows carry diffgr and msdata attributes; this stub
        // writes none of these, only the bare diffgram with its rows.
        StringBuilder xml = new StringBuilder("<diffgram>");
        if (!filas.isEmpty()) {
            xml.append("<NewDataSet>");
            for (Map<String, String> fila : filas) {
                xml.append("<Table1>");
                for (String columna : columnas.split(" ")) {
                    xml.append('<').append(columna).append('>').append(xml(fila.get(columna)))
                            .append("</").append(columna).append('>');
                }
                xml.append("</Table1>");
            }
            xml.append("</NewDataSet>");
        }
        return xml.append("</diffgram>").toString();
    }

    private static List<Element> hijos(Element elemento) {
        List<Element> hijos = new ArrayList<>();
        for (Node n = elemento.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                hijos.add((Element) n);
            }
        }
        return hijos;
    }

    private static int entero(String texto) {
        try {
            return Integer.parseInt(texto.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static String xml(String texto) {
        return texto == null ? "" : texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
