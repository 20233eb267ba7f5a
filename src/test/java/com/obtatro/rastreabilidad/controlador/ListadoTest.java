/*
 * Tests Listado by building it, choosing a search mode, typing a filter, clicking search and
 * idling so the answer is applied. radio_1 searches by folio and radio_2 by container, as the
 * format messages show. Assertions read the table fields, the visibility of the action buttons,
 * the record kept in ObjSesion and the dialogs. Some tests take the intent Listado started and
 * build the next screen (Captura, ListaUbicaciones) from it. GPS goes through Robolectric's shadow
 * LocationManager with the permission granted and a last known fix set. One test stops the service
 * to force a failure and restarts it in finally, so later tests can still reach it.
 */
package com.obtatro.rastreabilidad.controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtatro.rastreabilidad.R;
import com.obtatro.rastreabilidad.modelo.WSAplicacion;
import com.obtatro.rastreabilidad.objetos.ObjRegistro;
import com.obtatro.rastreabilidad.objetos.ObjSesion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import servicio.ServicioWeb;

/** Search, edit, location, the locations' list and the VGM certificate. */
@RunWith(RobolectricTestRunner.class)
public class ListadoTest extends ConServicio {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup() runs the full start, so the radio click and search button act on a resumed screen.
     * The final idle lets the search result fill the table.
     */
    private static Listado buscar(int radio, String filtro) {
        Listado listado = Robolectric.buildActivity(Listado.class).setup().get();
        listado.findViewById(radio).performClick();
        ((EditText) listado.findViewById(R.id.txtbusqueda)).setText(filtro);
        listado.findViewById(R.id.btnBusquedax).performClick();
        idle();
        return listado;
    }

    private static String texto(Listado listado, int campo) {
        return ((TextView) listado.findViewById(campo)).getText().toString();
    }

    private static boolean visible(Listado listado, int boton) {
        return listado.findViewById(boton).getVisibility() == View.VISIBLE;
    }

    private static AlertDialog alerta() {
        // This is always the newest alert, so callers read it right after the action that shows
        // it.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String mensaje(Listado listado) {
        return shadowOf(alerta()).getMessage().toString();
    }

    @Test
    public void buscarPorFolioLlenaElRegistroYSuEstadoDecideLosBotones() {
        // Folio 20260101 is in REGISTRADO state. That state shows update, location and list, and
        // hides download.
        Listado listado = buscar(R.id.radio_1, "20260101");
        assertEquals("REGISTRADO", texto(listado, R.id.tablastatus));
        assertEquals("MSKU1234565", texto(listado, R.id.tablacontenedor));
        assertEquals("SL-0001", texto(listado, R.id.tablasello));
        assertEquals("BK-1001", texto(listado, R.id.tablabooking));
        assertTrue(visible(listado, R.id.btnUpUbicacion) && visible(listado, R.id.btnUpdate) && visible(listado, R.id.btnVerLista));
        assertFalse(visible(listado, R.id.btnDescargar));
        // The record found is also kept in the session.
        assertEquals(20260101, ObjSesion.getInstance().getoRegistro().getiIdfolio());
    }

    @Test
    public void losEstadosEnProcesoYTerminadoSoloDejanVerOCertificar() {
        // EN PROCESO leaves only the list button, and shows the boleta number in idBoleta.
        Listado enProceso = buscar(R.id.radio_2, "CMAU3456789");
        assertEquals("EN PROCESO", texto(enProceso, R.id.tablastatus));
        assertEquals("5001", texto(enProceso, R.id.idBoleta));
        assertTrue(visible(enProceso, R.id.btnVerLista));
        assertFalse(visible(enProceso, R.id.btnUpdate) || visible(enProceso, R.id.btnUpUbicacion) || visible(enProceso, R.id.btnDescargar));

        // TERMINADO adds the certificate download and fills the VGM weight and its date.
        Listado terminado = buscar(R.id.radio_2, "HLXU2345678");
        assertEquals("TERMINADO", texto(terminado, R.id.tablastatus));
        assertEquals("24350", texto(terminado, R.id.tablavgm));
        assertEquals("2026-12-11 14:40:00", texto(terminado, R.id.tablafechor));
        assertTrue(visible(terminado, R.id.btnDescargar) && visible(terminado, R.id.btnVerLista));
        assertFalse(visible(terminado, R.id.btnUpdate) || visible(terminado, R.id.btnUpUbicacion));
    }

    @Test
    public void filtroVacioDeOtroLargoONoEncontradoAvisan() {
        // The checks run on the raw filter in this order: empty, then length, then existence.
        // "2026010" has 7 characters instead of 8, and "20260101" has 8 characters where a
        // container needs 11.
        assertEquals("Por favor introducir el Folio de Precaptura o # de Contenedor", mensaje(buscar(R.id.radio_1, "")));
        assertEquals("Error en el formato del Folio, es de 8 NUMEROS", mensaje(buscar(R.id.radio_1, "2026010")));
        assertEquals("Error en el formato del Contenedor, es de 11 CARACTERES", mensaje(buscar(R.id.radio_2, "20260101")));
        Listado noEncontrado = buscar(R.id.radio_1, "29999999");
        assertEquals("Registro no encontrado, por favor verificar la informacion", mensaje(noEncontrado));
        // When nothing is found, the table is left empty.
        assertEquals("", texto(noEncontrado, R.id.tablastatus));
    }

    @Test
    public void modificarAbreCapturaLlenaYActualizaElMismoFolio() {
        Listado listado = buscar(R.id.radio_1, "20260102");
        listado.findViewById(R.id.btnUpdate).performClick();
        Intent edicion = shadowOf(listado).getNextStartedActivity();
        // Edit starts Captura with "dato" 1, and building Captura from that intent shows it filled
        // from the found folio.
        assertEquals(1, edicion.getExtras().getInt("dato"));
        Captura captura = Robolectric.buildActivity(Captura.class, edicion).setup().get();
        idle();
        assertEquals("TGHU7654321", ((TextView) captura.findViewById(R.id.txtContenedor)).getText().toString());
        assertEquals("Laura Gómez", ((TextView) captura.findViewById(R.id.txtanonimo)).getText().toString());
        assertEquals("1 Sencillo", ((Spinner) captura.findViewById(R.id.cbxUnidad)).getSelectedItem());
        assertEquals("20FT", ((Spinner) captura.findViewById(R.id.cbxDimensiones)).getSelectedItem());
        ((EditText) captura.findViewById(R.id.txtSellos)).setText("SL-0002-B");
        int correos = ServicioWeb.BANDEJA.size();
        // Saving an edit updates the same folio instead of creating a new one.
        captura.findViewById(R.id.btnGuardarCap).performClick();
        idle();

        assertEquals("Certificado VGM en formato PDF ha sido descargado, por favor revisar la barra de notificaciones",
                shadowOf(alerta()).getMessage().toString());
        assertTrue(captura.isFinishing());
        // An edit adds one outbox entry, while a new pre-capture adds two.
        assertEquals(correos + 1, ServicioWeb.BANDEJA.size());
        ObjRegistro registro = new WSAplicacion().mPreRegistro(null, "20260102", "", "");
        assertEquals("SL-0002-B", registro.getsSello());
        assertEquals("TGHU7654321", registro.getsContenedor());
        // Only the seal was changed. Size "20" and unit 1 are unchanged, matching the "20FT" and
        // "1 Sencillo" selections above.
        assertEquals("20", registro.getsDimens());
        assertEquals(1, registro.getiTipoTR());
        DownloadManager descargas = (DownloadManager) captura.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://servidor.example:9010/PDF/20260102.pdf",
                shadowOf(shadowOf(descargas).getRequest(0)).getUri().toString());
    }

    private static Location fijo(double latitud, double longitud) {
        Location fijo = new Location(LocationManager.GPS_PROVIDER);
        fijo.setLatitude(latitud);
        fijo.setLongitude(longitud);
        return fijo;
    }

    private static void conGps(double latitud, double longitud) {
        // Each GPS test calls this before building its screen. It grants fine location, enables
        // the GPS provider and sets the fix it reports as last known.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(gps).setLastKnownLocation(LocationManager.GPS_PROVIDER, fijo(latitud, longitud));
    }

    @Test
    public void actualizarUbicacionMandaElGpsAlRegistro() {
        conGps(19.2071, -96.1402);
        // Container TGHU7654321 belongs to folio 20260102, as the edit test shows. That is why its
        // location list is read by that folio.
        Listado listado = buscar(R.id.radio_2, "TGHU7654321");
        listado.findViewById(R.id.btnUpUbicacion).performClick();
        idle();
        assertEquals("Exitosa", shadowOf(alerta()).getMessage().toString());
        // List rows join the index, latitude and longitude with two spaces.
        assertTrue(new WSAplicacion().mUbicacionesWS("20260102", "").contains("Ubicacion 1  19.2071  -96.1402"));
    }

    @Test
    public void sinRespuestaDelServicioLaUbicacionMuestraError() throws Exception {
        conGps(19.2, -96.1);
        Listado listado = buscar(R.id.radio_1, "20260101");
        // The service is stopped only after the search, so the search works and the location
        // upload fails.
        ServicioWeb.detener();
        try {
            listado.findViewById(R.id.btnUpUbicacion).performClick();
            idle();
        } finally {
            // Restarting in finally keeps the service up for the rest of the class, even if the
            // click throws.
            ServicioWeb.iniciar();
        }
        assertEquals("Error", shadowOf(alerta()).getTitle().toString());
        assertEquals("Al actualizar la ubicación", shadowOf(alerta()).getMessage().toString());
    }

    @Test
    public void laListaDeUbicacionesMuestraLasDelFolioYAbreElMapa() {
        Listado listado = buscar(R.id.radio_1, "20260101");
        listado.findViewById(R.id.btnVerLista).performClick();
        ListaUbicaciones lista = Robolectric.buildActivity(ListaUbicaciones.class,
                shadowOf(listado).getNextStartedActivity()).setup().get();
        idle();
        ListView filas = lista.findViewById(R.id.listaubicaciones);
        assertEquals("Ubicacion 1  19.2102057  -96.1426396", filas.getItemAtPosition(0));
        assertEquals("Ubicacion 2  19.205686  -96.139324", filas.getItemAtPosition(1));
        filas.performItemClick(null, 1, 1);
        Intent mapa = shadowOf(lista).getNextStartedActivity();
        // Clicking row 1 opens a geo URI built from that row's coordinates, with the package set
        // to the maps app.
        assertEquals("geo:0,0?q=19.205686,-96.139324", mapa.getDataString());
        assertEquals("com.google.android.apps.maps", mapa.getPackage());
    }

    @Test
    public void unFolioSinUbicacionesLoAvisa() {
        // ListaUbicaciones takes the folio and container as extras, so no search is needed. Folio
        // 20260103 has no locations.
        Intent sinUbicaciones = new Intent().putExtra("folio", 20260103).putExtra("conte", "CMAU3456789");
        Robolectric.buildActivity(ListaUbicaciones.class, sinUbicaciones).setup();
        idle();
        assertEquals("No se encontraron Ubicaciones", shadowOf(alerta()).getTitle().toString());
    }

    private static boolean escuchaGps(Activity pantalla) {
        // True when any location update listener is registered on the screen's LocationManager.
        return !shadowOf((LocationManager) pantalla.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty();
    }

    private static void sueltaElGpsAlCerrarse(ActivityController<? extends Activity> pantalla) {
        Activity activity = pantalla.setup().get();
        idle();
        assertTrue(escuchaGps(activity));
        pantalla.pause().stop().destroy();
        // The screen's class name is the assertion message, so a failure shows which screen kept
        // listening.
        assertFalse(activity.getClass().getSimpleName(), escuchaGps(activity));
    }

    @Test
    public void alCerrarseLasPantallasDejanDeEscucharAlGps() {
        conGps(19.2, -96.1);
        sueltaElGpsAlCerrarse(Robolectric.buildActivity(Listado.class));
        sueltaElGpsAlCerrarse(Robolectric.buildActivity(ListaUbicaciones.class,
                new Intent().putExtra("folio", 20260101).putExtra("conte", "MSKU1234565")));
        sueltaElGpsAlCerrarse(Robolectric.buildActivity(UbicaBasculas.class));
    }

    @Test
    public void elCertificadoVgmSeDescargaSoloConLaBoletaDeUnTerminado() {
        conGps(19.2, -96.1);
        Listado listado = buscar(R.id.radio_1, "20260104");
        // A fresh fix is pushed to the screen's listeners before the download is tried.
        shadowOf((LocationManager) listado.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fijo(19.21, -96.14));
        idle();
        listado.findViewById(R.id.btnDescargar).performClick();
        idle();
        DownloadManager descargas = (DownloadManager) listado.getSystemService(Context.DOWNLOAD_SERVICE);
        // The file is named after the boleta, 5002, and not after the folio.
        assertEquals("http://certificados.example:9010/VGM/Certificado_5002.pdf",
                shadowOf(shadowOf(descargas).getRequest(0)).getUri().toString());
        // After the download the button is hidden, so it cannot be pressed again on this screen.
        assertFalse(visible(listado, R.id.btnDescargar));

        Listado otraBoleta = buscar(R.id.radio_1, "20260104");
        ((EditText) otraBoleta.findViewById(R.id.idBoleta)).setText("5001");
        otraBoleta.findViewById(R.id.btnDescargar).performClick();
        idle();
        assertEquals("Al descargar el archivo", shadowOf(alerta()).getMessage().toString());
        // The request count is still 1, so the failed attempt queued nothing.
        assertEquals(1, shadowOf(descargas).getRequestCount());
    }
}
