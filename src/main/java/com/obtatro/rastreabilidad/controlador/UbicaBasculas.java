/*
 * Shows descriptions of five scale sites, each beside an image that opens the site's fixed
 * coordinates in a maps app, and tracks the device's GPS position while the screen is alive.
 * onCreate binds the views, registers this activity as the click listener, starts location
 * tracking through mMostrarLocalizacion, and then fills five WebViews with HTML. Tracking needs
 * location permission. When it is missing, the activity asks for it, and once the user grants it,
 * onRequestPermissionsResult calls mMostrarLocalizacion again to register the GPS listener.
 * onDestroy unregisters that listener.
 */
package com.obtatro.rastreabilidad.controlador;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obtatro.rastreabilidad.R;

/**
 *
 * Localizacion de las basculas
 *
 */

public class UbicaBasculas extends AppCompatActivity implements View.OnClickListener {
    /**
     * Latest fix written by locationListenerGPS; both values stay 0.0 until the first GPS update
     * arrives.
     */
    private double latitudeGPS;
    private double longitudeGPS;
    /**
     * Starts true and is then set from the outcome of the permission request in
     * onRequestPermissionsResult.
     */
    public boolean permiso=true;
    private Toolbar barra;
    /**
     * Tappable images, one per site; onClick maps each to a localiza method.
     */
    ImageView basculabelchez,bascula23,bascula4,bascula5,bascula6;
    WebView webView,webView1,webView2,webView3,webView4;
    WebSettings webSettings;


    /**
     * Obtained in mMostrarLocalizacion, which onCreate calls, so it is set before onDestroy uses
     * it.
     */
    private LocationManager locationManager;
    /**
     * Latitude and longitude pairs in decimal degrees, with negative longitude meaning west; each
     * pair is concatenated into a geo URI.
     */
    private static final Double latib7 = 19.225696;// Coordenadas de las basculas para el mapa
    private static final Double longb7 = -96.19625;
    private static final Double latib23 = 19.2102057;
    private static final Double longb23 = -96.1426396;
    private static final Double latib4 = 19.206769;
    private static final Double longb4 = -96.141812;
    private static final Double latib5 = 19.205686;
    private static final Double longb5 = -96.139324;
    private static final Double latib6 = 19.204645;
    private static final Double longb6 = -96.140502;


    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the answer to this request.
     */
    public static final int PERMISO_LOCALIZACION = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ubicacionbasc);
        addComponente();
        addEventos();
        // Called once here. If permission is not yet granted, it only asks for it, and tracking
        // starts later from onRequestPermissionsResult.
        mMostrarLocalizacion();

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        String text ="<html><body style=\"text-align:justify\"><b>KM 13.5<br/><br/> " +
                "Báscula camionera en el KM 13.5 de la zona portuaria de Veracruz, en donde brindamos el servicio de pesaje de " +
                "unidades a granel y de contenedores, para la Emisión del VGM de Contenedor contamos con una grúa en sitio para " +
                "emitir el certificado de manera inmediata.<br/><br/> Ubicación de báscula:</b> </body></Html>";
        String mimeType = "text/html; charset=utf-8";
        String encoding ="utf-8";
        String data = String.format(" %s ", text);
        // Each panel gets its HTML padded with a space on both sides and typed as UTF-8 text so
        // the accented Spanish renders; only this first panel has JavaScript enabled.
        webView.loadData(data,mimeType,encoding);

        String text1 ="<html><body style=\"text-align:justify\"><b>Dentro del Recinto Portuario<br/><br/> " +
                "Contamos con 2 basculas camioneras, una de camiones sencilla y una de camiones tipo FULL, así como también " +
                "contamos con la Emisión del VGM de Contenedor.<br/><br/> Ubicación de básculas:</b> </body></Html>";
        String mimeType1 = "text/html; charset=utf-8";
        String encoding1 ="utf-8";
        String data1 = String.format(" %s ", text1);
        webView1.loadData(data1,mimeType1,encoding1);

        String text2 ="<html><body style=\"text-align:justify\"><b>Básculas de Ferrocarril dentro del Recinto Portuario" +
                "<br/><br/>Muelle 6 - Ubicación de báscula:</b> </body></Html>";
        String mimeType2 = "text/html; charset=utf-8";
        String encoding2 ="utf-8";
        String data2 = String.format(" %s ", text2);
       webView2.loadData(data2,mimeType2,encoding2);

        String text3 ="<html><body style=\"text-align:justify\"><b>Muelle 4 - Norte<br/><br/>" +
                "Ubicación de báscula:</b> </body></Html>";
        String mimeType3 = "text/html; charset=utf-8";
        String encoding3 ="utf-8";
        String data3 = String.format(" %s ", text3);
       webView3.loadData(data3,mimeType3,encoding3);

        String text4 ="<html><body style=\"text-align:justify\"><b>Muelle 4 - Sur<br/><br/>" +
                "Ubicación de báscula:</b> </body></Html>";
        String mimeType4 = "text/html; charset=utf-8";
        String encoding4 ="utf-8";
        String data4 = String.format(" %s ", text4);
        webView4.loadData(data4,mimeType4,encoding4);



    }

    private void addEventos() {
        basculabelchez.setOnClickListener(this);
        barra.setOnClickListener(this);
        bascula23.setOnClickListener(this);
        bascula4.setOnClickListener(this);
        bascula5.setOnClickListener(this);
        bascula6.setOnClickListener(this);
    }

    private void addComponente() {

        barra = (Toolbar) findViewById(R.id.barralocalizacion);
        webView =(WebView) findViewById(R.id.webViewlocaliza1);
        webView1 =(WebView) findViewById(R.id.webViewlocaliza2);
        basculabelchez =(ImageView)findViewById(R.id.imglocaliza1);
        bascula23 =(ImageView)findViewById(R.id.imglocaliza2);
        webView2 =(WebView) findViewById(R.id.webViewlocaliza3);
        bascula4 =(ImageView)findViewById(R.id.imglocaliza3);
        webView3 =(WebView) findViewById(R.id.webViewlocaliza4);
        bascula5 =(ImageView)findViewById(R.id.imglocaliza4);
        webView4= (WebView) findViewById(R.id.webViewlocaliza5);
        bascula6 =(ImageView)findViewById(R.id.imglocaliza5);

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the toolbar finishes the activity, each image opens the
        // coordinates of one site, and ids not listed are ignored.
        switch (v.getId()){
            case R.id.barralocalizacion:
                finish();
                break;
            case R.id.imglocaliza1:
                localizabelchez();
                break;
            case R.id.imglocaliza2:
                localiza2y3();
                break;
            case R.id.imglocaliza3:
                localiza4();
                break;
            case R.id.imglocaliza4:
                localiza5();
                break;
            case R.id.imglocaliza5:
                localiza6();
                break;
        }
    }

    /**
     * Builds a geo URI whose q parameter carries the point, for example
     * "geo:0,0?q=19.204645,-96.140502", and limits the intent to the maps app package. Any
     * exception, including no matching activity in that package, is caught and ignored, so the tap
     * then has no visible effect.
     */
    private void localiza6() {
        try {

            String format = "geo:0,0?q=" + latib6+","+longb6;
            Uri uri = Uri.parse(format);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        }
        catch (Exception e) {}
    }

    /**
     * Same steps as localiza6, but for the latib5/longb5 pair.
     */
    private void localiza5() {
        try {

            String format = "geo:0,0?q=" + latib5+","+longb5;
            Uri uri = Uri.parse(format);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        }
        catch (Exception e) {}

    }

    private void localiza4() {
        try {

            String format = "geo:0,0?q=" + latib4+","+longb4;
            Uri uri = Uri.parse(format);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        }
        catch (Exception e) {}

    }

    /**
     * Opens the latib23/longb23 point with the same geo URI form and target package as localiza6.
     */
    private void localiza2y3() {
        try {

            String format = "geo:0,0?q=" + latib23+","+longb23;
            Uri uri = Uri.parse(format);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        }
        catch (Exception e) {}

    }

    /**
     * Uses the latib7/longb7 pair and is bound to the first image, imglocaliza1.
     */
    private void localizabelchez() {

        try {

            String format = "geo:0,0?q=" + latib7+","+longb7;
            Uri uri = Uri.parse(format);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.google.android.apps.maps");
            startActivity(intent);
        }
        catch (Exception e) {}

    }

    //Para Mostrar la localizacion
    private void mMostrarLocalizacion() {
        // Kept in a field so onDestroy can later unregister the same listener.
        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

        // Asks only when both fine and coarse permission are denied, and then requests fine
        // location alone; with either one granted, it goes on to the GPS check.
        if ((ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)){

            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, PERMISO_LOCALIZACION);
        }else if (isLocationEnabled()){


            // Registers for GPS updates at least 40000 ms and 10 metres apart. This method runs
            // only from onCreate and after a granted permission, so enabling GPS later does not
            // start updates on this screen.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 40000,10, locationListenerGPS);
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
    }

    /**
     * Checks the GPS provider only; network location is not considered.
     */
    private boolean isLocationEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Each fix overwrites the two coordinate fields with the newest values; status and provider
     * changes take no action.
     */
    private final LocationListener locationListenerGPS = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {

            longitudeGPS = location.getLongitude();
            latitudeGPS = location.getLatitude();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates so the location service no longer calls back into this destroyed activity.
        locationManager.removeUpdates(locationListenerGPS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case PERMISO_LOCALIZACION: {
                // An empty result array, as when the request is interrupted, counts as a denial.
                // On a grant, the method runs again and now passes the permission check.
                if (grantResults.length > 0 && grantResults[0]==PackageManager.PERMISSION_GRANTED){
                    permiso=true;
                    mMostrarLocalizacion();
                }else {
                    permiso=false;
                }
            }
        }
    }
}
