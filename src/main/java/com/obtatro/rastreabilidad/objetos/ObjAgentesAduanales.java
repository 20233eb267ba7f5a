/*
 * Value holder pairing an int id with a name and a text flag; toString returns the name, so
 * converting the object to a string shows it.
 */
package com.obtatro.rastreabilidad.objetos;

public class ObjAgentesAduanales {
    private int iIdAA;
    private String sNombreAA, iactivo;

    public int getiIdAA() {
        return iIdAA;
    }

    public void setiIdAA(int iIdAA) {
        this.iIdAA = iIdAA;
    }

    public String getsNombreAA() {
        return sNombreAA;
    }

    public void setsNombreAA(String sNombreAA) {
        this.sNombreAA = sNombreAA;
    }

    @Override
    public String toString() {
        return sNombreAA;
    }

    /**
     * Returns iactivo, which is a String despite its i prefix, and is null until it is set.
     */
    public String getsiactivo()
    {
        return iactivo;
    }

    public void setsiactivo(String iactivo)
    {
        this.iactivo = iactivo;
    }
}
