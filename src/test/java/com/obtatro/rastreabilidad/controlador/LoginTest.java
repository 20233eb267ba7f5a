/*
 * Covers Login against the web service and Main, the screen it opens. entrar fills the user,
 * password and remember box, clicks accept and idles so the login answer is applied. Tests then
 * check the next started activity, whether Login is finishing, the session user and the message
 * label. Remembered credentials carry over to a fresh Login in the same test, so they are kept
 * outside the activity.
 */
package com.obtatro.rastreabilidad.controlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.rastreabilidad.R;
import com.obtatro.rastreabilidad.objetos.ObjSesion;
import com.obtatro.rastreabilidad.objetos.ObjUsuario;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login through the web service stand-in, and Main, the hub it opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ConServicio {

    private static Login entrar(String usuario, String clave, boolean recordar) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.txtUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(clave);
        ((CheckBox) login.findViewById(R.id.chkRecordar)).setChecked(recordar);
        login.findViewById(R.id.btnAceptar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    @Test
    public void credencialesCorrectasAbrenMainConElUsuarioEnLaSesion() {
        // A good login starts Main, finishes Login and puts the service's user data into the
        // session.
        Login login = entrar("cliente", "cliente2026", false);
        assertEquals(Main.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        ObjUsuario usuario = ObjSesion.getInstance().getoUsuario();
        assertEquals("CT", usuario.getsEntidad());
        assertEquals(15, usuario.getiIdentidad());
        assertEquals("laura.gomez@example.com", usuario.getsCorreo());
        assertEquals(3, usuario.getiRol());
    }

    @Test
    public void claveIncorrectaMuestraElMensajeDeErrorEnRojo() {
        // A wrong password shows the error in red, starts nothing and leaves the session empty.
        // ConServicio clears the session before each test.
        Login login = entrar("cliente", "equivocada", false);
        TextView mensaje = login.findViewById(R.id.lblMensaje);
        assertEquals(login.getString(R.string.mensaje_error), mensaje.getText().toString());
        assertEquals(Color.RED, mensaje.getCurrentTextColor());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(ObjSesion.getInstance().getoUsuario());
    }

    @Test
    public void usuarioOClaveVaciosSoloTomanElFoco() {
        // An empty field only takes the focus, with no message and no activity started. The user
        // is checked before the password.
        Login sinUsuario = entrar("", "cliente2026", false);
        assertTrue(sinUsuario.findViewById(R.id.txtUsuario).isFocused());
        Login sinClave = entrar("cliente", "", false);
        assertTrue(sinClave.findViewById(R.id.txtPassword).isFocused());
        for (Login login : new Login[]{sinUsuario, sinClave}) {
            assertEquals("", ((TextView) login.findViewById(R.id.lblMensaje)).getText().toString());
            assertNull(shadowOf(login).getNextStartedActivity());
        }
    }

    @Test
    public void recordarGuardaLasCredencialesParaLaSiguienteVezYSinMarcarLasBorra() {
        entrar("cliente", "cliente2026", true);
        // A new Login opened after a checked login shows the box checked and both values filled.
        Login otraVez = Robolectric.buildActivity(Login.class).setup().get();
        assertTrue(((CheckBox) otraVez.findViewById(R.id.chkRecordar)).isChecked());
        assertEquals("cliente", ((EditText) otraVez.findViewById(R.id.txtUsuario)).getText().toString());
        assertEquals("cliente2026", ((EditText) otraVez.findViewById(R.id.txtPassword)).getText().toString());

        // A later login with the box unchecked erases what was stored.
        entrar("cliente", "cliente2026", false);
        Login olvidado = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("", ((EditText) olvidado.findViewById(R.id.txtUsuario)).getText().toString());
        assertEquals("", ((EditText) olvidado.findViewById(R.id.txtPassword)).getText().toString());
    }

    @Test
    public void anonimoEntraAMainQueAbreCapturaNuevaYListado() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The txtanonimo view on Login enters Main without a user in the session.
        login.findViewById(R.id.txtanonimo).performClick();
        Intent alMain = shadowOf(login).getNextStartedActivity();
        assertTrue(login.isFinishing());
        assertNull(ObjSesion.getInstance().getoUsuario());

        Main main = Robolectric.buildActivity(Main.class, alMain).setup().get();
        main.findViewById(R.id.btnCaptura).performClick();
        Intent captura = shadowOf(main).getNextStartedActivity();
        assertEquals(Captura.class.getName(), captura.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the 0 that Main sends.
        assertEquals(0, captura.getExtras().getInt("dato", -1));
        main.findViewById(R.id.btnListado).performClick();
        assertEquals(Listado.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void salirCierraElLogin() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // The exit button only finishes the activity.
        login.findViewById(R.id.btnSalir).performClick();
        assertTrue(login.isFinishing());
    }
}
