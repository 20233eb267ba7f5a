/*
 * Opens Mainmenu the way the launcher does: it gets the package's launch intent, checks that it
 * targets Mainmenu and builds the activity from it. One test then walks the drawer items, the two
 * document links, the floating mail button and both buttons of the about dialog. After each action
 * it reads the intent Mainmenu started. Unlike the other tests this class does not extend
 * ConServicio, since nothing here calls the web service.
 */
package com.obtatro.rastreabilidad.controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;

import com.obtatro.rastreabilidad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home screen, started from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class MainmenuTest {

    private Mainmenu abrirDesdeElLanzador() {
        Context contexto = RuntimeEnvironment.getApplication();
        Intent lanzador = contexto.getPackageManager().getLaunchIntentForPackage(contexto.getPackageName());
        // The check fails if the manifest's launcher entry points to another activity.
        assertEquals(Mainmenu.class.getName(), lanzador.getComponent().getClassName());
        return Robolectric.buildActivity(Mainmenu.class, lanzador).setup().get();
    }

    @Test
    public void elMenuLateralLosEnlacesElCorreoYAcercaDeAbrenLoSuyo() {
        Mainmenu menu = abrirDesdeElLanzador();
        NavigationView lateral = menu.findViewById(R.id.nav_view);
        // This array and pantallas are read in parallel, so the item at index i must open the
        // screen at index i.
        int[] opciones = {R.id.nav_empresa, R.id.nav_visionmision, R.id.nav_infra, R.id.nav_seguridad,
                R.id.nav_servicio, R.id.nav_directorio, R.id.nav_login, R.id.nav_ubicacion};
        Class<?>[] pantallas = {MenuEmpresa.class, MenuMisionVision.class, MenuInfra.class, MenuSeguridad.class,
                MenuServicios.class, MenuDirectorio.class, Login.class, UbicaBasculas.class};
        for (int i = 0; i < opciones.length; i++) {
            lateral.getMenu().performIdentifierAction(opciones[i], 0);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own item started.
            assertEquals(pantallas[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        menu.findViewById(R.id.avisoprivacidad).performClick();
        Intent aviso = shadowOf(menu).getNextStartedActivity();
        // Both links open a PDF with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, aviso.getAction());
        assertEquals("http://portal.example/Avisos/aviso_privacidad.pdf", aviso.getDataString());
        menu.findViewById(R.id.tarifasoficiales).performClick();
        assertEquals("http://portal.example/servicios/TARIFAS.pdf", shadowOf(menu).getNextStartedActivity().getDataString());

        menu.findViewById(R.id.fab).performClick();
        Intent selector = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        // The floating button wraps an ACTION_SEND mail in a chooser, passed under EXTRA_INTENT.
        Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertEquals("Información del pesaje", correo.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(menu).clickMenuItem(R.id.acercade);
        // The about dialog's positive button opens the manual PDF.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://portal.example/Avisos/ManualApp.pdf", shadowOf(menu).getNextStartedActivity().getDataString());
        shadowOf(menu).clickMenuItem(R.id.acercade);
        // The about dialog is opened again, and its negative button finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(menu.isFinishing());
    }
}
