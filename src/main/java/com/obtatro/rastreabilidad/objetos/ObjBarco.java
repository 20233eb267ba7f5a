/*
 * Holds an int id and a name for one barco record.
 */
package com.obtatro.rastreabilidad.objetos;

public class ObjBarco {

    private int iBarco;
    private String sNombreBCO;

    public int getiBarco() {
        return iBarco;
    }

    public void setiBarco(int iBarco) {
        this.iBarco = iBarco;
    }

    /**
     * Maps a name that was never set (null) to the empty string, so callers can use it without a
     * null check.
     */
    public String getsNombreBCO() {
        return sNombreBCO == null ? "" : sNombreBCO;
    }

    public void setsNombreBCO(String sNombreBCO) {
        this.sNombreBCO = sNombreBCO;
    }
}
