/*
 * Result holder with the same shape as ObjPreRegistro: a code, a message and an int folio id,
 * whose text getters return the empty string instead of null.
 */
package com.obtatro.rastreabilidad.objetos;

public class ObjUbicacion {
    private String sCod, sMsj;
    private int iIdfol;

    public String getssCod() {
        return sCod == null ? "" : sCod;
    }

    public void setssCod(String sCod) {
        this.sCod = sCod;
    }

    public String getssMsj() {
        return sMsj == null ? "" : sMsj;
    }

    public void setssMsj(String sMsj) {
        this.sMsj = sMsj;
    }

    public int getiIdfol() {
        return iIdfol;
    }

    public void setiIdfol(int iIdfol) {
        this.iIdfol = iIdfol;
    }


}
