/*
 * Login screen that checks a user name and password against a web service, can remember them in
 * the "confi" preferences, and can turn on GPS tracking. onCreate reads the saved preferences
 * before it looks up the views, so addComponentes can fill in the fields when the remember flag is
 * set. Pressing accept first saves or clears the stored values, then requires both fields to be
 * non-empty, then runs HiloLogin. HiloLogin calls the service off the main thread, and on success
 * stores the user in the ObjSesion singleton and opens Main. mMostrarLocalizacion registers
 * locationListenerGPS, which writes each fix into lblMensaje, and onDestroy removes it.
 */
package com.obtatro.rastreabilidad.controlador;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtatro.rastreabilidad.R;
import com.obtatro.rastreabilidad.modelo.WSAplicacion;
import com.obtatro.rastreabilidad.objetos.ObjLogin;
import com.obtatro.rastreabilidad.objetos.ObjSesion;
import com.obtatro.rastreabilidad.objetos.ObjUsuario;

import java.net.URL;

public class Login extends Activity implements View.OnClickListener {

    private EditText txtUsuario;
    private EditText txtPassword;
    private Button btnAceptar;
    private Button btnSalir;
    private TextView lblMensaje;
    private ProgressBar pbEspera;
    private LinearLayout llLogin;
    private TextView sUserAnonimo;
    private ObjUsuario oUsuario;
    /**
     * Name of the SharedPreferences file that the three keys below are stored in.
     */
    public static final  String CONFI= "confi";
    public static final String  RECORDAR ="recordar";
    public static final String USUARIO ="usuario";
    public static final String PASS ="pass";
    private CheckBox chkRecordar;
    private String sNombre, sPass;
    /**
     * Greater than zero means the last accepted login was saved with the checkbox ticked; it is 0
     * when nothing was stored.
     */
    private int iRecordar;
    /**
     * prefs and editor are created in mRecuperarDatos, which must run before onClick uses editor.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    //Para la geolocalizaicion .....................
    //LocationListener GPS
    private LocationManager locationManager;
    /**
     * Stores each GPS fix in the coordinate fields and shows it in lblMensaje, so lblMensaje is
     * shared with the login error messages.
     */
    private final LocationListener locationListenerGPS = new LocationListener() {
        public void onLocationChanged(Location location) {
            longitudeGPS = location.getLongitude();
            latitudeGPS = location.getLatitude();
            lblMensaje.setText("Longitud: " + longitudeGPS + " - Latitud: " + latitudeGPS);
        }

        // The provider and status callbacks are required by the interface but take no action.
        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };
    /**
     * Last coordinates received from the listener; they stay 0.0 until the first fix arrives.
     */
    private double longitudeGPS;
    private double latitudeGPS;
    //Principales variables para la Geolocalizacion GPS
    public static final int PERMISO_LOCALIZACION = 1;
    private String sAler = "";
    private String sTitulo = "";
    /**
     * Set by the permission callback: false after a denial, true after a grant.
     */
    public boolean permiso = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView; Android throws if it is called
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        // Must run before addComponentes, which reads iRecordar, sNombre and sPass to prefill the
        // form.
        mRecuperarDatos();

        addComponentes();
        addEventos();
    }

    private void addComponentes() {
        txtUsuario= (EditText) findViewById(R.id.txtUsuario);
        txtPassword= (EditText) findViewById(R.id.txtPassword);
        btnAceptar= (Button) findViewById(R.id.btnAceptar);
        btnSalir= (Button) findViewById(R.id.btnSalir);
        lblMensaje= (TextView) findViewById(R.id.lblMensaje);
        pbEspera= (ProgressBar) findViewById(R.id.pbEspera);
        llLogin= (LinearLayout) findViewById(R.id.llLogin);
        // The spinner stays hidden until mMostrarEspera(true) swaps it in for the form.
        pbEspera.setVisibility(View.GONE);
        sUserAnonimo=(TextView)findViewById(R.id.txtanonimo);
        chkRecordar=(CheckBox)findViewById(R.id.chkRecordar);


        // Only a stored flag of 1 restores the checkbox and both fields; otherwise the form starts
        // empty.
        if(iRecordar>0){
            chkRecordar.setChecked(true);
            txtUsuario.setText(sNombre);
            txtPassword.setText(sPass);
        }

    }

    /**
     * All three views share this activity's onClick, which tells them apart by reference.
     */
    private void addEventos() {
        btnAceptar.setOnClickListener(this);
        btnSalir.setOnClickListener(this);
        sUserAnonimo.setOnClickListener(this);
    }



    /**
     * Shows a dialog with one "Aceptar" button that only dismisses it.
     */
    private void mAlerta(String sMensaje, String sTitulo){
        AlertDialog.Builder oAlerta=new AlertDialog.Builder(this);
        oAlerta.setIcon(R.drawable.ico);
        oAlerta.setMessage(sMensaje);
        oAlerta.setTitle(sTitulo);
        oAlerta.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog=oAlerta.create();
        alertDialog.show();
    }

    /**
     * A missing key gives 0 for the flag and "" for both strings, which leaves the form empty.
     */
    private void mRecuperarDatos() {
        prefs = getSharedPreferences(CONFI,MODE_PRIVATE);
        editor = prefs.edit();

        iRecordar=prefs.getInt(RECORDAR,0);
        sNombre=prefs.getString(USUARIO,"");
        sPass=prefs.getString(PASS,"");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListenerGPS);
    }



    @Override
    public void onClick(View v) {
        // The preferences are written before validation, so ticking the box saves whatever is
        // typed, even an empty field; commit writes synchronously.
        if(v==btnAceptar) {
            if(chkRecordar.isChecked()){
                editor.putString(USUARIO,txtUsuario.getText().toString());
                editor.putString(PASS,txtPassword.getText().toString());
                editor.putInt(RECORDAR,1);
                editor.commit();
            }else{
                editor.putString(USUARIO,"");
                editor.putString(PASS,"");
                editor.putInt(RECORDAR,0);
                editor.commit();
            }
            // The user name is checked before the password, and focus moves to the first empty
            // field without starting the task.
            if (TextUtils.isEmpty(txtUsuario.getText())) {
                txtUsuario.requestFocus();
            } else {
                if (TextUtils.isEmpty(txtPassword.getText())) {
                    txtPassword.requestFocus();
                } else {
                    HiloLogin oHilo = new HiloLogin();
                    oHilo.execute();
                }
            }
        }else if(v==btnSalir){
            //Termina el programa..
           finish();
        }else if(v==sUserAnonimo){

            // Anonymous entry opens Main with extra "dato" set to 0 and sets no session user, then
            // closes the login screen.
            Intent oTodosIntent = new Intent(getApplicationContext(), Main.class);
            oTodosIntent.putExtra("dato", 0);
            startActivity(oTodosIntent);
            finish();
        }
    }


    /**
     * Runs the web-service login in the background; the URL parameters are not read, and the Long
     * result is 1 when the call returns and 0 when it throws.
     */
    private class HiloLogin extends AsyncTask<URL, Integer, Long> {

        /**
         * Holds the user returned by the service for onPostExecute; it is separate from the
         * activity field of the same name.
         */
        private ObjUsuario oUsuario;
        /**
         * Filled with the "error" string resource plus the exception message, and shown when the
         * result is 0.
         */
        private String exepcion ="";

        @Override
        protected void onPreExecute() {
            mMostrarEspera(true);
        }

        @Override
        protected void onProgressUpdate(Integer... valores) {
            // Forwards the first progress value to the progress bar.
            pbEspera.setProgress(valores[0]);
        }

        @Override
        protected Long doInBackground(URL... params) {
            Long valor = Long.valueOf(0);

            try {
                WSAplicacion oWSAplicacion = new WSAplicacion();
                ObjLogin oLogin = new ObjLogin(txtPassword.getText().toString());
                oLogin.setsNombre(txtUsuario.getText().toString());
                // A call that returns normally can still yield a null user or a user with no
                // e-mail; onPostExecute treats either as a failed login.
                oUsuario = oWSAplicacion.mLoginWS(oLogin);
                valor = (long) 1;
            } catch (Exception e) {
                valor = (long) 0;
                exepcion = getText(R.string.error) + " : " + e.getMessage();
            }

            return valor;
        }

        @Override
        protected void onPostExecute(Long resultado) {
            // Example: the result is 1 and the user has an e-mail, so the session is set and Main
            // opens; the result is 1 and the e-mail is null, so a red error message is shown; the
            // result is 0, so the exception text is shown in red.
            if (resultado > 0) {
                if (oUsuario == null || oUsuario.getsCorreo() ==null) {
                    //Si es un usuario fallido.
                    lblMensaje.setText(getText(R.string.mensaje_error));
                    lblMensaje.setTextColor(Color.RED);
                } else {
                    //Si es un usuario exitoso.
                    Intent oTodosIntent = new Intent(getApplicationContext(), Main.class);
                    // The user is placed in the session before Main starts, so Main can read it
                    // from the singleton.
                    ObjSesion.getInstance().setoUsuario(oUsuario);
                    startActivity(oTodosIntent);
                    finish();
                }
            } else {
                lblMensaje.setText(exepcion);
                lblMensaje.setTextColor(Color.RED);
            }

            // Restores the form in every case, including after a successful login that has just
            // called finish.
            mMostrarEspera(false);
        }
    }


    /**
     * true hides the form and shows the spinner while the task runs; false does the reverse.
     */
    private void mMostrarEspera(boolean iMensaje) {
        if (iMensaje) {
            pbEspera.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.GONE);
        } else {
            pbEspera.setVisibility(View.GONE);
            llLogin.setVisibility(View.VISIBLE);
        }
    }


    /**
     * With neither fine nor coarse location granted, it asks for fine location; the answer arrives
     * in onRequestPermissionsResult, which calls this method again on a grant. With permission and
     * GPS on, it registers the listener and shows the last known fix; with GPS off, it asks the
     * user to turn it on.
     */
    private void mMostrarLocalizacion(){
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        if (ActivityCompat.checkSelfPermission(Login.this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(Login.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Login.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISO_LOCALIZACION);
        } else if (isLocationEnabled()) {
            // Updates arrive no more often than every 40000 ms (40 s) and only after a move of at
            // least 10 metres.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 40000, 10, locationListenerGPS);
            // "gps" is the string value of LocationManager.GPS_PROVIDER, so this reads the last
            // fix from the same provider.
            Location localizacion = locationManager.getLastKnownLocation("gps");

            // Puede no haber una ubicacion conocida todavia
            if (localizacion != null) {
                lblMensaje.setText("A ver: "+localizacion.getLongitude()+","+localizacion.getLatitude());
            }
        } else {
            lblMensaje.setText("Activar GPS");
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISO_LOCALIZACION: {
                // grantResults is empty when the request is interrupted, so that case is treated
                // as a denial.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    permiso = true;
                    mMostrarLocalizacion();
                }else{
                    permiso = false;
                }

            }
        }
    }
    /**
     * Checks only the GPS provider, not network location; it needs locationManager, which
     * mMostrarLocalizacion assigns first.
     */
    private boolean isLocationEnabled(){
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }

}
