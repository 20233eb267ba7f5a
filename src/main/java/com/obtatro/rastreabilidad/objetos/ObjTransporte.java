/*
 * Holds an int id and a name; it has no toString override, so string conversion gives Object's
 * default class-and-hash text.
 */
package com.obtatro.rastreabilidad.objetos;

public class ObjTransporte {

    private int iIdTransp;
    private String sNombreTransp;

    public int getiIdTransp() {
        return iIdTransp;
    }

    public void setiIdTransp(int iIdTransp) {
        this.iIdTransp = iIdTransp;
    }

    public String getsNombreTransp() {
        return sNombreTransp;
    }

    public void setsNombreTransp(String sNombreTransp) {
        this.sNombreTransp = sNombreTransp;
    }

}
