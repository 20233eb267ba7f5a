/*
 * Extends ObjUsuario with a password; its only constructor requires the password, so there is no
 * no-argument constructor.
 */
package com.obtatro.rastreabilidad.objetos;

public class ObjLogin extends ObjUsuario {

    private String sPassword;

    public ObjLogin(String sPassword) {
        this.sPassword = sPassword;
    }

    public String getsPassword() {
        return sPassword;
    }

    public void setsPassword(String sPassword) {
        this.sPassword = sPassword;
    }
}
