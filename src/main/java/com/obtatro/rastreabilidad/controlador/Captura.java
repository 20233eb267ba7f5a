/*
 * Lets a user create or edit a container pre-capture record and, once the server accepts it,
 * triggers the e-mail, SMS and PDF report for it. In onCreate the int extra "dato" chooses the
 * mode, the view and listeners are wired, and five background tasks fetch catalogs from
 * WSAplicacion: the transport spinner and the terminal, shipping-agent, customs-agent and vessel
 * pick lists. Picking a list row fills a text field and a matching id field. Saving checks the
 * form in onClick and then runs HiloOtroPre, which submits everything and then calls the mail, SMS
 * and report services. onItemSelected, the pick lists and the tasks all share the activity's id,
 * description and counter fields, so the order in which they fire decides what gets sent.
 */
package com.obtatro.rastreabilidad.controlador;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtatro.rastreabilidad.R;
import com.obtatro.rastreabilidad.modelo.WSAplicacion;
import com.obtatro.rastreabilidad.objetos.ObjPreRegistro;
import com.obtatro.rastreabilidad.objetos.ObjRegistro;
import com.obtatro.rastreabilidad.objetos.ObjSesion;
import com.obtatro.rastreabilidad.objetos.ObjUsuario;

import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each pick list holds rows shaped as "<id> <description>", and the code splits every row on
 * spaces to get both. Ids are kept as strings, and the string "0" means nothing has been chosen
 * yet. The activity is both the click listener for its two buttons and the selection listener for
 * its two spinners.
 */
public class Captura extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    //Controles para la pantalla
    private Spinner sp_transportes;
    /**
     * Each list sits under its text field, becomes visible while the user types and hides on focus
     * loss or after a pick.
     */
    private ListView listaTerm,listaAdua,listaNav,listBarc;
    /**
     * adapter feeds the terminal list; the transport spinner gets its own local adapter in
     * mActualizaCombo instead of this field.
     */
    private ArrayAdapter<String> adapter,adapterAA,adapterNavi,adapterBco;
    private Button btnGuardar,btnRegresar,btnPreca;
    private ScrollView scrollView;
    private EditText txtMercanci,txtBookin,txtContenedo,txtSells,txtTar,txtPlac,txtEmai,txtTelefon,txtExportado,txtTerm,txtAdua,txtNavi,txtBarc;
    private TextView lblanonimo,txtanonimo;

    public DownloadManager fDesc;
    public String sDesc,sId;
    private String[] sCadena;
    /**
     * Stays empty; the task classes keep their own exepcion fields, which hide the activity-level
     * one declared below.
     */
    private String sMensaje ="";
    /**
     * Loop index shared by the pick-list click handlers and onItemSelected, all of which run on
     * the main thread.
     */
    private int indice=0;
    private Spinner sp_Size;
    private String sAler = "";
    private String sTitulo = "";
    /**
     * Selected catalog ids start at "0", which onClick reads as "not chosen" for naviera, terminal
     * and transport; customs agent and vessel ids are sent as they are.
     */
    private String iIdNavi ="0";
    private String iIdTerm = "0";
    private String iIdAA = "0";
    private String iIdTransp = "0";
    private String iIdBarco = "0";
    private String sDNavi = "";
    private String sDTerm = "";
    private String sDAA = "";
    /**
     * Folio that the server returned for the latest save; contenido and contenidoSMS print it, and
     * a successful save resets it to 0.
     */
    public int idfoliopre = 0;
    private String sDTR="";
    /**
     * Holds "20" or "40" when sent, "" while "Seleccionar..." is chosen, and "20FT"/"40FT" for a
     * short time in edit mode until the dimension spinner matches it.
     */
    private String sDimensiones = "",sitem;
    /**
     * iAccion is 1 for insert and 2 for update. iFolioPrecaptura is the folio passed to mPreReg
     * and used in the PDF file name, and iCodCtrl comes from the loaded record.
     */
    private int iAccion = 0,iFolioPrecaptura=0,iCodCtrl=0;
    private String sDBco = "";
    /**
     * datos is the launching extra; above 0 means edit mode. iContUnidad and iContDimen make edit
     * mode match a spinner item to the loaded record only once. iModif is 1 in edit mode so that
     * later spinner changes are still read.
     */
    private int datos = 0,iContTerminal = 0,iContNaviera = 0,iContUnidad = 0,iContAA = 0,iContDimen = 0,iModif=0;
    private String exepcion="";
    private String sCatalogo="",sIdPatCat="",sDescCat="";
    /**
     * 1 when the add-catalog dialog must send the typed patente (customs agents only), 0 when it
     * sends only a description.
     */
    private int identicador = 0;
    /**
     * sRutaQR comes from the loaded record and goes unchanged to mPreReg and mReporte.
     */
    private String sPlana="1",sRutaQR="",sUserUp= "";
    private ProgressBar pbEspera;
    private ObjRegistro oRegistro;
    private ObjUsuario oUsuario;
    /**
     * Set to 1 only when mReporte answers "SI"; onPostExecute then downloads the PDF.
     */
    private int iPrecapPDF = 0,iVGMPDF=0;
    public String sUrlPDF = "http://servidor.example:9010/PDF/";
    public String sUrlArchivo = "";
    private TextView lblMensaje;
    /**
     * Contact name sent when no user is logged in; it stays empty for a logged-in user.
     */
    private String sAnonimo="";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Session objects are read before the loaders start; in edit mode mLlenar needs
            // oRegistro, and oUsuario decides whether the anonymous contact field is shown.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_captura);
            oRegistro=ObjSesion.getInstance().getoRegistro();
            oUsuario=ObjSesion.getInstance().getoUsuario();
            this.addComponentes();
            this.addEventos();
            // getExtras() must be non-null, so the launching intent has to carry extras; with
            // extras but no "dato" key, getInt gives 0 and the screen opens as a new record.
            datos = getIntent().getExtras().getInt("dato");
            // In edit mode the catalog loaders run in the background, while mLlenar fills the
            // fields and ids at once from the stored record, so the ids are already set before the
            // spinners try to match them.
            if(datos > 0){
                iModif = 1;
                mCargarTransportes();
                mCargarTerminales();
                mCargarNavieras();
                mCargarAgentesAduanales();
                mCargarBarcos();
                mLLenarDimensiones();
                mLlenar();
                btnGuardar.setText("ACTUALIZAR");
            }else if(datos < 1){
                iModif = 0;
                mCargarTransportes();
                mCargarTerminales();
                mCargarNavieras();
                mCargarAgentesAduanales();
                mLLenarDimensiones();
                mCargarBarcos();
            }
            // With no logged-in user, a contact name becomes required, and onClick checks it
            // first.
            if(oUsuario==null){
                lblanonimo.setVisibility(View.VISIBLE);
                txtanonimo.setVisibility(View.VISIBLE);
            }
            // The address is checked only when the field loses focus, and a bad address just shows
            // an alert and keeps focus moving. onClick checks only that the field is not empty.
            txtEmai.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    String mail=txtEmai.getText().toString().trim();
                    if(!b){
                        // An empty field also fails the pattern, so leaving the field blank shows
                        // this alert too.
                        if(!esEmailValido(mail)){
                            sTitulo = "Error en correo";
                            sAler = "Por favor ingrese correctamente el o las direcciones de correo";
                            mAlerta(sAler, sTitulo);
                        }
                    }
                }
            });
            // Hides the suggestion list when the terminal field loses focus, so it does not cover
            // the rest of the form.
            txtTerm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    if(!focused){
                        listaTerm.setVisibility(View.GONE);
                    }
                }
            });

            // Typing here only filters the list and shows it; iIdTerm changes only when a row is
            // clicked, so edited text can differ from the id that is sent.
            txtTerm.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Until HiloDatosTerminales sets adapter, it is null and typing shows an empty
                    // list with no filtering.
                    listaTerm.setVisibility(View.VISIBLE);
                    if(adapter!=null) adapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Splits the clicked row into an id and a description, e.g. "12 TERMINAL NORTE" gives
            // iIdTerm "12" and sDTerm " TERMINAL NORTE", with a leading space from the join. A row
            // with no space is ignored here, while the other three lists open the add-catalog
            // dialog for it.
            listaTerm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String sNombreTerminal="";
                    sNombreTerminal= (String) parent.getItemAtPosition(position);
                    sCadena = sNombreTerminal.split(" ");
                    // El primer elemento es el id, el resto forma la descripcion
                    if(sCadena.length > 1){
                        iIdTerm = sCadena[0];
                        sDTerm="";
                        for(indice = 1;indice<sCadena.length;indice++){
                            sDTerm += " "+sCadena[indice];
                        }
                        // setText fires the text watcher, which shows and filters the list again,
                        // so the list must be hidden after this line and not before.
                        txtTerm.setText(sDTerm);
                        listaTerm.setVisibility(View.GONE);
                    }
                }
            });

            // Same focus handling as the terminal field, for the shipping-agent list.
            txtNavi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    if(!focused){
                        listaNav.setVisibility(View.GONE);
                    }
                }
            });

            txtNavi.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    listaNav.setVisibility(View.VISIBLE);
                    if(adapterNavi!=null) adapterNavi.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Same id/description split as the terminal list. A one-token row, e.g. a single
            // "AGREGAR" entry, opens the dialog to add a shipping agent instead.
            listaNav.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String sNombreNavi="";
                    sNombreNavi= (String) parent.getItemAtPosition(position);
                    sCadena = sNombreNavi.split(" ");
                    // El primer elemento es el id, el resto forma la descripcion
                    if(sCadena.length > 1){
                        iIdNavi = sCadena[0];
                        sDNavi="";
                        for(indice = 1;indice<sCadena.length;indice++){
                            sDNavi += " "+sCadena[indice];
                        }
                        txtNavi.setText(sDNavi);
                        listaNav.setVisibility(View.GONE);
                    } else{
                        // "AN" makes alertLayout hide the id input and send only the description.
                        alertLayout("AN");
                    }
                }
            });

            // Same focus handling, for the customs-agent list.
            txtAdua.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    if(!focused){
                        listaAdua.setVisibility(View.GONE);
                    }
                }
            });

            txtAdua.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    listaAdua.setVisibility(View.VISIBLE);
                    if(adapterAA!=null) adapterAA.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Customs-agent rows follow the same "<id> <description>" split; a one-token row opens
            // the add dialog with a patente field.
            listaAdua.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String sNombreAA="";
                    sNombreAA= (String) parent.getItemAtPosition(position);
                    sCadena = sNombreAA.split(" ");
                    // El primer elemento es el id, el resto forma la descripcion
                    if(sCadena.length > 1){
                        iIdAA = sCadena[0];
                        sDAA="";
                        for(indice = 1;indice<sCadena.length;indice++){
                            sDAA += " "+sCadena[indice];
                        }
                        txtAdua.setText(sDAA);
                        listaAdua.setVisibility(View.GONE);
                    } else{
                        // "AA" is the only type for which the typed patente is sent and then used
                        // as iIdAA if the server accepts it.
                        alertLayout("AA");
                    }
                }
            });

            // Same focus handling, for the vessel list.
            txtBarc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean focused) {
                    if(!focused){
                        listBarc.setVisibility(View.GONE);
                    }
                }
            });
            txtBarc.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    listBarc.setVisibility(View.VISIBLE);
                    if(adapterBco!=null) adapterBco.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Vessel rows use the same split; a one-token row opens the add dialog for a vessel.
            listBarc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String sNombreBco="";
                    sNombreBco= (String) parent.getItemAtPosition(position);
                    sCadena = sNombreBco.split(" ");
                    // El primer elemento es el id, el resto forma la descripcion
                    if(sCadena.length > 1){
                    iIdBarco = sCadena[0];
                    sDBco="";
                    for(indice = 1;indice<sCadena.length;indice++){
                        sDBco += " "+sCadena[indice];
                    }
                    txtBarc.setText(sDBco);
                    listBarc.setVisibility(View.GONE);
                    }else{
                        // "BQ" sends only a description, like "AN".
                        alertLayout("BQ");
                    }
                }
            });
    }

    /**
     * Each loader call starts a new AsyncTask; results arrive later on the main thread and replace
     * the list's adapter.
     */
    private void mCargarBarcos(){
        HiloDatosBarcos hilo = new HiloDatosBarcos();
        hilo.execute();
    }

    /**
     * The transport spinner is filled when HiloDatos finishes; setting its adapter starts the
     * onItemSelected flow that sets iIdTransp.
     */
    private void mCargarTransportes() {
        HiloDatos tarea=new HiloDatos();
        tarea.execute();
    }

    //metodo para cargar datos de Terminales
    private void mCargarTerminales() {
        // Builds a fresh task on each call because an AsyncTask instance can run only once.
        HiloDatosTerminales tarea2=new HiloDatosTerminales();
        tarea2.execute();
    }

    //metodo para cargar datos de Navieras
    private void mCargarNavieras() {
        // Also run again after a shipping agent is added, so the new entry appears in the list.
        HiloDatosNavieras tarea3=new HiloDatosNavieras();
        tarea3.execute();
    }

    //metodo para cargar datos de Agentes Aduanales
    private void mCargarAgentesAduanales() {
        // Fills listaAdua through mActualizaComboAgentesA when the fetch returns rows.
        HiloDatosAgentesA tarea5=new HiloDatosAgentesA();
        tarea5.execute();
    }

    //metodo para cargar datos de dimensiones
    private void mLLenarDimensiones() {
        // Position 0 is a placeholder that onItemSelected maps to an empty size, which onClick
        // rejects.
        String[] ltsDimensiones={"Seleccionar...","20FT","40FT"};
        ArrayAdapter<String> adapter =new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item, ltsDimensiones);
        sp_Size.setAdapter(adapter);
        sp_Size.setSelection(0);
    }

    //metodo para cargar datos recuperados en pantalla
    private void mLlenar() {
        // A folio of 0 or less leaves every field blank, so the form behaves like a new one apart
        // from the button caption.
        if(oRegistro.getiIdfolio() > 0){
        iFolioPrecaptura = oRegistro.getiIdfolio();
        iCodCtrl = oRegistro.getiCodCtrl();
        txtMercanci.setText(oRegistro.getsMerca());
        txtBookin.setText(oRegistro.getsBooking());
        txtContenedo.setText(oRegistro.getsContenedor());
        txtTar.setText(String.valueOf(oRegistro.getiTaraConte()));
        txtPlac.setText(oRegistro.getsPlacasTr());
        txtEmai.setText(oRegistro.getsMails());
        txtTelefon.setText(oRegistro.getsCelular());
        txtExportado.setText(oRegistro.getsExpor());
        txtSells.setText(oRegistro.getsSello());
        iIdNavi = String.valueOf(oRegistro.getiNava());
        sDNavi = oRegistro.getsNombreNAV();
        iIdTerm = String.valueOf(oRegistro.getiReci());
        sDTerm=oRegistro.getsNombreTER();
        iIdAA = String.valueOf(oRegistro.getiPate());
        sDAA = oRegistro.getsNombreAAD();
        iIdTransp = String.valueOf(oRegistro.getiTipoTR());
        sDTR = oRegistro.getsNombreTRA();
        sDimensiones = oRegistro.getsDimens();
        sRutaQR = oRegistro.getsRutaQR();
        // The server stores "20"/"40", but the spinner shows "20FT"/"40FT"; the longer form lets
        // onItemSelected find the spinner item, and it is converted back there.
        if(sDimensiones.equals("20")) sDimensiones="20FT";
        if(sDimensiones.equals("40")) sDimensiones="40FT";
        txtTerm.setText(oRegistro.getsNombreTER());
        txtNavi.setText(oRegistro.getsNombreNAV());
        txtAdua.setText(oRegistro.getsNombreAAD());
        txtBarc.setText(oRegistro.getsNombreBCO());
        sDBco = oRegistro.getsNombreBCO();
        iIdBarco = String.valueOf(oRegistro.getiBarco());
        // The stored contact is shown only for anonymous use, where the field is visible.
        if(oUsuario==null){
            txtanonimo.setText(oRegistro.getsContacto());
        }
        }
    }

    //Metodo para abrir ventana donde se pueden agregar nuevos agentes aduanales, navieras o barcos
    public void alertLayout(String sTipoCatalogo){
        // Asks for a new catalog entry in a dialog whose two inputs reuse the username/password
        // ids of layout_input. The chosen type goes into sCatalogo and identicador, which
        // HiloAddCatalogo reads when it runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_input, null);
        final EditText txtid = (EditText) view.findViewById(R.id.username);
        final EditText txtnom = (EditText) view.findViewById(R.id.password);
        TextView l1 = (TextView) view.findViewById(R.id.editview1);
        TextView l2 = (TextView) view.findViewById(R.id.editview2);
        // Any other type string leaves sCatalogo and identicador as the last call set them.
        switch (sTipoCatalogo){
            case "AA":
                l1.setText("Patente");
                identicador = 1;
                sCatalogo = "AA";
                break;
            case "AN":
                identicador = 0;
                l1.setVisibility(View.GONE);
                txtid.setVisibility(View.GONE);
                sCatalogo = "AN";
                break;
            case "BQ":
                identicador = 0;
                l1.setVisibility(View.GONE);
                txtid.setVisibility(View.GONE);
                sCatalogo = "BQ";
                break;
        }
        l2.setText("Descripción");
        builder.setView(view)
                .setPositiveButton("Guardar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        sIdPatCat = "";
                        // For "AN" and "BQ" the id stays "", so only the description goes to the
                        // server.
                        if(identicador > 0){
                            sIdPatCat = txtid.getText().toString();
                        }
                        sDescCat = txtnom.getText().toString();
                        // The dialog closes right away; the result comes back through
                        // HiloAddCatalogo.onPostExecute.
                        HiloAddCatalogo tarea6=new HiloAddCatalogo();
                        tarea6.execute();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
    }

    private void addComponentes(){
        sp_transportes = (Spinner)findViewById(R.id.cbxUnidad);
        btnGuardar = (Button) findViewById(R.id.btnGuardarCap);
        btnRegresar = (Button)findViewById(R.id.btnRegresarCap);
        txtMercanci = (EditText)findViewById(R.id.txtMercancia);
        txtBookin = (EditText)findViewById(R.id.txtBooking);
        txtContenedo = (EditText)findViewById(R.id.txtContenedor);
        txtSells = (EditText)findViewById(R.id.txtSellos);
        txtTar = (EditText)findViewById(R.id.txtTara);
        txtPlac = (EditText)findViewById(R.id.txtPlaca);
        txtEmai = (EditText)findViewById(R.id.txtEmail);
        txtTelefon = (EditText)findViewById(R.id.txtTelefono);
        txtExportado = (EditText)findViewById(R.id.txtExportador);
        sp_Size = (Spinner)findViewById(R.id.cbxDimensiones);
        pbEspera=(ProgressBar)findViewById(R.id.pbEsperaCaptura);
        txtTerm = (EditText)findViewById(R.id.txtTerminal);
        listaTerm = (ListView)findViewById(R.id.listerminal);
        txtNavi = (EditText)findViewById(R.id.txtNaviera);
        listaNav = (ListView)findViewById(R.id.listNaviera);
        txtAdua = (EditText)findViewById(R.id.txtAgenteA);
        listaAdua = (ListView)findViewById(R.id.listAgenteA);
        txtBarc = (EditText)findViewById(R.id.txtBarco);
        listBarc = (ListView)findViewById(R.id.listBarco);
        lblanonimo=(TextView)findViewById(R.id.lblanonimo);
        txtanonimo=(TextView)findViewById(R.id.txtanonimo);
        scrollView=(ScrollView)findViewById(R.id.scroll);
        lblMensaje=(TextView)findViewById(R.id.lblMensaje);

    }

    /**
     * Both spinners share onItemSelected, which branches on the spinner's view id.
     */
    private void addEventos(){
        btnGuardar.setOnClickListener(this);
        btnRegresar.setOnClickListener(this);
        sp_transportes.setOnItemSelectedListener(this);
        sp_Size.setOnItemSelectedListener(this);
    }

    /**
     * Shows or hides the progress bar used while a catalog entry is being added.
     */
    private void mMostrarEspera(boolean mostrar){
        if (mostrar)
            pbEspera.setVisibility(View.VISIBLE);
        else
            pbEspera.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // For save, iAccion is chosen first and then the form is checked in a fixed order; the
        // first empty or unset item raises an alert, focuses its field where one exists and
        // returns without sending.
        switch (view.getId()){
            case R.id.btnGuardarCap:
                if(datos > 0){
                    //se trata de una actualizacion
                    iAccion = 2;
                }else {
                    //se trata de un registro nuevo
                    iAccion = 1;
                }


            // The contact check comes before the other fields and applies only without a logged-in
            // user; a logged-in user always sends an empty contact.
            if(oUsuario==null){
                if(TextUtils.isEmpty(txtanonimo.getText())){
                    this.sAler = "Introducir el nombre del Contacto";
                    this.sTitulo = "Introducir datos requeridos";
                    this.mAlerta(sAler, sTitulo);
                    txtanonimo.requestFocus();
                    return;
                }
                sAnonimo=txtanonimo.getText().toString();
            }else{
                sAnonimo="";
            }


            // Only emptiness is checked here: tare, phone and e-mail are not checked for format,
            // and goods, plates and exporter are optional.
            if (TextUtils.isEmpty(txtBookin.getText())) {
                this.sAler = "Por favor introducir el Booking";
                this.sTitulo = "Introducir datos requeridos";
                this.mAlerta(sAler, sTitulo);
                txtBookin.requestFocus();
                return;
            } else if (TextUtils.isEmpty(txtContenedo.getText())) {
                this.sAler = "Por favor introducir el Numero de Contenedor";
                this.sTitulo = "Introducir datos requeridos";
                this.mAlerta(sAler, sTitulo);
                txtContenedo.requestFocus();
                return;
            } else if (TextUtils.isEmpty(txtSells.getText())) {
                this.sAler = "Por favor introducir el Sello de Contenedor";
                this.sTitulo = "Introducir datos requeridos";
                this.mAlerta(sAler, sTitulo);
                txtSells.requestFocus();
                return;
            } else if (TextUtils.isEmpty(txtTar.getText())) {
                this.sAler = "Por favor introducir la Tara de Contenedor";
                this.sTitulo = "Introducir datos requeridos";
                this.mAlerta(sAler, sTitulo);
                txtTar.requestFocus();
                return;
            } else if (TextUtils.isEmpty(txtEmai.getText())) {
                this.sAler = "Por favor introducir E-Mail";
                this.sTitulo = "Introducir datos requeridos";
                this.mAlerta(sAler, sTitulo);
                txtEmai.requestFocus();
                return;
            } else if (TextUtils.isEmpty(txtTelefon.getText())) {
                this.sAler = "Por favor introducir Cel a 10 Digitos";
                this.sTitulo = "Introducir datos requeridos";
                this.mAlerta(sAler, sTitulo);
                txtTelefon.requestFocus();
                return;
            } else if ("0".equals(iIdNavi)){
                this.sAler = "Por favor Seleccionar un Agente Naviero";
                this.sTitulo = "Introducir datos requeridos";
                this.mAlerta(sAler, sTitulo);
                txtNavi.requestFocus();
                return;
            } else if ("0".equals(iIdTransp)) {
                this.sAler = "Por favor Seleccionar un Transporte";
                this.sTitulo = "Introducir datos requeridos";
                this.mAlerta(sAler, sTitulo);
                return;
            }
            else if ("0".equals(iIdTerm)) {
                this.sAler = "Por favor Seleccionar un Recinto fiscal";
                this.sTitulo = "Introducir datos requeridos";
                this.mAlerta(sAler, sTitulo);
                txtTerm.requestFocus();
                return;
            }
            else if ("".equals(sDimensiones)) {
                this.sAler = "Por favor Seleccionar Tamaño del Contenedor";
                this.sTitulo = "Introducir datos requeridos";
                this.mAlerta(sAler, sTitulo);
                return;
            }
                // Reaching this line means every check passed; customs agent and vessel ids are
                // sent even if they are still "0".
                HiloOtroPre tarea=new HiloOtroPre();
                tarea.execute();
                break;

            case R.id.btnRegresarCap:
                finish();
                break;
        }
    }

    private String contenido(){
        // HTML e-mail body built from the current fields and from idfoliopre, which HiloOtroPre
        // sets before it calls this. User text passes through html() so markup in a field shows as
        // text; the date uses the device's default locale and format.
        return "<h3 style=\"color: #000000; font-family: Verdana, Arial, Helvetica, sans-serif; line-height: normal;\"><span style=\"font-size:18px;\"><strong>" +
                "Estimado Usuario.</strong></span></h3><p style=\"color: #000000; font-family: Verdana, Arial, Helvetica, sans-serif; font-size: 11px; line-height: normal;\"><span style=\"font-size:14px;\">Por medio " +
                "de la presente <strong>EMPRESA EJEMPLO</strong>&nbsp;le notifica la creaci&oacute;n de un documento de Precaptura con los siguientes datos.</span></p><table border=\"1\" cellpadding=\"1\" cellspacing=\"1\" style=\"width: 280px; height: 181px;\">" +
                "<tbody><tr style=\"color: #ffffff; font-size: 16px; background-color: #4b63ae;\"><td colspan=\"2\" style=\"text-align: center;\"><span style=\"font-size:16px;\"><strong>PRECAPTURA" +
                "</strong></span></td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Fecha Reg.:</span></td><td>"+DateFormat.getDateInstance().format(new Date())+
                "</td></tr><tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Estado:</span></td><td>Registrado</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Folio:</span></td><td>"+idfoliopre+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Terminal:</span></td><td>"+html(sDTerm)+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">A. Aduanal:</span></td><td>"+html(sDAA)+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Cliente:</span></td><td>.</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Booking:</span></td><td>"+html(txtBookin.getText().toString())+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Barco:</span></td><td>"+html(txtBarc.getText().toString())+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Mercancia:</span></td><td>"+html(txtMercanci.getText().toString())+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Tipo Unidad:</span></td><td>"+html(sDTR)+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Conductor:</span></td><td>.</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Placas:</span></td><td>"+html(txtPlac.getText().toString())+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">No. Economico:</span></td><td>.</td></tr>" +
                "<tr>\t<td style=\"width: 100px;\"><span style=\"font-size:14px;\">A. Naviera:</span></td><td>"+html(sDNavi)+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Sello:</span></td><td>"+html(txtSells.getText().toString())+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Contenedor:</span></td><td>"+html(txtContenedo.getText().toString())+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Tara:</span></td><td>"+html(txtTar.getText().toString())+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Dimensiones:</span></td><td>"+html(sDimensiones)+"</td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Planas:</span></td><td></td></tr>" +
                "<tr><td style=\"width: 100px;\"><span style=\"font-size:14px;\">Ref. Factura:</span></td><td></td></tr></tbody>" +
                "</table><br/><br/><p><span style=\"color: #000000; font-family: Verdana, Arial, Helvetica, sans-serif; font-size: 11px; line-height: normal;\">" +
                "Este correo es informativo, favor no responder a esta direcci&oacute;n de correo, ya que, no se encuentra habilitada para recibir mensajes</span> " +
                "<span style=\"font-size:11px;\">?<br /><span style=\"box-sizing: border-box; margin: 0px; padding: 0px; border: 0px; font-stretch: inherit; line-height: 25px; vertical-align: baseline; font-family:"+
                " &quot;Open Sans&quot;, sans-serif;\"><span style=\"box-sizing: border-box; margin: 0px; padding: 0px; border: 0px; font-style: inherit; font-variant: inherit; font-stretch: inherit; line-height: inherit;"+
                " vertical-align: baseline;\"><span style=\"box-sizing: border-box; margin: 0px; padding: 0px; border: 0px; font-style: inherit; font-variant: inherit; font-stretch: inherit; line-height: inherit; " +
                "vertical-align: baseline; font-family: Webdings; color: green;\"><span style=\"box-sizing: border-box; margin: 0px; padding: 0px; border: 0px; font-style: italic; font-variant: inherit; " +
                "font-stretch: inherit; line-height: inherit; vertical-align: baseline; font-weight: bold;\">P</span></span></span></span><span style=\"box-sizing: border-box; margin: 0px; padding: 0px; border: 0px; " +
                "font-stretch: inherit; line-height: 25px; vertical-align: baseline; font-family: Verdana; color: rgb(51, 153, 102);\"><span style=\"box-sizing: border-box; margin: 0px; padding: 0px; border: 0px; " +
                "font-style: inherit; font-variant: inherit; font-stretch: inherit; line-height: inherit; vertical-align: baseline;\">&nbsp; No imprima este mensaje si no es realmente " +
                "necesario. Una tonelada de papel implica la tala de 15 rboles y el consumo de 250.000 litros de agua. El Medio Ambiente es cosa de TODOS!" +
                "</span></span></span></p>";
    }

    /**
     * Null becomes the literal text "null"; otherwise <, >, &, and quotes are escaped, e.g. "A&B"
     * becomes "A&amp;B".
     */
    private static String html(String texto){
        return texto == null ? "null" : TextUtils.htmlEncode(texto);
    }

    /**
     * Plain-text SMS with no escaping; folio 57, plates ABC123 and container MSCU1234567 give
     * "ORDEN DE PESADA, Folio: 57 / Placas: ABC123 / Contenedor: MSCU1234567 -> PRESENTARSE EN
     * BASCULA".
     */
    private String contenidoSMS(){
        return "ORDEN DE PESADA, Folio: "+idfoliopre+" / Placas: "+txtPlac.getText().toString()+" / Contenedor: "+txtContenedo.getText().toString()+" -> PRESENTARSE EN BASCULA";
    }
    //Metodos personalizados
    private class HiloDatos extends AsyncTask<URL,Integer,Long> {
        /**
         * Loads the transport catalog; the list size is used as the result, so an empty list is
         * treated like a failure.
         */
        String[] ltsTransporte = null;
        ArrayList<String> listadatos = new ArrayList<String>();
        private String exepcion = "";
        /**
         * Runs off the main thread; any exception is caught and its message saved, leaving the
         * result at 0.
         */
        @Override
        protected Long doInBackground(URL... urls) {
            long resultado = 0;
            try{
                WSAplicacion wsAplicacion = new WSAplicacion();
                listadatos= wsAplicacion.mTransportesWS();
                resultado = resultado + listadatos.size();
            }catch (Exception e){
                exepcion = getText(R.string.error) + " : " + e.getMessage();
            }
            return resultado;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        protected void onPreExecute(){

        }
        /**
         * A result of 0 writes the saved message to lblMensaje in red; for an empty list without
         * an exception, that message is "".
         */
        protected void onPostExecute(Long result){
            if(result > 0) {
            mActualizaCombo(listadatos);
            } else{
                lblMensaje.setText(exepcion);
                lblMensaje.setTextColor(Color.RED);
            }
        }
    }
    /**
     * Uses a local adapter; setting it fires onItemSelected for the first item, which sets
     * iIdTransp in new mode or matches the loaded id in edit mode.
     */
    public void mActualizaCombo(ArrayList datosReg){
        ArrayAdapter<String> adapter =new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item, datosReg);
        sp_transportes.setAdapter(adapter);
    }


    //Metodos personalizados para actualizar la lista de los terminales
    private class HiloDatosTerminales extends AsyncTask<URL,Integer,Long> {
        /**
         * Same pattern as HiloDatos, for terminals; only this task and HiloDatos report a failed
         * load in lblMensaje.
         */
        String[] ltsTerminales = null;
        ArrayList<String> listadatos = new ArrayList<String>();
        private String exepcion = "";
        @Override
        protected Long doInBackground(URL... urls) {
            long resultado = 0;
            try{
                WSAplicacion wsAplicacion = new WSAplicacion();
                listadatos= wsAplicacion.mTerminalesWS();
                resultado = resultado + listadatos.size();
            }catch (Exception e){
                exepcion = getText(R.string.error) + " : " + e.getMessage();
            }
            return resultado;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        protected void onPreExecute(){

        }
        protected void onPostExecute(Long result){
            if(result > 0) {
            mActualizaComboTerminales(listadatos);
            }else{
                lblMensaje.setText(exepcion);
                lblMensaje.setTextColor(Color.RED);
            }
        }
    }
    /**
     * Assigns the field adapter that the terminal text watcher filters; each load replaces the
     * previous one.
     */
    public void mActualizaComboTerminales(ArrayList datosReg){
        adapter =new ArrayAdapter<>(this,android.R.layout.simple_list_item_1, datosReg);
        listaTerm.setAdapter(adapter);
    }


    //Metodos personalizados para actualizar la lista de los navieras
    private class HiloDatosNavieras extends AsyncTask<URL,Integer,Long> {
        /**
         * Same pattern for shipping agents; an empty or failed load leaves the list as it was,
         * with no message.
         */
        String[] ltsNavieras = null;
        ArrayList<String> listadatos = new ArrayList<String>();
        private String exepcion = "";
        @Override
        protected Long doInBackground(URL... urls) {
            long resultado = 0;
            try{
                WSAplicacion wsAplicacion = new WSAplicacion();
                listadatos= wsAplicacion.mNavierasWS();
                resultado = resultado + listadatos.size();
            }catch (Exception e){
                exepcion = getText(R.string.error) + " : " + e.getMessage();
            }
            return resultado;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        protected void onPreExecute(){
        }
        /**
         * Also refreshes the list after HiloAddCatalogo has added a shipping agent.
         */
        protected void onPostExecute(Long result){
            if(result > 0) {
            mActualizaComboNavieras(listadatos);
            }
        }
    }
    /**
     * Replaces adapterNavi, so any filter typed before the reload must be typed again to take
     * effect.
     */
    public void mActualizaComboNavieras(ArrayList datosReg){
        adapterNavi =new ArrayAdapter<>(this,android.R.layout.simple_list_item_1, datosReg);
        listaNav.setAdapter(adapterNavi);
    }


    //Metodos personalizados para actualizar la lista de los Agentes Aduanales
    private class HiloDatosAgentesA extends AsyncTask<URL,Integer,Long> {
        /**
         * Same pattern for customs agents; failures are not shown.
         */
        String[] ltsAgentesA = null;
        ArrayList<String> listadatos = new ArrayList<String>();
        private String exepcion = "";
        @Override
        protected Long doInBackground(URL... urls) {
            long resultado = 0;
            try{
                WSAplicacion wsAplicacion = new WSAplicacion();
                listadatos= wsAplicacion.mAgentesAduanalesWS();
                resultado = resultado + listadatos.size();
            }catch (Exception e){
                exepcion = getText(R.string.error) + " : " + e.getMessage();
            }
            return resultado;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
        }
        protected void onPreExecute(){

        }
        protected void onPostExecute(Long result){
            if(result > 0) {
            mActualizaComboAgentesA(listadatos);
            }
        }
    }

    /**
     * Same pattern for vessels; failures are not shown.
     */
    private class HiloDatosBarcos extends AsyncTask<URL,Integer,Long> {
        String[] ltsAgentesA = null;
        ArrayList<String> listabarcos = new ArrayList<String>();
        private String exepcion = "";
        @Override
        protected Long doInBackground(URL... urls) {
            long resultado = 0;
            try{
                WSAplicacion wsAplicacion = new WSAplicacion();
                listabarcos= wsAplicacion.mBarcosWS();
                resultado = resultado + listabarcos.size();
            }catch (Exception e){
                exepcion = getText(R.string.error) + " : " + e.getMessage();
            }
            return resultado;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {}
        protected void onPreExecute(){

        }
        protected void onPostExecute(Long result){
            if(result > 0) {
                mActualizaComboBarcos(listabarcos);
            }
        }
    }

    /**
     * Swaps in the customs-agent adapter that the txtAdua watcher filters.
     */
    public void mActualizaComboAgentesA(ArrayList datosReg){
        adapterAA =new ArrayAdapter<>(this,android.R.layout.simple_list_item_1, datosReg);
        listaAdua.setAdapter(adapterAA);
    }
    /**
     * Swaps in the vessel adapter, also after a vessel is added.
     */
    public void mActualizaComboBarcos(ArrayList datosReg){
        adapterBco =new ArrayAdapter<>(this,android.R.layout.simple_list_item_1, datosReg);
        listBarc.setAdapter(adapterBco);
    }

    /**
     * Sends one new catalog entry built from sCatalogo, sIdPatCat and sDescCat, which the dialog
     * set just before execute. The reply code decides which field is updated.
     */
    private class HiloAddCatalogo extends AsyncTask<URL,Integer,Boolean> {
        private ObjPreRegistro oAddCat;
        private String exepcion = "";
        @Override
        protected Boolean doInBackground(URL... urls) {
            Boolean resultado = false;
            try{
                WSAplicacion wsAplicacion = new WSAplicacion();
                oAddCat = wsAplicacion.mCatalogo(sCatalogo,sIdPatCat,sDescCat);
                resultado = true;
            }catch (Exception e){
                exepcion = getText(R.string.error) + " : " + e.getMessage();
            }
            return resultado;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            int progreso = values[0].intValue();
            pbEspera.setProgress(progreso);
        }
        protected void onPreExecute(){
            mMostrarEspera(true);
        }
        /**
         * Codes: "0000" patente already exists, "0001" customs agent added, "0002" shipping agent
         * added, "0003" vessel added; any other code shows nothing, and the progress bar is hidden
         * in every case.
         */
        protected void onPostExecute(Boolean resultado){
            if (resultado) {
                if (oAddCat != null) {
                    switch (oAddCat.getssCod()) {
                        case "0000":
                            sAler = "El Agente aduanal ya existe, verificar la patente";
                            sTitulo = "Guardar nuevo registro";
                            mAlerta(sAler, sTitulo);
                            listaAdua.setVisibility(View.GONE);
                            break;
                        case "0001":
                            sAler = "Agente Aduanal agregado con éxito";
                            sTitulo = "Guardar nuevo registro";
                            mAlerta(sAler, sTitulo);
                            // The typed patente becomes the id to send, since for customs agents
                            // the patente and id are the same value here.
                            iIdAA = sIdPatCat;
                            sDAA = sDescCat;
                            txtAdua.setText(sDescCat);
                            listaAdua.setVisibility(View.GONE);
                            break;
                        case "0002":
                            sAler = "Agente Naviero registrado con éxito";
                            sTitulo = "Guardar nuevo registro";
                            mAlerta(sAler, sTitulo);
                            txtNavi.setText(sDescCat);
                            listaNav.setVisibility(View.GONE);
                            // The answer carries no id, so the new entry is picked from the list
                            // once it loads again.
                            iIdNavi = "0";
                            mCargarNavieras();
                            break;
                        case "0003":
                            sAler = "Barco registrado con éxito";
                            sTitulo = "Guardar nuevo registro";
                            mAlerta(sAler, sTitulo);
                            txtBarc.setText(sDescCat);
                            listBarc.setVisibility(View.GONE);
                            // As with shipping agents, the id is reset until the reloaded list is
                            // used; sDBco keeps the name so the report can show it.
                            iIdBarco = "0";
                            sDBco = sDescCat;
                            mCargarBarcos();
                            break;
                    }
                } else {
                    sAler = "Al agregar el registro";
                    sTitulo = "Error";
                    mAlerta(sAler, sTitulo);
                }
                mMostrarEspera(false);
            } else {
                sAler = exepcion;
                sTitulo = "Error";
                mAlerta(sAler, sTitulo);
                mMostrarEspera(false);
            }
        }
    }

    /**
     * Submits the pre-capture and, for codes "0000" (saved) and "0001" (updated), sends the
     * notices and builds the report in the same background run. The result is 1 once mPreReg
     * returns and 0 if it throws.
     */
    private class HiloOtroPre extends AsyncTask<URL,Integer,Long> {
        /**
         * enviosms starts as "SI" and is changed only by a reply from mEnvioSMS.
         */
        String codResul = "",enviosms="SI",enviomail="";
        private ObjPreRegistro Preregistro;
        private String exepcion = "";
        String Reporte;

        @Override
        protected Long doInBackground(URL... urls) {
            long res = 0;
            try{
                WSAplicacion wsAplicacion = new WSAplicacion();
                // iAccion tells the server insert (1) or update (2), and iFolioPrecaptura
                // identifies the record to update.
                Preregistro = wsAplicacion.mPreReg(ObjSesion.getInstance().getoUsuario(), iIdTerm,iIdAA,iIdNavi, iIdTransp, txtPlac.getText().toString(),
                txtTelefon.getText().toString(),txtEmai.getText().toString(),txtContenedo.getText().toString(),txtSells.getText().toString(),txtTar.getText().toString(),
                sDimensiones,txtBookin.getText().toString(),txtMercanci.getText().toString(),txtExportado.getText().toString(),iAccion,iFolioPrecaptura,iCodCtrl,iIdBarco,sRutaQR,sAnonimo);
                // res becomes 1 once mPreReg returns, even with a null result, and onPostExecute
                // then shows "Registro NO guardado". Only an exception leaves 0, and its message is
                // shown instead.
                res = res + 1;
            // Any code other than "0000" or "0001" skips the notices; onPostExecute then shows
            // nothing for it.
            if (Preregistro != null) {
                codResul = Preregistro.getssCod();
                switch (codResul) {
                    case "0000":
                         // Both folio fields take the new number: idfoliopre for the mail, SMS and
                         // report, and iFolioPrecaptura for the PDF file name.
                         idfoliopre = Preregistro.getiIdfol();
                         iFolioPrecaptura = idfoliopre;
                        // Mail, SMS and report each have their own try, so one failing does not
                        // stop the next; each one overwrites exepcion, so only the last result is
                        // kept.
                        try{
                            enviomail = new WSAplicacion().mEnvioMail(txtEmai.getText().toString(),contenido());
                            if (enviomail.equals("SI")){
                                exepcion="Correcto";
                            }else{
                                exepcion="Incorrecto";
                            }
                        }catch (Exception e){
                            exepcion = getText(R.string.error) + " : " + e.getMessage();
                        }

                        // The SMS is sent only for a new record; an update sends mail and report
                        // only.
                        try{
                               enviosms=new WSAplicacion().mEnvioSMS(txtTelefon.getText().toString(),contenidoSMS());
                            if(enviosms.equals("SI")){
                                exepcion="Correcto";
                            }
                        }catch(Exception e){
                            exepcion="Error inesperado  : " + e.getMessage();
                        }
                        // The report is sent the names shown in the text fields, not the ids, plus
                        // the new folio; an answer of "SI" lets onPostExecute download the PDF.
                        try{
                            Reporte=new WSAplicacion().mReporte(ObjSesion.getInstance().getoUsuario(),txtTerm.getText().toString(),txtAdua.getText().toString(),txtNavi.getText().toString(),
                                    sDTR,txtPlac.getText().toString(),txtTelefon.getText().toString(),txtEmai.getText().toString(),txtContenedo.getText().toString(),txtSells.getText().toString(),
                                    txtTar.getText().toString(),sDimensiones,txtBookin.getText().toString(),txtMercanci.getText().toString(),txtExportado.getText().toString(),
                                    iAccion,idfoliopre,iCodCtrl,sDBco,sRutaQR,sAnonimo);
                            // Any answer other than "SI" keeps the PDF step off without changing
                            // exepcion.
                            if (Reporte.equals("SI")){
                                iPrecapPDF = 1;
                                exepcion="Correcto";
                            }else{
                               iPrecapPDF = 0;
                            }
                        }catch (Exception e){
                            exepcion = "Error inesperado  : " + e.getMessage();
                        }

                        break;

                    // For an update, iFolioPrecaptura keeps the value mLlenar loaded, which
                    // matches the folio used in the report and PDF name.
                    case "0001":
                        idfoliopre = Preregistro.getiIdfol();
                        try{
                            enviomail = new WSAplicacion().mEnvioMail(txtEmai.getText().toString(),contenido());
                            if (enviomail.equals("SI")){
                                exepcion="Correcto";
                            }
                        }catch (Exception e){
                            exepcion = getText(R.string.error) + " : " + e.getMessage();
                        }
                        try{
                            Reporte=new WSAplicacion().mReporte(ObjSesion.getInstance().getoUsuario(),txtTerm.getText().toString(),txtAdua.getText().toString(),txtNavi.getText().toString(),
                                    sDTR,txtPlac.getText().toString(),txtTelefon.getText().toString(),txtEmai.getText().toString(),txtContenedo.getText().toString(),txtSells.getText().toString(),
                                    txtTar.getText().toString(),sDimensiones,txtBookin.getText().toString(),txtMercanci.getText().toString(),txtExportado.getText().toString(),
                                    iAccion,idfoliopre,iCodCtrl,sDBco,sRutaQR,sAnonimo);
                            if (Reporte.equals("SI")){
                                iPrecapPDF = 1;
                                exepcion="Correcto";
                            }else{
                                iPrecapPDF = 0;
                            }
                        }catch (Exception e){
                            exepcion = "Error inesperado  : " + e.getMessage();
                        }

                        break;
                }
            }
        }catch (Exception e){
                // Only an exception from mPreReg or outside the inner try blocks reaches here;
                // exepcion then holds the message shown to the user.
                res = 0;
                exepcion = getText(R.string.error) + " : " + e.getMessage();
            }
            return res;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            int progreso = values[0].intValue();
            pbEspera.setProgress(progreso);
        }
        /**
         * Shows the progress bar; it is hidden at the end of onPostExecute on every path.
         */
        protected void onPreExecute(){
            pbEspera.setVisibility(View.VISIBLE);
        }
        /**
         * Result 0 shows the exception text; result 1 with a null record shows "Registro NO
         * guardado"; otherwise the reply code is checked again on the main thread.
         */
        protected void onPostExecute(Long result){
            if (result > 0) {
                if (Preregistro != null) {
                    switch (Preregistro.getssCod()) {

                        // A new record keeps booking, goods, agents, contact and e-mail, and
                        // clears only the container, seal, plates and tare, so the next container
                        // for the same booking can be entered at once.
                        case "0000":
                            sAler = "Registro guardado, #Folio "+idfoliopre+" Ingrese el siguiente Contenedor";
                            sTitulo = "Registro guardado con exito";
                            mAlerta(sAler,sTitulo);
                            // descargarPDF resets iFolioPrecaptura; without a PDF, the folio just
                            // saved stays in iFolioPrecaptura and goes to the next save.
                            if(iPrecapPDF > 0) descargarPDF();
                            txtContenedo.setText("");
                            txtSells.setText("");
                            txtPlac.setText("");
                            txtTar.setText("");
                            // iAccion goes back to 0, but onClick sets it again before the next
                            // submit.
                            iCodCtrl = 0;
                            iAccion = 0;
                            iPrecapPDF = 0;
                            idfoliopre = 0;
                            scrollView.scrollTo(0,0);
                        break;

                    // An update shows its folio from the reply, clears the same fields and then
                    // closes the screen.
                    case "0001":

                        sAler = "Registro modificado, #Folio "+Preregistro.getiIdfol()+" Ingrese el siguiente Contenedor";
                        sTitulo = "Registro actualizado con exito";
                        mAlerta(sAler,sTitulo);
                        if(iPrecapPDF > 0) descargarPDF();
                        txtContenedo.setText("");
                        txtSells.setText("");
                        txtPlac.setText("");
                        txtTar.setText("");
                        iCodCtrl = 0;
                        iAccion = 0;
                        iPrecapPDF = 0;
                        idfoliopre = 0;
                        scrollView.scrollTo(0,0);
                        // Closes the screen after the update; the alerts shown just before belong
                        // to this closing activity.
                        finish();
                        break;
                      }
                }else{
                    // mPreReg returned without a record, so nothing was saved and no notices were
                    // sent.
                    sAler = "Registro NO guardado";
                    sTitulo = "Insertar registro";
                    mAlerta(sAler,sTitulo);
                }
          } else {
                sAler = exepcion;
                sTitulo = "Insertar registro";
                mAlerta(sAler,sTitulo);
          }
            // Runs on every path, including codes outside "0000"/"0001".
            pbEspera.setVisibility(View.GONE);
        }
    }

    //DESCARGA DE PDF
    private void descargarPDF() {
            // The file name is the folio plus ".pdf", e.g. folio 57 gives sUrlPDF + "57.pdf".
            sUrlArchivo = sUrlPDF + iFolioPrecaptura + ".pdf";
            try {
                fDesc = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                Uri Download_Uri = Uri.parse(sUrlArchivo);
                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // enqueue only queues the download; the alert below appears before the file has
                // arrived, and the system notification shows when it finishes.
                final Long downloadId = fDesc.enqueue(request);

                sAler = "Certificado VGM en formato PDF ha sido descargado, por favor revisar la barra de notificaciones";
                sTitulo = "Descarga de archivo";
                mAlerta(sAler, sTitulo);
            } catch (Exception e) {
                sAler = "El archivo no existe por favor verificar el # de Folio";
                sTitulo = "Registro no encontrado";
                mAlerta(sAler, sTitulo);
            }
        // Runs on both paths, so each saved folio is downloaded at most once.
        iFolioPrecaptura = 0;
    }

    //CUADRO DE DIALOGO PARA VENTANAS DE ALERTA
    private void mAlerta(String mensaje,String sTitulo) {
        // Each call opens a new dialog, so back-to-back calls, such as the save and download
        // alerts, stack on top of each other.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ico);
        builder.setMessage(mensaje);
        builder.setTitle(sTitulo);
        builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                 dialog.cancel();
            }

        });
        builder.create().show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the soft keyboard closed whenever the screen is shown, so it does not open over
        // the form on entry.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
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
    //La actividad ya no es visible
    @Override
    protected void onStop() {
        super.onStop();
    }
    //La actividad va a volver a ser mostrada
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    //La actividad va a ser destruida
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //Evento del combo
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Clears the shared scratch fields so no value from an earlier selection is kept.
        sId="";
        sDesc="";
        sitem="";
        sCadena=null;
        switch (adapterView.getId()) {
            case R.id.cbxUnidad:
                // In edit mode, the first callback searches the spinner for the row whose id
                // matches the loaded iIdTransp and selects it. For example, with iIdTransp "3",
                // the row "3 TRACTO CAMION" is selected and sDTR becomes "TRACTO", only the second
                // token.
                if(datos > 0 && iContUnidad < 1){//se trata de una actualizacion
                    iContUnidad++;
                    // If no row matches, for example because the list is empty when this first
                    // runs, the counter is still used up and iIdTransp keeps the loaded id.
                    for (indice = 0; indice < sp_transportes.getCount(); indice++) {
                        sitem=sp_transportes.getItemAtPosition(indice).toString();
                        sCadena = sitem.split(" ");
                        if(sCadena.length > 1) {
                            if (sCadena[0].equals(iIdTransp)) {
                                sp_transportes.setSelection(indice);
                                sId = sCadena[0];
                                sDesc = sCadena[1];
                                iIdTransp = sId;
                                sDTR = sDesc;
                                break;
                            }
                        }
                    }
                }else if(datos < 1){//se trata de un registro nuevo
                    // New record: the picked row sets the id and the first description word; a
                    // one-token row leaves the previous iIdTransp, which starts as "0".
                    sitem=sp_transportes.getItemAtPosition(i).toString();
                    sCadena = sitem.split(" ");
                    if(sCadena.length > 1) {
                        sId = sCadena[0];
                        sDesc = sCadena[1];
                        iIdTransp = sId;
                        sDTR = sDesc;
                    }
                }
                else if(iModif > 0){//se trata de un registro existente en registro de captura y modificacion
                    // Edit mode after the first match, including the setSelection call above
                    // firing again: reads the picked row the same way as for a new record.
                    sitem=sp_transportes.getItemAtPosition(i).toString();
                    sCadena = sitem.split(" ");
                    if(sCadena.length > 1) {
                        sId = sCadena[0];
                        sDesc = sCadena[1];
                        iIdTransp = sId;
                        sDTR = sDesc;
                    }
                }
                break;
            case R.id.cbxDimensiones:
                // In edit mode the first callback finds the item whose text equals the loaded
                // "20FT"/"40FT" and turns sDimensiones back into "20"/"40". With no match it keeps
                // its value, which is "" when no record was loaded.
                if(datos > 0 && iContDimen < 1){//se trata de una actualizacion
                    iContDimen++;
                    for (indice = 0; indice < sp_Size.getCount(); indice++) {
                        sitem=sp_Size.getItemAtPosition(indice).toString();
                        sCadena = sitem.split(" ");
                        if(sCadena.length > 0) {
                            if (sCadena[0].equals(sDimensiones)) {
                                sp_Size.setSelection(indice);
                                if(sDimensiones.equals("20FT")) sDimensiones="20";
                                if(sDimensiones.equals("40FT")) sDimensiones="40";
                                break;
                            }
                        }
                    }
                }
                else if(datos < 1){//se trata de un registro nuevo
                    // New record: "Seleccionar..." clears the size so that onClick asks for it;
                    // the two real items give "20" or "40".
                    sitem=sp_Size.getItemAtPosition(i).toString();
                    switch (sitem){
                        case "Seleccionar...":
                            sDimensiones="";
                            break;
                        case "20FT":
                            sDimensiones="20";
                            break;
                        case "40FT":
                            sDimensiones="40";
                            break;
                    }
                }else if(iModif > 0){
                    // Later edit-mode picks use the same mapping as a new record.
                    sitem=sp_Size.getItemAtPosition(i).toString();
                    switch (sitem){
                        case "Seleccionar...":
                            sDimensiones="";
                            break;
                        case "20FT":
                            sDimensiones="20";
                            break;
                        case "40FT":
                            sDimensiones="40";
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public static boolean esEmailValido(String email) {
        // The pattern is compiled again on every call, including each focus loss of the e-mail
        // field.
        Pattern pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
}
