/*
 * Single shared holder for the current ObjUsuario and ObjRegistro, created once when the class
 * loads; every getInstance call returns that same object.
 */
package com.obtatro.rastreabilidad.objetos;

public class ObjSesion {

    private static final ObjSesion ourInstance = new ObjSesion();

    public static ObjSesion getInstance() {
        return ourInstance;
    }

    /**
     * Private, so no other instance can be made.
     */
    private ObjSesion() {

    }

    private ObjUsuario oUsuario;
    private ObjRegistro oRegistro;

    public ObjUsuario getoUsuario() {
        return oUsuario;
    }

    public void setoUsuario(ObjUsuario oUsuario) {
        this.oUsuario = oUsuario;
    }

    public ObjRegistro getoRegistro() {
        return oRegistro;
    }

    public void setoRegistro(ObjRegistro oRegistro) {
        this.oRegistro = oRegistro;
    }
}
