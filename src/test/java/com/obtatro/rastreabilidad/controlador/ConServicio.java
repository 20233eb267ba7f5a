package com.obtatro.rastreabilidad.controlador;

import com.obtatro.rastreabilidad.objetos.ObjSesion;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import servicio.ServicioWeb;

/**
 * Base of the tests that go through the web service stand-in: starts it, runs each AsyncTask's
 * background work at once on the calling thread (its result still waits for the main looper),
 * and starts each test with no user in the session.
 */
public abstract class ConServicio {

    @BeforeClass
    public static void iniciarServicio() throws Exception {
        ServicioWeb.iniciar();
    }

    @Before
    public void tareasEnLinea() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ObjSesion.getInstance().setoUsuario(null);
    }
}
