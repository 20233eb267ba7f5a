/*
 * Holds an int id and a terminal name.
 */
package com.obtatro.rastreabilidad.objetos;

public class ObjTerminales {

    private int iIdTerminal;
    private String sNombreTerminal;

    public int getiIdTerminal() {
        return iIdTerminal;
    }

    public void setiIdTerminal(int iIdTerminal) {
        this.iIdTerminal = iIdTerminal;
    }

    public String getsNombreTerminal() {
        return sNombreTerminal;
    }

    public void setsNombreTerminal(String sNombreTerminal) {
        this.sNombreTerminal = sNombreTerminal;
    }

    /**
     * Converting the object to a string shows the terminal name; the result is null if the name
     * was never set.
     */
    @Override
    public String toString() {
        return sNombreTerminal;
    }
}
