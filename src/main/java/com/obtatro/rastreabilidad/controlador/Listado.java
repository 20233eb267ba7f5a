/*
 * Shows a search screen for pre-registered containers, looked up by an 8-character folio or an
 * 11-character container number, and acts on the record found. A search click fills the shared
 * fields sFol, sCont and sPlak, then HiloListado queries WSAplicacion off the main thread. Its
 * result fills the read-only fields and picks which action buttons appear, based on the record's
 * state. Those buttons start a PDF certificate check and download (HiloPDF, then descargarPDF), a
 * GPS location update (mMostrarLocalizacion, then HiloUpdate), or other screens. Every outcome or
 * validation failure is reported through mAlerta, except search exceptions, which go to
 * lblMensaje.
 */
package com.obtatro.rastreabilidad.controlador;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtatro.rastreabilidad.R;
import com.obtatro.rastreabilidad.modelo.WSAplicacion;
import com.obtatro.rastreabilidad.objetos.ObjRegistro;
import com.obtatro.rastreabilidad.objetos.ObjSesion;
import com.obtatro.rastreabilidad.objetos.ObjUbicacion;

import java.net.URL;
import java.util.ArrayList;

public class Listado extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private EditText txtFiltro,txtCont, txtSello, txtBooking, txtStatus, txtVgm, txtFechora, txtIdbol, txtIdFolio;
    private TextView lblMensaje;
    private Button btnBuscarx, btnRegresar, btnDescargar, btnActualizar, btnUpdate, btnVerlist;
    private ProgressBar pbEspera;
    private String sMensaje = "";
    private ObjRegistro oRegistro;
    private Spinner Combo,sp_filtro;
    /**
     * Shared scratch state across handlers; sFol, sCont and sPlak are read by
     * HiloListado.doInBackground, so onClick sets them before starting the task. Before each
     * search exactly one of sFol and sCont is non-empty, and sPlak is always empty.
     */
    private int i = 0;
    private String sCadena, sConte, sConte2, sCuerpoSMS;
    public String sCont = "";
    public String sPlak = "";
    public String sFol = "";
    /**
     * Last spinner entry chosen; onItemSelected splits it on spaces to fill the search box.
     */
    private String item = "# Folio de Precaptura";
    /**
     * Holds the record state from the last search (0, 1 or 2 drive the button layout), and is
     * overwritten by HiloUpdate with the returned folio id.
     */
    private int estado = 0;
    private String sAler = "";
    private String sTitulo = "";
    private RadioGroup rGrupo;
    private RadioButton rFolio, rConte;
    private String sFol2;
    public DownloadManager fDesc;
    private int iSMSFL;
    public String sUrlweb = "http://certificados.example:9010/VGM/Certificado_";
    public String sUrlArchivo = "";
    public ArrayList<String> nombreArrayList = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * Search mode: 1 means the filter is a folio, 2 a container number. The radio clicks set it,
     * and both onClick and onItemSelected branch on it; any other value makes them do nothing.
     */
    public int radioIde = 1;
    public boolean permiso = true;
    private int iVGMPDF = 0;
    //Localizacion
    private LocationManager locationManager;
    /**
     * Updated only by locationListenerGPS, and used only for the on-screen text.
     */
    private double longitudeGPS, latitudeGPS;
    public Location oLocation;
    /**
     * Text forms of the last known GPS fix, set in mMostrarLocalizacion and sent to the location
     * web service; they stay null until a fix is read.
     */
    public String sLatitud, sLongitud;
    public static final int PERMISO_LOCALIZACION = 1;
    private String[] sPartes;
    /**
     * Contact taken from the record when no user is in the session, and sent with the location
     * update; it is empty for logged-in users.
     */
    private String sAnonimo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listado);
        // Order matters: addComponentes must bind every view before addEventos registers listeners
        // on them, or the listener calls would hit null fields.
        mRecuperarDatos2();
        addComponentes();
        addEventos();

        btnDescargar.setVisibility(View.GONE);


        // Permission is requested only when neither fine nor coarse location is granted; otherwise
        // the location is read at once. The answer comes back in onRequestPermissionsResult with
        // code PERMISO_LOCALIZACION.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},PERMISO_LOCALIZACION);
        }else{
            mMostrarLocalizacion();
        }

    }


    @Override
    public void onClick(View v) {

        // A single listener serves the buttons and both radio buttons, dispatching on view id.
        // Every path that does not return hides the soft keyboard at the end.
        switch (v.getId()){
            case R.id.btnBusquedax:

                // Each search first clears the previous record and hides its action buttons, so a
                // failed or rejected search never leaves stale data on screen.
                txtCont.setText("");
                txtSello.setText("");
                txtBooking.setText("");
                txtStatus.setText("");
                txtVgm.setText("");
                txtFechora.setText("");
                txtIdbol.setText("");

                btnActualizar.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.GONE);
                btnVerlist.setVisibility(View.GONE);
                txtIdFolio.setText("");

                if(TextUtils.isEmpty(txtFiltro.getText())){

                    sAler = "Por favor introducir el Folio de Precaptura o # de Contenedor";
                    sTitulo = "Introducir datos correctamente";
                    mAlerta(sAler,sTitulo);
                    txtFiltro.requestFocus();
                    return;

                }else {

                    switch (radioIde) {
                        //Folio
                        case 1:

                            // A folio must be exactly 8 characters long; length alone is checked,
                            // not content. Example: "12345678" searches, while "1234567" shows the
                            // format alert.
                            if (txtFiltro.length() == 8){

                                sFol = txtFiltro.getText().toString();
                                sCont = "";
                                sPlak = "";

                                new HiloListado().execute();

                            }else{
                                sAler = "Error en el formato del Folio, es de 8 NUMEROS";
                                sTitulo = "Introducir datos correctamente";
                                mAlerta(sAler,sTitulo);
                                txtFiltro.requestFocus();
                            }

                            break;

                        //Contenedor
                        case 2:

                            // A container number must be exactly 11 characters, the same length as
                            // the last part of a spinner entry.
                            if(txtFiltro.length() == 11){
                                sCont = txtFiltro.getText().toString();
                                sFol = "";
                                sPlak = "";
                                new HiloListado().execute();
                            }else{
                                sAler = "Error en el formato del Contenedor, es de 11 CARACTERES";
                                sTitulo = "Introducir datos correctamente";
                                mAlerta(sAler,sTitulo);
                                txtFiltro.requestFocus();
                            }
                            break;
                    }
                    // Ends the search case. The empty-filter branch returns before reaching it,
                    // which also skips hiding the keyboard.
                    break;
                }

            case R.id.btnRegresar:
                finish();
                break;

            case R.id.btnDescargar:
                new HiloPDF().execute();
                break;

            case R.id.spin:
                break;

            case R.id.radio_1:
                radioIde = 1;
                // Both radio cases only switch the mode. The search box text is kept as it is, so
                // the next search validates it against the new length.
                rFolio = (RadioButton) findViewById(rGrupo.getCheckedRadioButtonId());
                break;

            case R.id.radio_2:

                rFolio = (RadioButton) findViewById(rGrupo.getCheckedRadioButtonId());
                radioIde = 2;

                break;

            case R.id.btnUpUbicacion:

                // The location is read synchronously before the task starts, so HiloUpdate sends
                // whatever sLatitud and sLongitud hold at this moment.
                mMostrarLocalizacion();
                new HiloUpdate().execute();
                break;

            case R.id.btnUpdate:
                Intent intent2 = new Intent(getApplicationContext(), Captura.class);
                intent2.putExtra("dato",1);
                startActivity(intent2);
                break;

            case R.id.btnVerLista:

                Intent intent3 = new Intent(getApplicationContext(), ListaUbicaciones.class);
                // This button is shown only after a successful search, which fills txtIdFolio with
                // an integer; parseInt depends on that.
                intent3.putExtra("folio",Integer.parseInt(txtIdFolio.getText().toString()));
                intent3.putExtra("conte",txtCont.getText().toString());
                startActivity(intent3);
                break;


        }

        quitarTeclado(v);

    }


    /**
     * Asks the web service whether the certificate for the current boleta exists, then downloads
     * it only on the answer "SI".
     */
    private class HiloPDF extends AsyncTask<URL, Integer, Boolean> {

        String ruta = "";
        private String exepcion = "";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected Boolean doInBackground(URL... urls) {

            boolean resul = true;

            try {

                WSAplicacion oWebService = new WSAplicacion();

                // Reads the boleta id from the view while on the worker thread. HiloListado filled
                // that field from the last record.
                ruta = oWebService.mReportePDF(txtIdbol.getText().toString());

            } catch (Exception e) {

                resul = false;
                exepcion = getText(R.string.error) + " : " + e.getMessage();

            }

            return resul;

        }

        @Override
        protected void onPostExecute(Boolean result) {

            // A false result, meaning the service threw, shows the exception's message.
            if (result) {

                // Any reply other than "SI", including an empty one, shows the generic download
                // error, and no download starts.
                if (ruta.equals("SI")){
                    descargarPDF();
                }else{
                    sAler = "Al descargar el archivo";
                    sTitulo = "Error";
                    mAlerta(sAler,sTitulo);
                }


            } else {
                sAler = exepcion;
                sTitulo = "Error";
                mAlerta(sAler,sTitulo);
            }


        }

    }

    //Ws de Actualizar Ubicacion
    private class HiloUpdate extends AsyncTask<URL, Integer, Boolean> {

        private ObjUbicacion oRegUbi;
        private String exepcion = "";

        @Override
        protected void onPreExecute() {

            mMostrarEspera(true);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            pbEspera.setProgress(values[0]);

        }

        @Override
        protected Boolean doInBackground(URL... urls) {

            boolean resul = false;

            try {

                WSAplicacion oWebService = new WSAplicacion();

                // The filter text and container are sent as they stand on screen, and sLatitud or
                // sLongitud may still be null if no fix was read. For anonymous users sAnonimo
                // carries the contact from the last search.
                oRegUbi = oWebService.mUbicacion(ObjSesion.getInstance().getoUsuario(), txtFiltro.getText().toString(), txtCont.getText().toString(),sLatitud,sLongitud,sAnonimo);
                resul = true;

            } catch (Exception e) {

                exepcion = getText(R.string.error) + " : " + e.getMessage();

            }
            return resul;

        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {

                if (oRegUbi != null) {

                    estado = oRegUbi.getiIdfol();

                    // A returned id of zero or less shows no dialog and leaves the fields as they
                    // were. Only a positive id counts as success and clears the record.
                    if(estado>0){

                        sAler = "Exitosa";
                        sTitulo = "Actualizacin de Ubicaci\u00f3n";
                        mAlerta(sAler,sTitulo);

                        txtCont.setText("");
                        txtSello.setText("");
                        txtBooking.setText("");
                        txtStatus.setText("");
                        txtVgm.setText("");
                        txtFechora.setText("");
                        txtIdbol.setText("");
                        btnDescargar.setVisibility(View.GONE);
                        btnActualizar.setVisibility(View.GONE);


                    }

                } else {


                    // A null reply clears the record just as success does, but reports an error.
                    txtCont.setText("");
                    txtSello.setText("");
                    txtBooking.setText("");
                    txtStatus.setText("");
                    txtVgm.setText("");
                    txtFechora.setText("");
                    txtIdbol.setText("");
                    btnDescargar.setVisibility(View.GONE);
                    btnActualizar.setVisibility(View.GONE);
                    sAler = "Al actualizar la ubicaci\u00f3n";
                    sTitulo = "Error";
                    mAlerta(sAler,sTitulo);

                }

            } else {

                sAler = "Al actualizar la ubicaci\u00f3n";
                sTitulo = "Error";
                mAlerta(sAler,sTitulo);

            }

            mMostrarEspera(false);

        }

    }


    /**
     * Looks up the pre-registration by folio or container and renders it. The inner oRegistro
     * shadows the activity's field, so that field is never filled here.
     */
    private class HiloListado extends AsyncTask<URL, Integer, Boolean> {

        private ObjRegistro oRegistro;
        private String exepcion = "";

        @Override
        protected void onPreExecute() {

            mMostrarEspera(true);

        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            pbEspera.setProgress(values[0]);

        }

        @Override
        protected Boolean doInBackground(URL... urls) {

            boolean resul = false;

            try {

                WSAplicacion oWebService = new WSAplicacion();

                oRegistro = oWebService.mPreRegistro(ObjSesion.getInstance().getoUsuario(), sFol, sPlak, sCont);
                // Hands the fetched record, which may be null, to the session singleton.
                ObjSesion.getInstance().setoRegistro(oRegistro);
                resul = true;

            } catch (Exception e) {

                exepcion = getText(R.string.error) + " : " + e.getMessage();

            }

            return resul;

        }

        @Override
        protected void onPostExecute(Boolean result) {

            if (result) {

                if (oRegistro != null) {

                    estado = oRegistro.getiEstado();
                    //Anonimo
                    if(ObjSesion.getInstance().getoUsuario()==null){
                        sAnonimo = oRegistro.getsContacto();
                    }else{
                        sAnonimo = "";
                    }



                    // The state decides the actions: 0 (registered) allows location update, edit
                    // and list; 1 (in process) only the list; 2 (finished) the list and the PDF
                    // download. Any other value leaves the status text and buttons untouched but
                    // still fills the fields below.
                    switch (estado) {

                        case 0:

                            txtStatus.setText("REGISTRADO");
                            btnActualizar.setVisibility(View.VISIBLE);
                            btnDescargar.setVisibility(View.GONE);
                            btnUpdate.setVisibility(View.VISIBLE);
                            btnVerlist.setVisibility(View.VISIBLE);
                            break;

                        case 1:

                            txtStatus.setText("EN PROCESO");
                            btnActualizar.setVisibility(View.GONE);
                            btnDescargar.setVisibility(View.GONE);
                            btnUpdate.setVisibility(View.GONE);
                            btnVerlist.setVisibility(View.VISIBLE);
                            break;

                        case 2:

                            txtStatus.setText("TERMINADO");
                            btnActualizar.setVisibility(View.GONE);
                            btnDescargar.setVisibility(View.VISIBLE);
                            btnUpdate.setVisibility(View.GONE);
                            btnVerlist.setVisibility(View.VISIBLE);
                            iVGMPDF = 1;
                            break;

                    }


                    // Numeric fields are turned into text by concatenating with "", so a boleta of
                    // 42 shows "42".
                    txtCont.setText(oRegistro.getsContenedor());
                    txtSello.setText(oRegistro.getsSello());
                    txtBooking.setText(oRegistro.getsBooking());
                    txtVgm.setText("" + oRegistro.getiVgm());
                    txtFechora.setText(oRegistro.getsFechaHora());
                    txtIdbol.setText("" + oRegistro.getiBoleta());
                    txtIdFolio.setText(""+oRegistro.getiIdfolio());

                } else {

                    txtCont.setText("");
                    txtSello.setText("");
                    txtBooking.setText("");
                    txtStatus.setText("");
                    txtVgm.setText("");
                    txtFechora.setText("");
                    txtIdbol.setText("");
                    txtIdFolio.setText("");
                    btnDescargar.setVisibility(View.GONE);
                    btnActualizar.setVisibility(View.GONE);
                    sAler = "Registro no encontrado, por favor verificar la informacion";
                    sTitulo = "Busqueda de Registro";
                    mAlerta(sAler,sTitulo);
                    iVGMPDF = 0;

                }

            } else {

                // Service exceptions appear inline in red rather than in a dialog, and the fields
                // stay blank from the clearing in onClick.
                lblMensaje.setText(exepcion);
                lblMensaje.setTextColor(Color.RED);
            }

            mMostrarEspera(false);

        }

    }

    /**
     * Opens the certificate URL in whatever app handles ACTION_VIEW. A missing handler throws,
     * which the catch turns into a retry alert.
     */
    private void descargarPDF2(){

        try{

            sUrlArchivo = sUrlweb + txtIdbol.getText().toString() +".pdf";

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sUrlArchivo)));


        }catch (Exception e){

            sAler = "Por favor intentarlo nuevamente";
            sTitulo = "Error al cargar el archivo";
            mAlerta(sAler,sTitulo);

        }

    }


    /**
     * Queues the certificate for the system DownloadManager at sUrlweb plus the boleta plus
     * ".pdf"; boleta 42 gives a name ending in "Certificado_42.pdf". The success alert appears as
     * soon as the request is queued, not when the file arrives. The notification set here reports
     * completion.
     */
    private void descargarPDF (){

        sUrlArchivo = sUrlweb + txtIdbol.getText().toString() +".pdf";
        try{

            fDesc = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(sUrlArchivo);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            //encolar la descarga
            Long reference = fDesc.enqueue(request);

            sAler = "Certificado VGM en formato PDF ha sido descargado, por favor revisar la barra de notificaciones";
            sTitulo = "Descarga de archivo";
            mAlerta(sAler,sTitulo);
            // Hiding the button after queuing keeps the same certificate from being queued twice
            // from this record.
            btnDescargar.setVisibility(View.GONE);

        }catch (Exception e){
            sAler = "El archivo no existe por favor verificar el # de Folio";
            sTitulo = "Registro no encontrado";
            mAlerta(sAler,sTitulo);
        }

    }

    /**
     * Hides the soft keyboard using the window token of the clicked view.
     */
    private void quitarTeclado(View v) {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    /**
     * Routes every button and radio click to onClick, and spinner selection to onItemSelected.
     */
    private void addEventos() {

        btnBuscarx.setOnClickListener(this);
        btnRegresar.setOnClickListener(this);
        btnDescargar.setOnClickListener(this);
        //Boton Update
        btnActualizar.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnVerlist.setOnClickListener(this);
        //Spinner
        Combo.setOnItemSelectedListener(this);
        //Radio button
        rConte.setOnClickListener(this);
        rFolio.setOnClickListener(this);

    }

    private void mRecuperarDatos() {

        sMensaje = getIntent().getIntExtra("id", 0) + " " + getIntent().getStringExtra("nombre") + "  : " + getIntent().getStringExtra("correo");

    }


    private void mRecuperarDatos2() {

        ObjSesion.getInstance().getoUsuario();

    }


    /**
     * Binds every view field once. All other methods assume these are non-null, so this must run
     * right after setContentView.
     */
    private void addComponentes() {


        txtFiltro = (EditText) findViewById(R.id.txtbusqueda);
        btnBuscarx = (Button) findViewById(R.id.btnBusquedax);
        pbEspera = (ProgressBar) findViewById(R.id.pbEspera);
        btnRegresar = (Button) findViewById(R.id.btnRegresar);
        txtCont = (EditText) findViewById(R.id.tablacontenedor);
        txtSello = (EditText) findViewById(R.id.tablasello);
        txtBooking = (EditText) findViewById(R.id.tablabooking);
        txtStatus = (EditText) findViewById(R.id.tablastatus);
        txtVgm = (EditText) findViewById(R.id.tablavgm);
        txtFechora = (EditText) findViewById(R.id.tablafechor);
        txtIdbol = (EditText) findViewById(R.id.idBoleta);
        btnDescargar = (Button) findViewById(R.id.btnDescargar);
        Combo = (Spinner) findViewById(R.id.spin);
        //RadioButton
        rFolio = (RadioButton) findViewById(R.id.radio_1);
        rConte = (RadioButton) findViewById(R.id.radio_2);
        //RadioGroup
        rGrupo = (RadioGroup) findViewById(R.id.rGrupo);
        btnActualizar = (Button) findViewById(R.id.btnUpUbicacion);
        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        btnVerlist = (Button) findViewById(R.id.btnVerLista);
        txtIdFolio = (EditText) findViewById(R.id.idFolio);
        lblMensaje = (TextView) findViewById(R.id.lblMensaje);



    }

    /**
     * Shows the progress bar while a web task runs; each task's onPostExecute hides it on every
     * path.
     */
    private void mMostrarEspera(boolean mostrar) {

        if (mostrar) {

            pbEspera.setVisibility(View.VISIBLE);

        } else {

            pbEspera.setVisibility(View.GONE);

        }

    }
    /**
     * Checks permission again, because the button path reaches here without the check in onCreate.
     * It then reads the GPS position only when the GPS provider is enabled.
     */
    private void mMostrarLocalizacion() {

        try{
            locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION},PERMISO_LOCALIZACION);
            }else if(isLocationEnabled()){
                // Registers for GPS updates at most every 40000 ms or 10 m of movement. Repeated
                // calls with the same listener update that registration rather than adding a
                // listener.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 40000, 10,locationListenerGPS);
                // The last known fix can be null, for example before GPS has a fix; then the
                // dereference below throws, and the catch reports a location error with the old
                // coordinates kept.
                Location localizacion = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                sLatitud = "" + localizacion.getLatitude();
                sLongitud = "" + localizacion.getLongitude();


                lblMensaje.setText(sLatitud+"  |  "+sLongitud);

            }else{

                sAler = "Por favor activar la ubicacion del dispositivc";
                sTitulo = "Activar localizacion";
                mAlerta(sAler,sTitulo);

            }

        }catch (Exception e){
            lblMensaje.setText("Error al actualizar la ubicacion");
        }
    }
    /**
     * Receives continuous GPS updates registered in mMostrarLocalizacion, and only refreshes the
     * label; the coordinates sent to the service come from getLastKnownLocation instead.
     */
    private final LocationListener locationListenerGPS = new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location location) {
            longitudeGPS = location.getLongitude();
            latitudeGPS = location.getLatitude();
            lblMensaje.setText("Longitud: " + longitudeGPS + " - Latitud: " + latitudeGPS);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };
    /**
     * Only the first grant result is checked, matching the single fine-location permission that
     * both call sites request. On grant the location is read at once.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        switch (requestCode){
            case PERMISO_LOCALIZACION:
                if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    permiso=true;
                    mMostrarLocalizacion();
                }else{
                    permiso=false;
                }
                break;
        }
    }
    private boolean isLocationEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Shows a modal dialog with one accept button that just dismisses it. Callers set sAler and
     * sTitulo and pass them in.
     */
    private void mAlerta(String mAlerta, String mTitulo){

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ico);
        builder.setMessage(mAlerta);
        builder.setTitle(mTitulo);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }

        });
        builder.create().show();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the soft keyboard hidden each time the screen becomes visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the GPS listener so that updates stop reaching this destroyed activity's
        // views.
        super.onDestroy();
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListenerGPS);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Uses the spinner's item text as the record summary; its parts are separated by single
        // spaces.
        item = Combo.getItemAtPosition(position).toString();

        sPartes = item.split(" ");

        // El elemento tiene 10 partes: folio al inicio y contenedor al final
        if (sPartes.length == 10){
            sFol2 = sPartes[0];
            sConte2 = sPartes[9];

            // The value copied into the search box follows the current search mode, so switching
            // radios before choosing an entry changes which part is used.
            switch (radioIde) {
                //Folio
                case 1:
                    txtFiltro.setText(sFol2);
                    break;
                //Contenedor
                case 2:
                    txtFiltro.setText(sConte2);
                    break;
            }
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
