/*
 * Drives Captura through Robolectric against the web service that ConServicio starts for the
 * class. Each test types into fields, picks catalog rows and spinner positions, and clicks save.
 * After every action the helpers idle the main looper, so results posted there are applied before
 * anything is asserted. Outcomes are checked three ways: the alert dialogs shown, the record read
 * back with WSAplicacion.mPreRegistro, and side effects. Those side effects are new entries in
 * ServicioWeb.BANDEJA and requests queued on the shadow DownloadManager. BANDEJA is measured as a
 * before/after difference, so entries left by other tests do not count.
 */
package com.obtatro.rastreabilidad.controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obtatro.rastreabilidad.R;
import com.obtatro.rastreabilidad.modelo.WSAplicacion;
import com.obtatro.rastreabilidad.objetos.ObjLogin;
import com.obtatro.rastreabilidad.objetos.ObjRegistro;
import com.obtatro.rastreabilidad.objetos.ObjSesion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import servicio.ServicioWeb;

/** A new pre-capture and additions to the catalogs, through the web service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CapturaTest extends ConServicio {

    /**
     * setup() takes the activity through create, start and resume, and "dato" 0 opens it for a new
     * record. The idle lets the catalog loads finish before a test reads the lists.
     */
    private static Captura nueva() {
        Captura captura = Robolectric.buildActivity(Captura.class, new Intent().putExtra("dato", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return captura;
    }

    /**
     * This only sets the text. Any filter it triggers may still be pending, which elegir waits
     * for.
     */
    private static void escribir(Captura captura, int campo, String texto) {
        ((EditText) captura.findViewById(campo)).setText(texto);
    }

    /** Types into a catalog's field and picks the first row of its list once the filter has run. */
    private static void elegir(Captura captura, int campo, int lista, String texto) throws InterruptedException {
        escribir(captura, campo, texto);
        ListView opciones = captura.findViewById(lista);
        // The wait is capped at 5 seconds. If row 0 never matches, the loop ends and row 0 is
        // clicked anyway, so a later assertion fails instead of the test hanging.
        long limite = SystemClock.uptimeMillis() + 5000;
        // Each pass sleeps 10 ms and idles the looper so filter results posted to it are applied.
        // For example, after typing "Golfo" the click waits until the first row contains "Golfo".
        while (!((String) opciones.getItemAtPosition(0)).contains(texto) && SystemClock.uptimeMillis() < limite) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Position 0 is clicked with a null view and id 0; only the position identifies the row.
        opciones.performItemClick(null, 0, 0);
    }

    private static void seleccionar(Captura captura, int combo, int posicion) {
        ((Spinner) captura.findViewById(combo)).setSelection(posicion);
        // The idle lets the spinner's selection callback, which is posted, run before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String alerta() {
        // Only the newest alert is read, so each check must come right after the action that shows
        // it.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void guardar(Captura captura) {
        captura.findViewById(R.id.btnGuardarCap).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void nuevaPrecapturaLlegaAlServicioConCorreoSmsYPdf() throws Exception {
        // These are the credentials LoginTest logs in with, so the session holds the client whose
        // iIdentidad is 15. The saved record's iClie is later checked against that value.
        ObjLogin cliente = new ObjLogin("cliente2026");
        cliente.setsNombre("cliente");
        ObjSesion.getInstance().setoUsuario(new WSAplicacion().mLoginWS(cliente));
        Captura captura = nueva();
        escribir(captura, R.id.txtBooking, "BK-7001");
        escribir(captura, R.id.txtContenedor, "TCLU7000017");
        escribir(captura, R.id.txtSellos, "SL-7001");
        escribir(captura, R.id.txtTara, "3700");
        escribir(captura, R.id.txtEmail, "logistica@example.com");
        escribir(captura, R.id.txtTelefono, "2291007001");
        escribir(captura, R.id.txtPlaca, "XT70017");
        elegir(captura, R.id.txtNaviera, R.id.listNaviera, "Golfo");
        // Position 0 counts as no choice, as the validation test shows, so position 2 is a real
        // unit and is read back as iTipoTR 2.
        seleccionar(captura, R.id.cbxUnidad, 2);
        elegir(captura, R.id.txtTerminal, R.id.listerminal, "Norte");
        // Position 2 of the size spinner is read back as sDimens "40".
        seleccionar(captura, R.id.cbxDimensiones, 2);
        // The agent added here supplies the record's iPate 7788, and its name appears in the mail
        // body.
        agregar(captura, R.id.listAgenteA, "7788", "Agencia del Golfo");
        // The outbox size is taken just before saving, so only this save's messages are counted.
        int correos = ServicioWeb.BANDEJA.size();
        guardar(captura);

        String guardado = null;
        // Every dialog shown is scanned and the last "Registro guardado" message is kept. The
        // latest alert may not be that one, because the agent dialog's confirmation is also in the
        // list.
        for (Dialog dialogo : ShadowDialog.getShownDialogs()) {
            CharSequence mensaje = shadowOf((AlertDialog) dialogo).getMessage();
            guardado = mensaje.toString().startsWith("Registro guardado") ? mensaje.toString() : guardado;
        }
        // The folio is the eight digits after "#Folio " and before a space. For example, "...
        // #Folio 20260105 ..." gives group(1) "20260105".
        Matcher folio = Pattern.compile("#Folio (\\d{8}) ").matcher(guardado);
        assertTrue(guardado, folio.find());
        // The record is read back by folio through the same service call the app uses, with the
        // other arguments empty.
        ObjRegistro registro = new WSAplicacion().mPreRegistro(null, folio.group(1), "", "");
        assertEquals("TCLU7000017", registro.getsContenedor());
        assertEquals("BK-7001", registro.getsBooking());
        assertEquals(2, registro.getiNava());
        assertEquals(1, registro.getiReci());
        assertEquals(2, registro.getiTipoTR());
        assertEquals("40", registro.getsDimens());
        assertEquals(7788, registro.getiPate());
        assertEquals(15, registro.getiClie());
        // A new pre-capture is stored with iEstado 0.
        assertEquals(0, registro.getiEstado());

        // The save added exactly two messages: first the mail to the typed address, then the SMS
        // to the typed phone. Both carry the folio.
        List<String> enviados = ServicioWeb.BANDEJA.subList(correos, ServicioWeb.BANDEJA.size());
        assertEquals(2, enviados.size());
        assertTrue(enviados.get(0).startsWith("CORREO para logistica@example.com"));
        assertTrue(enviados.get(0).contains("Folio:</span></td><td>" + folio.group(1)));
        assertTrue(enviados.get(0).contains("A. Aduanal:</span></td><td>Agencia del Golfo</td>"));
        assertTrue(enviados.get(1).startsWith("SMS para 2291007001 | ORDEN DE PESADA, Folio: " + folio.group(1)));

        // Exactly one download is queued, for the PDF named after the folio.
        DownloadManager descargas = (DownloadManager) captura.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(descargas).getRequestCount());
        assertEquals("http://servidor.example:9010/PDF/" + folio.group(1) + ".pdf",
                shadowOf(shadowOf(descargas).getRequest(0)).getUri().toString());
        // After a save the form clears the container but keeps the booking.
        assertEquals("", ((TextView) captura.findViewById(R.id.txtContenedor)).getText().toString());
        assertEquals("BK-7001", ((TextView) captura.findViewById(R.id.txtBooking)).getText().toString());
    }

    /** Picks a one-word item of a catalog's list and saves the add dialog. */
    private static void agregar(Captura captura, int lista, String patente, String nombre) {
        ((ListView) captura.findViewById(lista)).performItemClick(null, 0, 0);
        // The add dialog reuses the ids username and password: the first field takes the patente,
        // the second the name.
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialogo.findViewById(R.id.username)).setText(patente);
        ((EditText) dialogo.findViewById(R.id.password)).setText(nombre);
        // The idle after the positive button lets the add result reach the screen before the
        // caller reads the alert.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void navieraAgregadaSeListaEnLaSiguienteCarga() {
        Captura captura = nueva();
        // A naviera is added with an empty patente. After the add, the field shows the new name
        // and the reloaded list ends with it.
        agregar(captura, R.id.listNaviera, "", "Naviera Caribe");
        assertEquals("Agente Naviero registrado con éxito", alerta());
        assertEquals("Naviera Caribe", ((TextView) captura.findViewById(R.id.txtNaviera)).getText().toString());
        ListView recargada = captura.findViewById(R.id.listNaviera);
        // Rows have the form "<id> <name>", hence the check on the suffix.
        assertTrue(((String) recargada.getItemAtPosition(recargada.getCount() - 1)).endsWith(" Naviera Caribe"));

        // A fresh Captura lists the naviera too, so the service stored it rather than the screen
        // keeping it locally.
        ListView navieras = nueva().findViewById(R.id.listNaviera);
        String ultima = (String) navieras.getItemAtPosition(navieras.getCount() - 1);
        assertTrue(ultima, ultima.matches("\\d+ Naviera Caribe"));
    }

    @Test
    public void elCodigoDeLaRespuestaEligeElMensajeDelCatalogo() {
        Captura captura = nueva();
        // Patente 3210 already exists in the service's data, so the response code selects the
        // duplicate message.
        agregar(captura, R.id.listAgenteA, "3210", "Agencia Repetida");
        assertEquals("El Agente aduanal ya existe, verificar la patente", alerta());
        agregar(captura, R.id.listAgenteA, "4455", "Agencia Nueva");
        assertEquals("Agente Aduanal agregado con éxito", alerta());
        assertEquals("Agencia Nueva", ((TextView) captura.findViewById(R.id.txtAgenteA)).getText().toString());
        // Barcos, like navieras, are added with an empty patente.
        agregar(captura, R.id.listBarco, "", "Brisa del Norte");
        assertEquals("Barco registrado con éxito", alerta());
        assertEquals("Brisa del Norte", ((TextView) captura.findViewById(R.id.txtBarco)).getText().toString());
    }

    @Test
    public void lasRevisionesAvisanEnElOrdenDeLaPantallaYNoEnvianNada() throws Exception {
        Captura captura = nueva();
        int correos = ServicioWeb.BANDEJA.size();
        // Each row holds a field id, the message shown while that field is empty, and the value
        // then typed in. The row order must match the order in which the screen checks its fields.
        // With no user in the session, the contact name is checked first; the logged-in test saves
        // without it.
        Object[][] campos = {
                {R.id.txtanonimo, "Introducir el nombre del Contacto", "Ana Ruiz"},
                {R.id.txtBooking, "Por favor introducir el Booking", "BK-7002"},
                {R.id.txtContenedor, "Por favor introducir el Numero de Contenedor", "TCLU7000022"},
                {R.id.txtSellos, "Por favor introducir el Sello de Contenedor", "SL-7002"},
                {R.id.txtTara, "Por favor introducir la Tara de Contenedor", "3650"},
                {R.id.txtEmail, "Por favor introducir E-Mail", "ana.ruiz@example.com"},
                {R.id.txtTelefono, "Por favor introducir Cel a 10 Digitos", "2291007002"}};
        // Each pass saves with the current field still empty, expects that field's message, and
        // then fills it so the next save reaches the following check.
        for (Object[] campo : campos) {
            guardar(captura);
            assertEquals(campo[1], alerta());
            escribir(captura, (Integer) campo[0], (String) campo[2]);
        }
        guardar(captura);
        assertEquals("Por favor Seleccionar un Agente Naviero", alerta());
        elegir(captura, R.id.txtNaviera, R.id.listNaviera, "Atlántico");
        guardar(captura);
        assertEquals("Por favor Seleccionar un Transporte", alerta());
        seleccionar(captura, R.id.cbxUnidad, 1);
        guardar(captura);
        assertEquals("Por favor Seleccionar un Recinto fiscal", alerta());
        elegir(captura, R.id.txtTerminal, R.id.listerminal, "Sur");
        guardar(captura);
        // The size spinner is never set, so no save in this test passes its checks.
        assertEquals("Por favor Seleccionar Tamaño del Contenedor", alerta());

        // None of the failed saves sent a message or queued a download.
        assertEquals(correos, ServicioWeb.BANDEJA.size());
        DownloadManager descargas = (DownloadManager) captura.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(descargas).getRequestCount());
    }

    @Test
    public void escribirAntesDeQueLleguenLosCatalogosNoCierraLaPantalla() throws Exception {
        // create() alone leaves the activity unstarted, so the catalog lists are not loaded yet
        // while the fields receive text.
        Captura captura = Robolectric.buildActivity(Captura.class, new Intent().putExtra("dato", 0)).create().get();
        for (int campo : new int[]{R.id.txtTerminal, R.id.txtNaviera, R.id.txtAgenteA, R.id.txtBarco}) {
            escribir(captura, campo, "Nor");
        }
        // Typing "Nor" into all four catalog fields fires their filters before any list exists.
        // The test then only needs the screen to survive and a later pick to work.
        shadowOf(Looper.getMainLooper()).idle();
        elegir(captura, R.id.txtTerminal, R.id.listerminal, "Norte");
        // Only the suffix is checked, since the picked row's text may carry a prefix before the
        // name.
        assertTrue(((TextView) captura.findViewById(R.id.txtTerminal)).getText().toString().endsWith("Norte"));
    }

    @Test
    public void unCorreoMalEscritoAvisaAlSalirDelCampo() {
        Captura captura = nueva();
        EditText correo = captura.findViewById(R.id.txtEmail);
        correo.requestFocus();
        // The address has no dot after the at sign, and the check runs when focus leaves the
        // field.
        correo.setText("logistica@example");
        captura.findViewById(R.id.txtTelefono).requestFocus();
        AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Por favor ingrese correctamente el o las direcciones de correo", alerta());

        correo.requestFocus();
        correo.setText("logistica@example.com");
        captura.findViewById(R.id.txtTelefono).requestFocus();
        // A valid address shows no new dialog, so the latest alert is still the first one.
        assertSame(aviso, ShadowAlertDialog.getLatestAlertDialog());
    }
}
