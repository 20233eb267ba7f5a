/*
 * Shows the locations recorded for a folio number passed in the launching intent, and opens a
 * tapped location in the Google Maps app. On create it fills the folio and container fields, runs
 * a background task that queries the web service, and fills the list with one text row per
 * returned entry. At the same time it requests location permission and, once granted and with GPS
 * on, registers a listener that stores the latest GPS fix in fields; the listener is removed in
 * onDestroy. Errors, empty results and disabled GPS are all reported through the shared mAlerta
 * dialog helper.
 */
package com.obtatro.rastreabilidad.controlador;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.obtatro.rastreabilidad.R;
import com.obtatro.rastreabilidad.modelo.WSAplicacion;

import java.net.URL;
import java.util.ArrayList;

public class ListaUbicaciones extends AppCompatActivity implements View.OnClickListener{
    //components
    private Button btnRegresar;
    private EditText txtFolio, txtContenedor;
    private ListView listaUbica;
    private ArrayAdapter<String> adapterlstUbica;
    //variable
    private int datos=0;
    /**
     * sFolio and sContenedor are the query arguments read by the background task, while sAler and
     * sTitulo are reused as scratch message and title for mAlerta.
     */
    private String conte = "", sFolio = "", sContenedor = "", sAler = "", sTitulo = "";
    private String[] sCadena;
    //gps
    private LocationManager locationManager;
    /**
     * Written only by locationListenerGPS on each new GPS fix.
     */
    private double longitudeGPS, latitudeGPS;
    /**
     * Coordinate strings cut from a tapped list row before the map is opened.
     */
    private String longi="", lati="";
    /**
     * Request code checked in onRequestPermissionsResult so that results of other permission
     * requests are ignored.
     */
    public static final int PERMISO_LOCALIZACION = 1;
    public  boolean permiso = true;
    public Location oLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_listaubicaciones);
        addComponentes();
        addeventos();
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when "folio" is absent, so 0 means no folio was passed.
        datos = bundle.getInt("folio");
        conte = bundle.getString("conte");
        // The lookup runs only for a positive folio, and sContenedor is cleared, so the service is
        // queried by folio alone even though the container is shown on screen.
        if(datos > 0){
            txtFolio.setText(String.valueOf(datos));
            txtContenedor.setText(conte);
            sFolio = txtFolio.getText().toString();
            sContenedor = "";
            mCargarUbicaciones();
        }
        // Runs whether or not a folio was loaded.
        mMostrarLocalizacion();

        listaUbica.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String item = (String)parent.getItemAtPosition(position);
                // Rows are split on single spaces, and a row needs at least six words: in "a b c
                // 19.4 d -99.1" the fourth word, 19.4, becomes the latitude and the sixth, -99.1,
                // the longitude. Shorter rows are ignored on tap.
                sCadena = item.split(" ");
                if(sCadena.length > 5){
                    lati = sCadena[3];
                    longi= sCadena[5];
                    ubica(longi, lati);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btnRegresarLista){
            finish();
        }
        // Runs for every click, the back button included, and hides the keyboard using the clicked
        // view's window token.
        quitarTeclado(v);
    }

    private void quitarTeclado(View vista){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(vista.getWindowToken(), 0);
    }

    private void addeventos(){
        btnRegresar.setOnClickListener(this);
    }

    private void mMostrarmapa(String lg, String lt) {
        Double lati = 0.0, longi = 0.0;
        lati = Double.parseDouble(lt);
        longi = Double.parseDouble(lg);
        try {
            Uri gmmIntentUri = Uri.parse("google.streetview:cbll = " + lati + "," + longi);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } catch (Exception ex) { }
    }

    private void mMostrarmapa2(String lg, String lt) {
        Double lati = 0.0, longi = 0.0;
        lati = Double.parseDouble(lt);
        longi = Double.parseDouble(lg);

        try {
            Uri gmmIntentUri = Uri.parse("google.streetview:cbll = " + lati + "," + longi);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        } catch (Exception ex) {
            sAler = "Por favor activar la ubicación del dispositivc";
            sTitulo = "Mostrar localización";
            mAlerta(sAler, sTitulo);
        }
    }

    /**
     * A geo:0,0?q=lat,lng URI asks the map app to place a marker at the given coordinate.
     * setPackage limits the intent to Google Maps, so if that app is missing, startActivity throws
     * and the alert is shown instead.
     */
    private void ubica(String lg, String lt) {
        try{
            Uri gmmIntentUri = Uri.parse("geo:0,0?q="+lt+","+lg);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage("com.google.android.apps.maps");
            startActivity(mapIntent);
        }catch(Exception ex){
            mAlerta("No se pudo abrir el mapa", "Mostrar localización");
        }
    }

    private void mMostrarLocalizacion(){
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // The check passes if either the fine or the coarse permission is granted, but when
        // neither is granted the request asks only for the fine one.
        if (ActivityCompat.checkSelfPermission(this,  Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,  Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISO_LOCALIZACION);
        }else{
            if(isLocationEnabled() == true){
                // Updates are delivered at most every 40,000 ms and only after the device has
                // moved at least 10 m.
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 40000, 10, locationListenerGPS);
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }else{
                sAler = "Por favor activar la ubicación del dispositivc";
                sTitulo = "Activar localización";
                mAlerta(sAler, sTitulo);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode != PERMISO_LOCALIZACION) {
            return;
        }
        // An empty grantResults array, as from a cancelled request, is treated the same as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            permiso = true;
            // Calling again re-runs the permission check, which now passes, so the GPS listener
            // gets registered.
            mMostrarLocalizacion();
        } else {
            permiso = false;
        }
    }

    private boolean isLocationEnabled(){
        return locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
    }

    /**
     * Only onLocationChanged does anything; the provider status callbacks are left empty.
     */
    private final LocationListener locationListenerGPS = new LocationListener() {
        public void onLocationChanged(Location location) {
            longitudeGPS = location.getLongitude();
            latitudeGPS = location.getLatitude();
        }
        public void onStatusChanged(String provider, int status, Bundle extras) {  }
        public void onProviderEnabled(String provider) { }
        public void onProviderDisabled(String provider) { }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationManager is set in onCreate through mMostrarLocalizacion, so it is not null here
        // even if permission was denied.
        locationManager.removeUpdates(locationListenerGPS);
    }

    private void addComponentes(){
        txtFolio = (EditText) findViewById(R.id.tblFolio);
        txtContenedor = (EditText) findViewById(R.id.tblContenedor);
        listaUbica = (ListView) findViewById(R.id.listaubicaciones);
        btnRegresar = (Button) findViewById(R.id.btnRegresarLista);
    }
    //metodo para consumir el servicio web para obtener la lista de las ubicaciones de acuerdo al folio
    private void mCargarUbicaciones(){
        HilolistaUbicaciones hlu = new HilolistaUbicaciones();
        hlu.execute();
    }
    //funcion para mostrar en el listview las listas de ubicaciones obtenidas
    public void mlistUbicaciones(ArrayList alistUbi) {
        // Each element is shown as one text row, and the same row text is later split by the item
        // click handler.
        this.adapterlstUbica = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, alistUbi);
        listaUbica.setAdapter(adapterlstUbica);
    }
    //private class para la lista de ubicaciones seleccionando un folio
    private class HilolistaUbicaciones extends AsyncTask<URL, Integer, Long> {
        private String exepcion="";
        /**
         * Replaced by the service result in doInBackground and read back in onPostExecute, which
         * runs on the UI thread and can therefore touch the adapter.
         */
        ArrayList<String> listUbicaciones = new ArrayList<String>();
        @Override
        protected void onPreExecute() {
        }

        protected Long doInBackground(URL... params) {
            // This stays 0 when the service call throws, and onPostExecute then shows the error
            // instead of the "no locations" alert.
            Long resultado = 0L;
            try {
                WSAplicacion wsa = new WSAplicacion();
                listUbicaciones = wsa.mUbicacionesWS(sFolio, sContenedor);
                // Adding 0L widens the int size to a long so it can be returned as a Long.
                resultado = 0L + listUbicaciones.size();
            } catch (Exception e) {
                exepcion = getText(R.string.error)+" : "+e.getMessage();
            }
            return resultado;
        }

        protected void onProgressUpdate(Integer... progreso) {
        }

        protected void onPostExecute(Long result) {
            // The three outcomes are: a positive count fills the list, a zero count with a
            // recorded exception shows that error, and a zero count without one shows the "no
            // locations" alert.
            if(result > 0){
                mlistUbicaciones(listUbicaciones);
            }else if(!exepcion.isEmpty()){
                mAlerta(exepcion, "Error");
            }else{
                sTitulo = "No se encontraron Ubicaciones";
                sAler = "Este registro no contiene datos para mostrar";
                mAlerta(sAler, sTitulo);
            }
        }
    }

    /**
     * Builds the dialog with ListaUbicaciones.this as its context so that it also works when
     * called from the inner task and listener classes. The single "Aceptar" button only cancels
     * the dialog.
     */
    private void mAlerta(String mensaje, String titulo){
        AlertDialog.Builder builder = new AlertDialog.Builder(ListaUbicaciones.this);
        builder.setIcon(R.drawable.ico);
        builder.setMessage(mensaje);
        builder.setTitle(titulo);
        builder.setPositiveButton("Aceptar",  new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }
}
