/*
 * Wraps each SOAP operation the app uses against two ASMX-style web services, using ksoap2. Every
 * public method follows the same sequence: build a SoapObject for the operation, add its
 * parameters, put it in a SOAP 1.2 envelope with the .NET flag, call the transport with NAMESPACE
 * plus the operation name as the action, then read the reply. The reply is either walked through
 * diffgram, NewDataSet and Table1 of a returned DataSet, or read as a SoapPrimitive. Each method
 * catches its own failures and turns them into null, a list holding only what was added before the
 * error, or the string NO. Only mPreRegistro writes instance state (estado), and no call order
 * between methods is required.
 */
package com.obtatro.rastreabilidad.modelo;

import android.util.Log;

import com.obtatro.rastreabilidad.objetos.ObjLogin;
import com.obtatro.rastreabilidad.objetos.ObjPreRegistro;
import com.obtatro.rastreabilidad.objetos.ObjRegistro;
import com.obtatro.rastreabilidad.objetos.ObjUbicacion;
import com.obtatro.rastreabilidad.objetos.ObjUsuario;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Each method creates its own request, envelope and HttpTransportSE, so nothing network-related is
 * shared between calls or between instances.
 */
public class WSAplicacion {

    /**
     * Parameter values sent as text: VACIO for filters left blank, and CERO and UNO where a
     * request carries "0" or "1" as a string rather than the integer EMPNUM.
     */
    private static final String VACIO ="";
    private static final String CERO ="0";
    private static final String UNO ="1";

    /**
     * Written only by mPreRegistro. It is reset to 0 before each lookup and then set to the ESTADO
     * read from the reply, so when the call or parsing fails before ESTADO is read it stays 0.
     */
    private int estado;

    /**
     * Serves both as the namespace of each request element and as the prefix of the SOAP action;
     * for login the action is this value followed by AccesoApp.
     */
    private static final String NAMESPACE ="http://tempuri.org/";
    /**
     * Endpoint used by login, the pre-registration lookup, the catalog lists, catalog
     * registration, mPreReg, mail and SMS.
     */
    private static final String URL = "http://ws.example:5020/WebService.asmx";
    /**
     * Second endpoint, used only by mUbicacion, mUbicacionesWS, mReporte and mReportePDF.
     */
    private static final String URLWS="http://ws.example:9010/WebService.asmx";

    /**
     * Operation names must match the service's operations exactly, because each one names both the
     * request element and the tail of the SOAP action.
     */
    private static final String METHOD_LOGIN ="AccesoApp";
    private static final String METHOD_INSERTPREREG =  "GuardarPreCap";
    private static final String METHOD_LISTADO ="LstPreRegistro";
    private static final String METHOD_LISTANAVIERAS ="LstANavieros";
    private static final String METHOD_LISTAGENTESADUANALES = "LstAAduanales";
    private static final String METHOD_LISTRANSPORTE = "LstTiposTransporte";
    private static final String METHOD_LISTBARCOS = "LstBarcos";
    private static final String METHOD_LISTERMINALES = "LstRecintos";
    private static final String METHOD_ALTACATALOGOS = "AltaCatalogos";
    private static final String METHOD_UBICACION = "AltaUbicacion";
    private static final String METHOD_LISTAUBICACIONES = "ListaUbicaciones";
    private static final String METHOD_ENVIARMAIL = "EnviarE_Mail";
    private static final String METHOD_ENVIARSMS = "EnviarSMS";
    private static final String METHOD_PDFPRECAP = "GeneraPDFPreCap";
    private static final String METHOD_PDFVGM = "GeneraPDFVGM";


    /**
     * Sent as an integer for company parameters, and in mAgentesAduanalesWS also for pActivo.
     * Calls that send the company as a string use UNO instead.
     */
    private static final int EMPNUM = 1;
    /**
     * Control code that mUbicacion always sends as pIdCtrl, whatever the caller passes.
     */
    private static final int CODCTRL = 0;
    /**
     * Origin value sent in parOrigen at login.
     */
    private static final String WEB ="WEB";

    /**
     * Public entry point for login. The ObjLogin filled by mLogeoWS is returned as an ObjUsuario,
     * so the caller gets null when login fails and otherwise the same object it passed in, now
     * carrying the account fields.
     */
    public ObjUsuario mLoginWS(ObjLogin objLogin) {
        return mLogeoWS(objLogin);
    }

    /**
     * Sends the user name and password, then copies the thirteen columns of the Table1 row into
     * iLogin by position. The setters write into the caller's object as parsing goes on, so a
     * failure midway, such as non-numeric text in column 1, leaves the earlier fields set on that
     * object even though null is returned.
     */
    private static ObjLogin mLogeoWS(ObjLogin iLogin) {

        //0.- Configuraci'on del Web Service
        SoapObject request = new SoapObject(NAMESPACE, METHOD_LOGIN);

        //1.- Parametros de Entrada
        request.addProperty("parOrigen", WEB );
        request.addProperty("parUsername", iLogin.getsNombre());
        request.addProperty("parPwd", iLogin.getsPassword());


        // SOAP 1.2 envelope. The dotNet flag makes ksoap2 encode parameters the way ASMX services
        // expect, as namespace-qualified elements. These three lines recur unchanged in every
        // method.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // HttpTransportSE.call makes a blocking HTTP request, so these methods must not run on
        // Android's main thread, where the platform rejects network access.
        HttpTransportSE httpTransport = new HttpTransportSE(URL);

        try
        {
            // Sends the request and stores the reply in the envelope; network errors and SOAP
            // faults surface as exceptions that the catch below handles.
            httpTransport.call(NAMESPACE + METHOD_LOGIN, envelope);
            //Objetos para almacenar las respuesta del WebService
            SoapObject response1,response2,response3,response4;
            // The reply is a serialized .NET DataSet: the result holds a diffgram, the diffgram
            // holds NewDataSet, and the Table1 element inside it is the row read below. A missing
            // element or a value of the wrong type ends in an exception and so in the catch.
            response1 = (SoapObject)envelope.getResponse();
            response2 = (SoapObject)response1.getProperty("diffgram");
            response3 = (SoapObject)response2.getProperty("NewDataSet");
            response4 = (SoapObject)response3.getProperty("Table1");

            // Columns are read by index, not by name, so the service must keep this exact column
            // order. Indexes 1, 5, 6, 8 and 12 must be integral text, or Integer.parseInt throws
            // NumberFormatException.
            iLogin.setsEntidad(response4.getProperty(0).toString());
            iLogin.setiIdentidad(Integer.parseInt(response4.getProperty(1).toString()));
            iLogin.setsContacto(response4.getProperty(2).toString());
            iLogin.setsCorreo(response4.getProperty(3).toString());
            iLogin.setsTelefono(response4.getProperty(4).toString());
            iLogin.setiIdControl(Integer.parseInt(response4.getProperty(5).toString()));
            iLogin.setiIdEmpresa(Integer.parseInt(response4.getProperty(6).toString()));
            iLogin.setsTipoUsuario(response4.getProperty(7).toString());
            iLogin.setiTipoAcceso(Integer.parseInt(response4.getProperty(8).toString()));
            iLogin.setsRFC(response4.getProperty(9).toString());
            // Indexes 10 and 11 are stored as URLs on the login object; this class never reads
            // them back and keeps using its own URL and URLWS constants.
            iLogin.setURLSite(response4.getProperty(10).toString());
            iLogin.setURLws(response4.getProperty(11).toString());
            iLogin.setiRol(Integer.parseInt(response4.getProperty(12).toString()));


        } catch (Exception exception) {
            // String.valueOf turns a null exception message into the text "null" before it is
            // logged.
            Log.d("ERROR", String.valueOf(exception.getMessage()));
            // Any failure, including one partway through the column reads, discards the result by
            // returning null.
            iLogin=null;
        }
        return iLogin;

    }



    /**
     * Looks up one pre-registration by folio, plates and container, scoped to the caller's entity.
     * It returns a fully filled ObjRegistro or null on any failure; the empty ObjRegistro created
     * first is only replaced on success. It also records the row's ESTADO in the estado field.
     */
    public ObjRegistro mPreRegistro(ObjUsuario usr, String i_contenedor, String i_placas, String i_comc){

        ObjRegistro dtReg = new ObjRegistro();
        int usr_iden;
        String usr_entidad;
        // Without a user, the lookup is sent with entity type NC and id 0.
        if (usr==null){
            usr_entidad="NC";
            usr_iden=0;
        }else {
            usr_entidad=usr.getsEntidad();
            usr_iden=usr.getiIdentidad();
        }

        //0.- Configuraci'on del Web Service
        SoapObject request = new SoapObject(NAMESPACE, METHOD_LISTADO);



        //2.- Parametros de Entrada
        request.addProperty("parEMPNUM", EMPNUM);
        // i_contenedor is sent as parFOLIO and i_comc as parCONTENEDOR, so callers must pass the
        // arguments by position in this order rather than by what the parameter names suggest.
        request.addProperty("parFOLIO", i_contenedor);
        request.addProperty("parPLACAS", i_placas);
        request.addProperty("parCONTENEDOR", i_comc);
        request.addProperty("parTipoEnt", usr_entidad);
        request.addProperty("parIdEntidadCta",usr_iden);




        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);
        // Reset before the call so that estado never keeps a previous call's value when this call
        // fails early.
        estado=0;
        try
        {
            // A fault or timeout here skips all parsing, and dtReg is then set to null in the
            // catch.
            httpTransport.call(NAMESPACE + METHOD_LISTADO, envelope);
            //Objetos para almacenar las respuesta del WebService
            SoapObject response1,response2,response3,response4;
            response1 = (SoapObject)envelope.getResponse();
            response2 = (SoapObject)response1.getProperty("diffgram");
            response3 = (SoapObject)response2.getProperty("NewDataSet");
            response4 = (SoapObject)response3.getProperty("Table1");


            ObjRegistro nuevaPregistro = new ObjRegistro();

            // Columns are read by name here, so their order in the row does not matter, but each
            // named column must exist and each numeric one must parse as an integer.
            nuevaPregistro.setiIdfolio(Integer.parseInt(response4.getProperty("T0110_IDFOLIO").toString()));
            nuevaPregistro.setiCodCtrl(Integer.parseInt(response4.getProperty("CODIGOCTRL").toString()));
            nuevaPregistro.setsPlacasTr(response4.getProperty("PLACAS").toString());
            nuevaPregistro.setsContenedor(response4.getProperty("CONTENEDOR").toString());
            nuevaPregistro.setsDimens(response4.getProperty("DIMENSION").toString());
            nuevaPregistro.setsSello(response4.getProperty("SELLOS").toString());

            // TARA, the id columns, MBV and ESTADO must be integral text. A decimal such as 12.5
            // makes parseInt throw, and the whole lookup then returns null.
            nuevaPregistro.setiTaraConte(Integer.parseInt(response4.getProperty("TARA").toString()));
            nuevaPregistro.setsMails(response4.getProperty("LISTAEMAILS").toString());
            nuevaPregistro.setsBooking(response4.getProperty("BOOKING").toString());
            nuevaPregistro.setiReci(Integer.parseInt(response4.getProperty("T0008_IDRECINTO").toString()));
            nuevaPregistro.setiPate(Integer.parseInt(response4.getProperty("T0003_IDAAPATENTE").toString()));
            nuevaPregistro.setiNava(Integer.parseInt(response4.getProperty("T0005_IDNAVIERO").toString()));
            nuevaPregistro.setiClie(Integer.parseInt(response4.getProperty("T0004_IDCLIENTE").toString()));
            nuevaPregistro.setiBarco(Integer.parseInt(response4.getProperty("T0006_IDBARCO").toString()));
            nuevaPregistro.setiTipoTR(Integer.parseInt(response4.getProperty("T0007_IDTIPOTRANS").toString()));
            nuevaPregistro.setsMerca(response4.getProperty("MERCANCIA").toString());
            nuevaPregistro.setiVgm(Integer.parseInt(response4.getProperty("MBV").toString()));
            nuevaPregistro.setiEstado(Integer.parseInt(response4.getProperty("ESTADO").toString()));
            nuevaPregistro.setsExpor(response4.getProperty("NomCliente").toString());
            nuevaPregistro.setsCelular(response4.getProperty("CELULAR").toString());

            nuevaPregistro.setsNombreTER(response4.getProperty("NOMBRERTO").toString());
            nuevaPregistro.setsNombreAAD(response4.getProperty("NOMBREAA").toString());
            nuevaPregistro.setsNombreNAV(response4.getProperty("NOMBREAN").toString());
            nuevaPregistro.setsNombreTRA(response4.getProperty("TRANSPORTE").toString());
            nuevaPregistro.setsNombreBCO(response4.getProperty("BARCO").toString());
            nuevaPregistro.setsRutaQR(response4.getProperty("RUTAQR").toString());
            nuevaPregistro.setsContacto(response4.getProperty("CONTACTO").toString());

            // ESTADO decides whether the ticket columns are read: with 0 they are not read, and
            // neutral values are stored in their place.
            estado=nuevaPregistro.getiEstado();

            // For a nonzero state, T0150_IDBOLETA and FechaHoraPesada must be present. For
            // example, ESTADO 2 with a T0150_IDBOLETA of 57 stores 57 and the FechaHoraPesada
            // text.
            if(estado!=0){
                nuevaPregistro.setiBoleta(Integer.parseInt(response4.getProperty("T0150_IDBOLETA").toString()));
                nuevaPregistro.setsFechaHora(response4.getProperty("FechaHoraPesada").toString());
            }else{
                // For state 0 the record holds boleta 0 and an empty date string, so callers can
                // test for a missing ticket without null checks.
                nuevaPregistro.setiBoleta(0);
                nuevaPregistro.setsFechaHora("");
            }

            dtReg=nuevaPregistro;


        } catch (Exception exception) {
            // The caller gets null, never a half-filled record, because fields are set on
            // nuevaPregistro and it is assigned to dtReg only after all the reads succeed.
            dtReg=null;
            Log.d("ERROR", String.valueOf(exception.getMessage()));
        }
        return dtReg;

    }



    /**
     * Returns transport types as display strings "id name", with a Seleccionar... entry at index
     * 0. On failure the list still holds that first entry plus any rows added before the error, so
     * callers never receive null or an empty list.
     */
    public ArrayList<String> mTransportesWS (){
        ArrayList<String> tbTrs = new ArrayList<String>();
        // The placeholder is added before the network call, so it survives any failure.
        tbTrs.add("Seleccionar...");

        //0.- Configuraci'on del Web Service
        SoapObject request = new SoapObject(NAMESPACE, METHOD_LISTRANSPORTE);
            //1.- Parametros de Entrada Vacios
        request.addProperty("pIdTT", VACIO);
        request.addProperty("pActivo", VACIO);
        request.addProperty("pNombre", VACIO);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);

        try
        {
            httpTransport.call(NAMESPACE + METHOD_LISTRANSPORTE, envelope);
            //Objetos para almacenar las respuesta del WebService
            SoapObject response2,response3,response4;
            // Same DataSet path as login, but here every child of NewDataSet is visited instead of
            // only the Table1 element.
            response2 = (SoapObject)((SoapObject)envelope.getResponse()).getProperty("diffgram");
            response3 = (SoapObject)response2.getProperty("NewDataSet");


            String dataTable3[] = new String[response3.getPropertyCount()];
            // One pass per child of NewDataSet; a null child adds nothing to tbTrs.
            for (int i = 0; i < dataTable3.length; i++) {
                response4 = (SoapObject)response3.getProperty(i);
                if(response4==null){
                    dataTable3[i]="";
                }else{
                    // Each entry joins the id and the name with one space; for example, id 3 and
                    // name Plataforma give "3 Plataforma".
                    String row1=response4.getProperty("T0007_IDTIPOTRANS").toString()+" "+response4.getProperty("TRANSPORTE").toString();
                    tbTrs.add(row1);
                }
            }

        } catch (Exception exception) {
            // Errors are only logged, and the method still returns whatever the list holds at that
            // point.
            Log.d("ERROR", String.valueOf(exception.getMessage()));
        }
        return tbTrs;

    }


    /**
     * Same list pattern for LstRecintos, filtered by company EMPNUM and pActivo 1, with
     * Seleccionar... as the first entry and entries of the form "T0008_IDRECINTO NOMBRERTO".
     */
    public ArrayList<String> mTerminalesWS (){
        ArrayList<String> tbTer = new ArrayList<String>();
        tbTer.add("Seleccionar...");
        //0.- Configuraci'on del Web Service
        SoapObject request = new SoapObject(NAMESPACE, METHOD_LISTERMINALES);

        //1.- Parametros de Entrada
        request.addProperty("pIDEmp", EMPNUM);
        request.addProperty("pIdRto", VACIO);
        // Integer 1 is sent for pActivo here, not the string UNO.
        request.addProperty("pActivo", 1);
        request.addProperty("pNombre", VACIO);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);

        try
        {
            httpTransport.call(NAMESPACE + METHOD_LISTERMINALES, envelope);
            //Objetos para almacenar las respuesta del WebService
            SoapObject response2,response3,response4;

            response2 = (SoapObject)((SoapObject)envelope.getResponse()).getProperty("diffgram");
            response3 = (SoapObject)response2.getProperty("NewDataSet");


            String dataTable3[] = new String[response3.getPropertyCount()];
            for (int i = 0; i < dataTable3.length; i++) {
                response4 = (SoapObject)response3.getProperty(i);
                if(response4==null){
                    dataTable3[i]="";
                }else{
                    String row1=response4.getProperty("T0008_IDRECINTO").toString()+" "+response4.getProperty("NOMBRERTO").toString();
                    tbTer.add(row1);
                }
            }

        } catch (Exception exception) {
            Log.d("ERROR", String.valueOf(exception.getMessage()));
        }
        return tbTer;

    }


    /**
     * Lists navieros as "T0005_IDNAVIERO NOMBREAN" strings. The leading entry is AgregarNuevo...
     * rather than Seleccionar..., so index 0 of this list is the add-new choice.
     */
    public ArrayList<String> mNavierasWS (){
        ArrayList<String> tbNav = new ArrayList<String>();
        tbNav.add("AgregarNuevo...");
        //0.- Configuraci'on del Web Service
        SoapObject request = new SoapObject(NAMESPACE, METHOD_LISTANAVIERAS);

        //1.- Parametros de Entrada
        request.addProperty("pIDEmp", EMPNUM);
        request.addProperty("pIdAN", VACIO);
        request.addProperty("pActivo", 1);
        request.addProperty("pNombre", VACIO);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);

        try
        {
            httpTransport.call(NAMESPACE + METHOD_LISTANAVIERAS, envelope);
            //Objetos para almacenar las respuesta del WebService
            SoapObject response2,response3,response4;

            response2 = (SoapObject)((SoapObject)envelope.getResponse()).getProperty("diffgram");
            response3 = (SoapObject)response2.getProperty("NewDataSet");


            String dataTable3[] = new String[response3.getPropertyCount()];
            for (int i = 0; i < dataTable3.length; i++) {
                response4 = (SoapObject)response3.getProperty(i);
                if(response4==null){
                    dataTable3[i]="";
                }else{
                    String row1=response4.getProperty("T0005_IDNAVIERO").toString()+" "+response4.getProperty("NOMBREAN").toString();
                    tbNav.add(row1);
                }
            }

        } catch (Exception exception) {
            Log.d("ERROR", String.valueOf(exception.getMessage()));
        }
        return tbNav;

    }


    /**
     * Same list pattern with AgregarNuevo... at index 0, but on success it also appends
     * Agregar...Nuevo after the rows. A successful call with n non-null rows therefore gives n+2
     * entries, while a failed one gives at least 1.
     */
    public ArrayList<String> mAgentesAduanalesWS (){
        ArrayList<String> tbAad = new ArrayList<String>();
        tbAad.add("AgregarNuevo...");

        //0.- Configuraci'on del Web Service
        SoapObject request = new SoapObject(NAMESPACE, METHOD_LISTAGENTESADUANALES);

        //1.- Parametros de Entrada
        request.addProperty("pIDEmp", EMPNUM);
        request.addProperty("pIdAA", VACIO);
        // EMPNUM doubles as the value 1 sent for the active flag here.
        request.addProperty("pActivo", EMPNUM);
        request.addProperty("pNombre",VACIO);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);

        try
        {
            httpTransport.call(NAMESPACE + METHOD_LISTAGENTESADUANALES, envelope);
            //Objetos para almacenar las respuesta del WebService
            SoapObject response2,response3,response4;

            response2 = (SoapObject)((SoapObject)envelope.getResponse()).getProperty("diffgram");
            response3 = (SoapObject)response2.getProperty("NewDataSet");


            String dataTable3[] = new String[response3.getPropertyCount()];
            for (int i = 0; i < dataTable3.length; i++) {
                response4 = (SoapObject)response3.getProperty(i);
                if(response4==null){
                    dataTable3[i]="";
                }else{
                    // Entries join T0003_AAPATENTE and NOMBREAA with one space.
                    String row1=response4.getProperty("T0003_AAPATENTE").toString()+" "+response4.getProperty("NOMBREAA").toString();
                    tbAad.add(row1);
                }
            }

            // Runs only when the loop finishes without an exception, so a failed call never gets
            // this trailing entry.
            tbAad.add("Agregar...Nuevo");

        } catch (Exception exception) {
            Log.d("ERROR", String.valueOf(exception.getMessage()));
        }
        return tbAad;

    }


    /**
     * Lists barcos as "T0006_IDBARCO NOMBRE" after AgregarNuevo.... All three filters are empty
     * strings, and no company parameter is sent.
     */
    public ArrayList<String> mBarcosWS (){
        ArrayList<String> tbBcs = new ArrayList<String>();
        tbBcs.add("AgregarNuevo...");
        //0.- Configuraci'on del Web Service
        SoapObject request = new SoapObject(NAMESPACE, METHOD_LISTBARCOS);
        //1.- Parametros de Entrada
        request.addProperty("pIdBuque", VACIO);
        request.addProperty("pActivo", VACIO);
        request.addProperty("pNombre", VACIO);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);

        try
        {
            httpTransport.call(NAMESPACE + METHOD_LISTBARCOS, envelope);
            //Objetos para almacenar las respuesta del WebService
            SoapObject response2,response3,response4;

            response2 = (SoapObject)((SoapObject)envelope.getResponse()).getProperty("diffgram");
            response3 = (SoapObject)response2.getProperty("NewDataSet");


            String dataTable3[] = new String[response3.getPropertyCount()];
            for (int i = 0; i < dataTable3.length; i++) {
                response4 = (SoapObject)response3.getProperty(i);
                if(response4==null){
                    dataTable3[i]="";
                }else{
                    String row1=response4.getProperty("T0006_IDBARCO").toString()+" "+response4.getProperty("NOMBRE").toString();
                    tbBcs.add(row1);
                }
            }

        } catch (Exception exception) {
            Log.d("ERROR", String.valueOf(exception.getMessage()));
        }
        return tbBcs;

    }


    /**
     * Registers a latitude and longitude for a folio and container on the second endpoint, and
     * returns the service's codigo, Msg and Folio, or null on failure. The coordinates travel
     * unchanged as the strings the caller passes.
     */
    public ObjUbicacion mUbicacion(ObjUsuario usr, String idF, String cod, String lati, String logi, String user){

        ObjUbicacion ubi = new ObjUbicacion();
            String user_app;
        // The explicit user argument is sent only when there is no logged-in user; otherwise it is
        // ignored and the ObjUsuario name is sent instead.
        if (usr==null){
            user_app=user;
        }else {
            user_app=usr.getsNombre();
        }

        //0.- Configuraci'on del Web Service
        SoapObject request = new SoapObject(NAMESPACE, METHOD_UBICACION);

        //2.- Parametros de Entrada
        request.addProperty("pEmpNum", EMPNUM);
        request.addProperty("pIdCtrl", CODCTRL);
        request.addProperty("pIdFolio", idF);
        request.addProperty("pConte", cod);
        request.addProperty("pLati", lati);
        request.addProperty("pLongi", logi);
        request.addProperty("pUser", user_app);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Location calls go to URLWS rather than URL.
        HttpTransportSE httpTransport = new HttpTransportSE(URLWS);
        try
        {
            httpTransport.call(NAMESPACE + METHOD_UBICACION, envelope);
            //Objetos para almacenar las respuesta del WebService
            SoapObject response1,response2,response3,response4;
            response1 = (SoapObject)envelope.getResponse();
            response2 = (SoapObject)response1.getProperty("diffgram");
            response3 = (SoapObject)response2.getProperty("NewDataSet");
            response4 = (SoapObject)response3.getProperty("Table1");


            ubi.setssCod(response4.getProperty("codigo").toString());
            ubi.setssMsj(response4.getProperty("Msg").toString());
            // Folio must be integral text. The stored id comes from the reply, not from the idF
            // argument.
            ubi.setiIdfol(Integer.parseInt(response4.getProperty("Folio").toString()));


        } catch (Exception exception) {
            Log.d("ERROR", String.valueOf(exception.getMessage()));
            ubi=null;
        }
        return ubi;

    }


    /**
     * Saves a pre-registration through GuardarPreCap, with iniNuevo selecting the mode. With 1 it
     * inserts a new record with folio and control 0; with 2 it updates folio str_idf with control
     * icontrl; with any other value it sends nothing and returns an empty ObjPreRegistro. It
     * returns null when the chosen call or its parsing fails.
     */
    public ObjPreRegistro mPreReg(ObjUsuario usr,String cod_recinto, String cod_aa,
                               String cod_nav, String cod_transporte, String cod_placas,
                               String cod_celular, String cod_listadoemail,
                               String cod_contenedor, String cod_listasellos,
                               String cod_tara_contenedor, String str_dimension, String cod_bookin,
                               String cod_merc, String cod_cliente, int iniNuevo, int str_idf,
                               int icontrl, String cod_barco, String cod_qr, String usrx) {

        ObjPreRegistro ppreRegistro = new ObjPreRegistro();
        // codEn starts empty and is filled only for CT users, so every other entity type,
        // including anonymous calls, sends an empty parT0004_IDCLIENTE.
        String codEn="",user_app,user_wwc,tipoEnt;
        int iden;

        // Anonymous save: user ANONIMO, contact taken from usrx, entity NC with id 0.
        if (usr==null){
            codEn="";
            user_app="ANONIMO";
            user_wwc=usrx;
            tipoEnt="NC";
            iden=0;
        }else {
            // The constant comes first so that a null entity compares as false instead of
            // throwing.
            if ("CT".equals(usr.getsEntidad())){
                codEn=String.valueOf(usr.getiIdentidad());
            }
            user_wwc= usr.getsContacto();
            user_app=usr.getsNombre();
            tipoEnt=usr.getsEntidad();
            iden=usr.getiIdentidad();
        }



        //============================================================================
        if(iniNuevo==1) {
            // DateFormat.getDateInstance uses the default style and the device's default locale,
            // so this text varies by locale. mReporte instead sends a fixed yyyy-MM-dd HH:mm:ss
            // pattern for FECHA_INS.
            String fecha = DateFormat.getDateInstance().format(new Date());

            //0.- Configuraci'on del Web Service
            SoapObject request = new SoapObject(NAMESPACE, METHOD_INSERTPREREG);

            //1.- Parametros de Entrada
            request.addProperty("parT0000_IDEMPNUM", UNO);
            // Folio and control 0 are sent for a new record; the reply's Folio column supplies the
            // folio that is stored.
            request.addProperty("parT0110_IDFOLIO", CERO);
            request.addProperty("parCODIGOCTRL", CERO);
            request.addProperty("parFECHAREG", fecha);
            request.addProperty("parT0008_IDRECINTO", cod_recinto);
            request.addProperty("parT0003_IDAAPATENTE", cod_aa);
            request.addProperty("parT0005_IDNAVIERO", cod_nav);
            request.addProperty("parT0004_IDCLIENTE",codEn);
            // The merchandise id is the fixed value 114 in every save and report request, while
            // the caller's merchandise text travels in parNomMercancia.
            request.addProperty("parT0001_IDMERC", "114");
            request.addProperty("parT0006_IDBARCO", cod_barco);
            request.addProperty("parT0007_IDTIPOTRANS", cod_transporte);
            request.addProperty("parCHOFER", "");
            request.addProperty("parPLACAS", cod_placas);
            request.addProperty("parNUMECONOMICO", "");
            request.addProperty("parCONTACTO", user_wwc);
            request.addProperty("parCELULAR", cod_celular);
            request.addProperty("parLISTAEMAILS", cod_listadoemail);
            request.addProperty("parREQFACTURA", CERO);
            request.addProperty("parT0120_IDRFC", CERO);
            request.addProperty("parCONTENEDOR", cod_contenedor);
            request.addProperty("parSELLOS", cod_listasellos);
            request.addProperty("parTARA", cod_tara_contenedor);
            request.addProperty("parDIMENSION", str_dimension);
            request.addProperty("parPLANA", UNO);
            request.addProperty("parESTADO", CERO);
            // The insert fills the _INS user and date and leaves the _UPD pair empty; the update
            // branch does the reverse.
            request.addProperty("parUSERNAME_INS", user_app);
            request.addProperty("parFECHA_INS", fecha);
            request.addProperty("parUSERNAME_UPD", "");
            request.addProperty("parFECHA_UPD", "");
            // The insert sends INAPP in parRUTAQR and leaves parRUTACB empty. The update sends the
            // caller's cod_qr in parRUTAQR and UPAPP in parRUTACB.
            request.addProperty("parRUTAQR", "INAPP");
            request.addProperty("parRUTACB", "");
            request.addProperty("parBUQUIN", cod_bookin);
            request.addProperty("parTipoEnt", tipoEnt);
            request.addProperty("parIdEntidadCta", iden);
            request.addProperty("parRefFactura", "");
            request.addProperty("parNomMercancia", cod_merc);
            request.addProperty("parNomCliente", cod_cliente);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(URL);

            try {

                // Any exception from the call or from the three column reads below replaces
                // ppreRegistro with null.
                httpTransport.call(NAMESPACE + METHOD_INSERTPREREG, envelope);
                //Objetos para almacenar las respuesta del WebService
                SoapObject response1,response2,response3,response4;
                response1 = (SoapObject)envelope.getResponse();
                response2 = (SoapObject)response1.getProperty("diffgram");
                response3 = (SoapObject)response2.getProperty("NewDataSet");
                response4 = (SoapObject)response3.getProperty("Table1");


                ppreRegistro.setssCod(response4.getProperty("codigo").toString());
                ppreRegistro.setssMsj(response4.getProperty("Msg").toString());
                ppreRegistro.setiIdfol(Integer.parseInt(response4.getProperty("Folio").toString()));

            } catch (Exception e) {

                Log.d("ERROR", String.valueOf(e.getMessage()));
                ppreRegistro=null;
            }

        }
        //=====================================================================================

        if(iniNuevo==2) {

            // Folio and control code are sent as text like the other fields; for example, str_idf
            // 1520 becomes "1520".
            String folio=String.valueOf(str_idf);
            String codigo=String.valueOf(icontrl);

            String fecha = DateFormat.getDateInstance().format(new Date());


            SoapObject request = new SoapObject(NAMESPACE, METHOD_INSERTPREREG);


            request.addProperty("parT0000_IDEMPNUM", UNO);
            request.addProperty("parT0110_IDFOLIO", folio);
            request.addProperty("parCODIGOCTRL", codigo);
            request.addProperty("parFECHAREG", fecha);
            request.addProperty("parT0008_IDRECINTO",cod_recinto);
            request.addProperty("parT0003_IDAAPATENTE",cod_aa);
            request.addProperty("parT0005_IDNAVIERO", cod_nav);
            request.addProperty("parT0004_IDCLIENTE",codEn);
            request.addProperty("parT0001_IDMERC", "114");
            request.addProperty("parT0006_IDBARCO", cod_barco);
            request.addProperty("parT0007_IDTIPOTRANS", cod_transporte);
            request.addProperty("parCHOFER", "");
            request.addProperty("parPLACAS", cod_placas);
            request.addProperty("parNUMECONOMICO", "");
            request.addProperty("parCONTACTO", user_wwc);
            request.addProperty("parCELULAR",cod_celular);
            request.addProperty("parLISTAEMAILS", cod_listadoemail);
            request.addProperty("parREQFACTURA", CERO);
            request.addProperty("parT0120_IDRFC", CERO);
            request.addProperty("parCONTENEDOR", cod_contenedor);
            request.addProperty("parSELLOS", cod_listasellos);
            request.addProperty("parTARA", cod_tara_contenedor);
            request.addProperty("parDIMENSION", str_dimension);
            request.addProperty("parPLANA", UNO);
            request.addProperty("parESTADO", CERO);
            request.addProperty("parUSERNAME_INS", "");
            request.addProperty("parFECHA_INS", "");
            request.addProperty("parUSERNAME_UPD", user_app);
            request.addProperty("parFECHA_UPD", fecha);
            request.addProperty("parRUTAQR", cod_qr);
            request.addProperty("parRUTACB", "UPAPP");
            request.addProperty("parBUQUIN", cod_bookin);
            request.addProperty("parTipoEnt", tipoEnt);
            request.addProperty("parIdEntidadCta", iden);
            request.addProperty("parRefFactura", "");
            request.addProperty("parNomMercancia",cod_merc);
            request.addProperty("parNomCliente",cod_cliente);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(URL);

            try {

                httpTransport.call(NAMESPACE + METHOD_INSERTPREREG, envelope);
                //Objetos para almacenar las respuesta del WebService
                SoapObject response1,response2,response3,response4;
                response1 = (SoapObject)envelope.getResponse();
                response2 = (SoapObject)response1.getProperty("diffgram");
                response3 = (SoapObject)response2.getProperty("NewDataSet");
                response4 = (SoapObject)response3.getProperty("Table1");

                ppreRegistro.setssCod(response4.getProperty("codigo").toString());
                ppreRegistro.setssMsj(response4.getProperty("Msg").toString());
                // The update reply's Folio column is not read; the folio that was sent is stored
                // instead, so str_idf 1520 gives iIdfol 1520.
                ppreRegistro.setiIdfol(Integer.valueOf(folio));



            } catch (Exception exception) {
                Log.d("ERROR", String.valueOf(exception.getMessage()));
                ppreRegistro=null;
            }

        }

        // For an iniNuevo other than 1 or 2 this is the untouched empty object, not null.
        return ppreRegistro;
    }



    /**
     * Sends one notification e-mail to the recipients in mails, with a fixed subject and a fixed
     * blind-copy address. It returns SI when the call completes and the reply is a SoapPrimitive.
     * The reply's content is not checked, so SI means the service answered, not that it reported
     * delivery; any exception gives NO without logging.
     */
    public String mEnvioMail(String mails, String mensaje){
        String rep="NO";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_ENVIARMAIL);
        request.addProperty("pEmp", EMPNUM);
        request.addProperty("emailPara", mails);
        request.addProperty("emailCC", "");
        request.addProperty("emailCCO", "info@mail.example");
        request.addProperty("emailAsunto", "Notificacion de Precaptura");
        request.addProperty("emailBody", mensaje);
        request.addProperty("emailfile", "");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);

        try
        {

            httpTransport.call(NAMESPACE + METHOD_ENVIARMAIL, envelope);
            // The cast is the only check on the reply: a non-primitive reply throws
            // ClassCastException and yields NO.
            String msg=((SoapPrimitive)envelope.getResponse()).toString();
            rep="SI";

        } catch (Exception e) {

            rep="NO";

        }
        return rep;

    }



    /**
     * Same contract as mEnvioMail, applied to SMS: celular and mensaje go to EnviarSMS, and the
     * result is SI only when a primitive reply arrives.
     */
    public String mEnvioSMS(String celular, String mensaje){
        String rep="NO";
        SoapObject request = new SoapObject(NAMESPACE, METHOD_ENVIARSMS);
        request.addProperty("parEmpnum", EMPNUM);
        request.addProperty("parTels", celular);
        request.addProperty("parMsg", mensaje);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(URL);

        try
        {

            httpTransport.call(NAMESPACE + METHOD_ENVIARSMS, envelope);
            String msg=((SoapPrimitive)envelope.getResponse()).toString();
            rep="SI";


        } catch (Exception e) {

            rep="NO";

        }
        return rep;

    }


    /**
     * Registers a new catalog entry of type tipo, with id idn and name nombre, through
     * AltaCatalogos, using ObjPreRegistro to hold the result. Unlike the save calls, the reply
     * columns read are Code and MsgCode, and iIdfol is always 0 on success; failure returns null.
     */
    public ObjPreRegistro mCatalogo(String tipo, String idn, String nombre){

        ObjPreRegistro ppreRegistro = new ObjPreRegistro();


        //============================================================================


            //0.- Configuraci'on del Web Service
            SoapObject request = new SoapObject(NAMESPACE, METHOD_ALTACATALOGOS);

            //1.- Parametros de Entrada
            request.addProperty("pEmpNum", UNO);
            request.addProperty("pTipo", tipo);
            request.addProperty("pIdNew", idn);
            request.addProperty("pNombre", nombre);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(URL);

            try {

                httpTransport.call(NAMESPACE + METHOD_ALTACATALOGOS, envelope);
                //Objetos para almacenar las respuesta del WebService
                SoapObject response1,response2,response3,response4;
                response1 = (SoapObject)envelope.getResponse();
                response2 = (SoapObject)response1.getProperty("diffgram");
                response3 = (SoapObject)response2.getProperty("NewDataSet");
                response4 = (SoapObject)response3.getProperty("Table1");


                ppreRegistro.setssCod(response4.getProperty("Code").toString());
                ppreRegistro.setssMsj(response4.getProperty("MsgCode").toString());
                ppreRegistro.setiIdfol(0);

            } catch (Exception e) {

                Log.d("ERROR", String.valueOf(e.getMessage()));
                ppreRegistro=null;
            }




        return ppreRegistro;
    }


    /**
     * Lists the stored positions of a folio and container from the second endpoint as numbered
     * strings. No header entry is added, so a failed or empty reply yields an empty list.
     */
    public ArrayList<String> mUbicacionesWS (String idf,String conte){
        ArrayList<String> tbUbi = new ArrayList<String>();


        //0.- Configuraci'on del Web Service
        SoapObject request = new SoapObject(NAMESPACE, METHOD_LISTAUBICACIONES);

        //1.- Parametros de Entrada
        request.addProperty("pEmpNum", EMPNUM);
        request.addProperty("pIdFolioPR", idf);
        request.addProperty("pContePR", conte);


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);

        // Like mUbicacion, this call reads from URLWS.
        HttpTransportSE httpTransport = new HttpTransportSE(URLWS);

        try
        {
            httpTransport.call(NAMESPACE + METHOD_LISTAUBICACIONES, envelope);
            //Objetos para almacenar las respuesta del WebService
            SoapObject response2,response3,response4;

            response2 = (SoapObject)((SoapObject)envelope.getResponse()).getProperty("diffgram");
            response3 = (SoapObject)response2.getProperty("NewDataSet");
            response4 = (SoapObject)response3.getProperty("Table1");


            String dataTable3[] = new String[response3.getPropertyCount()];

            // Numera cada ubicacion segun su posicion en la respuesta
            int i=0;
            for ( int j=0; j < dataTable3.length; j++) {
                // i advances before the null check, so numbers follow each row's position in the
                // reply even when a row is null. For example, rows at positions 0, 1 and 2 with
                // position 1 null give Ubicacion 1 and Ubicacion 3.
                i++;
                response4 = (SoapObject)response3.getProperty(j);
                if(response4==null){
                    dataTable3[j]="";
                }else{
                    // Two spaces separate the parts; for example, latitud 19.1 and longitud -96.1
                    // in the second row give "Ubicacion 2  19.1  -96.1".
                    String row1="Ubicacion "+String.valueOf(i)+"  "+response4.getProperty("latitud").toString()+"  "+response4.getProperty("longitud").toString();
                    tbUbi.add(row1);

                }
            }

        } catch (Exception exception) {
            Log.d("ERROR", String.valueOf(exception.getMessage()));
        }
        return tbUbi;

    }


    /**
     * Asks GeneraPDFPreCap on the second endpoint to build the pre-capture report from the same
     * field set that mPreReg sends, and returns the reply text or NO. iniNuevo 1 sends folio idf
     * with control 0, 2 sends folio idf with control ctrl, and any other value makes no call and
     * returns NO.
     */
    public  String mReporte(ObjUsuario usr, String cod_recinto, String cod_aa,
                                  String cod_nav, String cod_transporte, String cod_placas,
                                  String cod_celular, String cod_listadoemail,
                                  String cod_contenedor, String cod_listasellos,
                                  String cod_tara_contenedor, String str_dimension, String cod_bookin,
                                  String cod_merc, String cod_cliente, int iniNuevo, int idf,
                                  int ctrl, String cod_barco, String qr, String usrx) {

        String  OK;
        SoapPrimitive response1;
        String user_wwc,user_app,codEn,tipoEnt;
        int iden;

        // Anonymous requests put ANONIMO, a colon, two spaces and usrx into the contact; for
        // example, usrx abc gives "ANONIMO:  abc".
        if (usr==null){
            user_wwc="ANONIMO:  "+usrx;
            iden=0;
            user_app="ANONIMO";
            codEn="";
            tipoEnt="NC";
        }else {
            // Unlike mPreReg, this method assigns codEn explicitly on both paths.
            if ("CT".equals(usr.getsEntidad())){
                codEn=String.valueOf(usr.getiIdentidad());
            }else{
                codEn="";
            }
            user_wwc= usr.getsContacto();
            user_app=usr.getsNombre();
            tipoEnt=usr.getsEntidad();
            iden=usr.getiIdentidad();
        }

        // A single timestamp in a fixed pattern, with a four-digit year and a 24-hour clock, is
        // sent as parFECHA_INS by both branches, while FECHAREG and FECHA_UPD use the
        // locale-dependent DateFormat text.
        Calendar c = Calendar.getInstance(); //Obtenemos la fecha y hora del sistema
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime()); //Asignamos a una variable string el resultado de tener la fecha y hora formateada en el formato que deseemos


        //============================================================================
        if(iniNuevo==1) {
            String folio=String.valueOf(idf);

            String fecha = DateFormat.getDateInstance().format(new Date());

            //0.- Configuraci'on del Web Service
            SoapObject request = new SoapObject(NAMESPACE, METHOD_PDFPRECAP);

            //1.- Parametros de Entrada
            request.addProperty("parT0000_IDEMPNUM", UNO);
            request.addProperty("parT0110_IDFOLIO", folio);
            request.addProperty("parCODIGOCTRL", CERO);
            request.addProperty("parFECHAREG", fecha);
            request.addProperty("parT0008_IDRECINTO", cod_recinto);
            request.addProperty("parT0003_IDAAPATENTE", cod_aa);
            request.addProperty("parT0005_IDNAVIERO", cod_nav);
            request.addProperty("parT0004_IDCLIENTE",codEn);
            request.addProperty("parT0001_IDMERC", "114");
            request.addProperty("parT0006_IDBARCO", cod_barco);
            request.addProperty("parT0007_IDTIPOTRANS", cod_transporte);
            request.addProperty("parCHOFER", "");
            request.addProperty("parPLACAS", cod_placas);
            request.addProperty("parNUMECONOMICO", "");
            request.addProperty("parCONTACTO", user_wwc);
            request.addProperty("parCELULAR", cod_celular);
            request.addProperty("parLISTAEMAILS", cod_listadoemail);
            request.addProperty("parREQFACTURA", CERO);
            request.addProperty("parT0120_IDRFC", CERO);
            request.addProperty("parCONTENEDOR", cod_contenedor);
            request.addProperty("parSELLOS", cod_listasellos);
            request.addProperty("parTARA", cod_tara_contenedor);
            request.addProperty("parDIMENSION", str_dimension);
            request.addProperty("parPLANA", UNO);
            // parESTADO carries iniNuevo itself, 1 or 2, where mPreReg always sends 0.
            request.addProperty("parESTADO", iniNuevo);
            request.addProperty("parUSERNAME_INS", user_app);
            request.addProperty("parFECHA_INS", formattedDate);
            request.addProperty("parUSERNAME_UPD", "");
            request.addProperty("parFECHA_UPD", "");
            request.addProperty("parRUTAQR", "INAPP");
            request.addProperty("parRUTACB", "");
            request.addProperty("parBUQUIN", cod_bookin);
            request.addProperty("parTipoEnt", tipoEnt);
            request.addProperty("parIdEntidadCta", iden);
            request.addProperty("parRefFactura", "");
            request.addProperty("parNomMercancia", cod_merc);
            request.addProperty("parNomCliente", cod_cliente);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // Report calls go to URLWS, not to the URL used when saving.
            HttpTransportSE httpTransport = new HttpTransportSE(URLWS);

            try {

                httpTransport.call(NAMESPACE + METHOD_PDFPRECAP, envelope);
                // The reply is a single primitive, and its text is returned as it is.
                response1 = (SoapPrimitive)envelope.getResponse();
                OK= response1.toString();


            } catch (Exception e) {
                OK= "NO";
                Log.d("ERROR", String.valueOf(e.getMessage()));

            }

        }else{
                // For any iniNuevo other than 1 the result starts as NO; the branch below replaces
                // it only when iniNuevo is 2.
                OK= "NO";
            }
        //=====================================================================================

        if(iniNuevo==2) {

            String folio=String.valueOf(idf);
            String cod=String.valueOf(ctrl);

            String fecha = DateFormat.getDateInstance().format(new Date());


            SoapObject request = new SoapObject(NAMESPACE, METHOD_PDFPRECAP);


            request.addProperty("parT0000_IDEMPNUM", UNO);
            request.addProperty("parT0110_IDFOLIO", folio);
            request.addProperty("parCODIGOCTRL", cod);
            request.addProperty("parFECHAREG", fecha);
            request.addProperty("parT0008_IDRECINTO",cod_recinto);
            request.addProperty("parT0003_IDAAPATENTE",cod_aa);
            request.addProperty("parT0005_IDNAVIERO", cod_nav);
            request.addProperty("parT0004_IDCLIENTE",codEn);
            request.addProperty("parT0001_IDMERC", "114");
            request.addProperty("parT0006_IDBARCO", cod_barco);
            request.addProperty("parT0007_IDTIPOTRANS", cod_transporte);
            request.addProperty("parCHOFER", "");
            request.addProperty("parPLACAS", cod_placas);
            request.addProperty("parNUMECONOMICO", "");
            request.addProperty("parCONTACTO", user_wwc);
            request.addProperty("parCELULAR",cod_celular);
            request.addProperty("parLISTAEMAILS", cod_listadoemail);
            request.addProperty("parREQFACTURA", CERO);
            request.addProperty("parT0120_IDRFC", CERO);
            request.addProperty("parCONTENEDOR", cod_contenedor);
            request.addProperty("parSELLOS", cod_listasellos);
            request.addProperty("parTARA", cod_tara_contenedor);
            request.addProperty("parDIMENSION", str_dimension);
            request.addProperty("parPLANA", UNO);
            request.addProperty("parESTADO", iniNuevo);
            request.addProperty("parUSERNAME_INS", user_app);
            request.addProperty("parFECHA_INS", formattedDate);
            // The update sends user_app in both the _INS and _UPD user fields, with the
            // fixed-pattern timestamp in FECHA_INS.
            request.addProperty("parUSERNAME_UPD", user_app);
            request.addProperty("parFECHA_UPD", fecha);
            request.addProperty("parRUTAQR", qr);
            request.addProperty("parRUTACB", "UPAPP");
            request.addProperty("parBUQUIN", cod_bookin);
            request.addProperty("parTipoEnt", tipoEnt);
            request.addProperty("parIdEntidadCta", iden);
            request.addProperty("parRefFactura", "");
            request.addProperty("parNomMercancia",cod_merc);
            request.addProperty("parNomCliente",cod_cliente);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(URLWS);

            try {

                httpTransport.call(NAMESPACE + METHOD_PDFPRECAP, envelope);
                response1 = (SoapPrimitive)envelope.getResponse();
                OK= response1.toString();





            } catch (Exception exception) {

                OK= "NO";
                Log.d("ERROR", String.valueOf(exception.getMessage()));
            }

        }
        // OK is assigned on every path, because the else above covers each iniNuevo other than 1
        // before the second branch can overwrite it.
        return OK;
    }


    /**
     * Requests the GeneraPDFVGM document for one folio, passed as text, and returns the reply text
     * or NO. Failures in this method are not logged.
     */
    public String mReportePDF(String folio){
        SoapPrimitive response1;
        String  OK="NO";


            //0.- Configuraci'on del Web Service
            SoapObject request = new SoapObject(NAMESPACE, METHOD_PDFVGM);
            //1.- Parametros de Entrada
            request.addProperty("parT0000_IDEMPNUM", UNO);
            request.addProperty("parT0110_IDFOLIO", folio);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(URLWS);

            try {

                httpTransport.call(NAMESPACE + METHOD_PDFVGM, envelope);
                response1 = (SoapPrimitive)envelope.getResponse();
                OK= response1.toString();


            } catch (Exception e) {
                OK= "NO";
            }

        return OK;
    }
}
