/*
 * Robolectric tests that start each information screen and check what it shows and how it leaves.
 * The content screens go through muestraYCierra, which checks the HTML loaded into the screen's
 * WebView and then clicks the screen's toolbar. Seguridad's links and the weighbridge images are
 * clicked one by one, and each must queue one ACTION_VIEW intent for its PDF or map point.
 */
package com.obtatro.rastreabilidad.controlador;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.obtatro.rastreabilidad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The information screens, Seguridad and the weighbridges' locations. */
@RunWith(RobolectricTestRunner.class)
public class PantallasInformacionTest {

    /**
     * Builds the screen through setup (create, start, resume). Then it reads the WebView with id
     * web and clicks the view with id barra. The test passes only if that toolbar view itself has
     * a click listener that finishes the activity.
     */
    private static void muestraYCierra(Class<? extends Activity> pantalla, int web, String texto, int barra) {
        Activity activity = Robolectric.buildActivity(pantalla).setup().get();
        // getLastLoadData records only loadData calls. A screen that fills its WebView another way
        // leaves this null, and the next line fails with a NullPointerException.
        ShadowWebView.LoadData cargado = shadowOf((WebView) activity.findViewById(web)).getLastLoadData();
        assertTrue(cargado.data.contains(texto));
        // The mime type is compared as an exact string, so the charset and its spacing must match
        // too.
        assertEquals("text/html; charset=utf-8", cargado.mimeType);
        activity.findViewById(barra).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cadaPantallaMuestraSusTextosYSuBarraLaCierra() {
        muestraYCierra(MenuEmpresa.class, R.id.webView, "25 años de experiencia", R.id.barraempresa);
        muestraYCierra(MenuInfra.class, R.id.webViewinfra1, "3 básculas de ruta federal", R.id.barrainfra);
        muestraYCierra(MenuServicios.class, R.id.webViewServ3, "Primera pesada", R.id.barraservicios);
        muestraYCierra(MenuDirectorio.class, R.id.webViewServ1, "personal operativo", R.id.barradirectorio);
        muestraYCierra(MenuSeguridad.class, R.id.webViewSegu2, "Calibraciones", R.id.barraseguridad);

        // This screen is checked by its toolbar title only, with no WebView text.
        MenuMisionVision mision = Robolectric.buildActivity(MenuMisionVision.class).setup().get();
        Toolbar barra = mision.findViewById(R.id.barramisionvision);
        assertEquals("Misión y Visión", barra.getTitle().toString());
        barra.performClick();
        assertTrue(mision.isFinishing());
    }

    @Test
    public void cadaEnlaceDeSeguridadAbreSuPdf() {
        MenuSeguridad seguridad = Robolectric.buildActivity(MenuSeguridad.class).setup().get();
        // enlaces and documentos pair up by index. For example, i = 6 pairs CertificadoB2 with
        // CertifCalibracionOfB2.pdf, so a new link needs an entry in both arrays.
        int[] enlaces = {R.id.DictamenB2, R.id.DictamenB3, R.id.DictamenB4, R.id.DictamenB5, R.id.DictamenB6,
                R.id.DictamenB7, R.id.CertificadoB2, R.id.CertificadoB3, R.id.CertificadoB7};
        String[] documentos = {"DictamenVOB2", "DictamenVOB3", "DictamenVOB4", "DictamenVOB5", "DictamenVOB6",
                "DictamenVOB7", "CertifCalibracionOfB2", "CertifCalibracionOfB3", "CertifCalibracionOfB7"};
        for (int i = 0; i < enlaces.length; i++) {
            seguridad.findViewById(enlaces[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // click. A click that starts nothing gives null here.
            Intent abierto = shadowOf(seguridad).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, abierto.getAction());
            assertEquals("http://docs.example/infra/" + documentos[i] + ".pdf", abierto.getDataString());
        }
    }

    @Test
    public void cadaBasculaAbreGoogleMapsEnSusCoordenadasYSePideLaUbicacion() {
        UbicaBasculas ubica = Robolectric.buildActivity(UbicaBasculas.class).setup().get();
        // The location permission must already have been requested by the time setup returns.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(ubica).getLastRequestedPermission().requestedPermissions);
        assertEquals("text/html; charset=utf-8",
                shadowOf((WebView) ubica.findViewById(R.id.webViewlocaliza2)).getLastLoadData().mimeType);
        // Images and coordinates pair up by index. For example, imglocaliza1 must open
        // geo:0,0?q=19.225696,-96.19625, and the package check ties every intent to Google Maps.
        int[] imagenes = {R.id.imglocaliza1, R.id.imglocaliza2, R.id.imglocaliza3, R.id.imglocaliza4, R.id.imglocaliza5};
        String[] lugares = {"19.225696,-96.19625", "19.2102057,-96.1426396", "19.206769,-96.141812",
                "19.205686,-96.139324", "19.204645,-96.140502"};
        for (int i = 0; i < imagenes.length; i++) {
            ubica.findViewById(imagenes[i]).performClick();
            Intent mapa = shadowOf(ubica).getNextStartedActivity();
            assertEquals("geo:0,0?q=" + lugares[i], mapa.getDataString());
            assertEquals("com.google.android.apps.maps", mapa.getPackage());
        }
        ubica.findViewById(R.id.barralocalizacion).performClick();
        assertTrue(ubica.isFinishing());
    }
}
