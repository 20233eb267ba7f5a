/*
 * Flat holder for one registro: int ids and codes plus text fields for dates, plates, seal,
 * booking and several names. Every field starts at its Java default and changes only through its
 * setter, and no setter checks or converts its input. Most String getters turn null into the empty
 * string, so a new object yields empty text rather than null for nearly every text field.
 */
package com.obtatro.rastreabilidad.objetos;

public class ObjRegistro {

    /**
     * Every int field is 0 when never set, so a value of 0 cannot be told apart from an unset one.
     */
    private int iIdfolio, iCodCtrl, iReci, iPate, iNava, iVgm, iClie, iBarco, iBoleta, iEstado, iTipoTR, iTaraConte, iSizeConte
            ;
    /**
     * String fields start as null; each of their getters except getsContenedor returns the empty
     * string in that case.
     */
    private String sFechaHora, sPlacasTr, sMails, sContenedor, sMerca, sExpor, sSello, sBooking, sDimens,
            sCelular, sNombreTER, sNombreAAD, sNombreNAV, sNombreTRA, sNombreBCO, sRutaQR, sContacto ;


    public int getiIdfolio() {
        return iIdfolio;
    }

    public void setiIdfolio(int iIdfolio) {
        this.iIdfolio = iIdfolio;
    }

    public int getiCodCtrl() {
        return iCodCtrl;
    }

    public void setiCodCtrl(int iCodCtrl) {
        this.iCodCtrl = iCodCtrl;
    }

    public int getiReci() {
        return iReci;
    }

    public void setiReci(int iReci) {
        this.iReci = iReci;
    }

    /**
     * Date and time are kept as text exactly as set; nothing here parses or checks the format, and
     * an unset value reads as empty.
     */
    public String getsFechaHora() {
        return sFechaHora == null ? "" : sFechaHora;
    }

    public void setsFechaHora(String sFechaHora) {
        this.sFechaHora = sFechaHora;
    }

    public int getiPate() {
        return iPate;
    }

    public void setiPate(int iPate) {
        this.iPate = iPate;
    }

    public int getiNava() {
        return iNava;
    }

    public void setiNava(int iNava) {
        this.iNava = iNava;
    }

    public int getiTipoTR() {
        return iTipoTR;
    }

    public void setiTipoTR(int iTipoTR) {
        this.iTipoTR = iTipoTR;
    }

    public String getsPlacasTr() {
        return sPlacasTr == null ? "" : sPlacasTr;
    }

    public void setsPlacasTr(String sPlacasTr) {
        this.sPlacasTr = sPlacasTr;
    }

    public String getsMails() {
        return sMails == null ? "" : sMails;
    }

    /**
     * The whole mail string is stored as one value; no splitting or address validation happens
     * here.
     */
    public void setsMails(String sMails) {
        this.sMails = sMails;
    }

    /**
     * Unlike the other text getters, this returns the raw field, so it yields null until
     * setsContenedor is called.
     */
    public String getsContenedor() {
        return sContenedor;
    }

    public void setsContenedor(String sContenedor) {
        this.sContenedor = sContenedor;
    }

    public int getiTaraConte() {
        return iTaraConte;
    }

    /**
     * Stored as a plain int with no range check; negative values are kept as given.
     */
    public void setiTaraConte(int iTaraConte) {
        this.iTaraConte = iTaraConte;
    }

    public int getiSizeConte() {
        return iSizeConte;
    }

    public void setiSizeConte(int iSizeConte) {
        this.iSizeConte = iSizeConte;
    }

    public String getsMerca() {
        return sMerca == null ? "" : sMerca;
    }

    public void setsMerca(String sMerca) {
        this.sMerca = sMerca;
    }

    public String getsExpor() {
        return sExpor == null ? "" : sExpor;
    }

    public void setsExpor(String sExpor) {
        this.sExpor = sExpor;
    }

    public int getiEstado() {
        return iEstado;
    }

    /**
     * Any int is accepted; the state value is not checked against a fixed set here.
     */
    public void setiEstado(int iEstado) {
        this.iEstado = iEstado;
    }

    public String getsSello() {
        return sSello == null ? "" : sSello;
    }

    public void setsSello(String sSello) {
        this.sSello = sSello;
    }

    public String getsBooking() {
        return sBooking == null ? "" : sBooking;
    }

    public void setsBooking(String sBooking) {
        this.sBooking = sBooking;
    }

    public int getiVgm() {
        return iVgm;
    }

    public void setiVgm(int iVgm) {
        this.iVgm = iVgm;
    }

    public String getsDimens() {
        return sDimens == null ? "" : sDimens;
    }

    public void setsDimens(String sDimens) {
        this.sDimens = sDimens;
    }

    public int getiClie() {
        return iClie;
    }

    public void setiClie(int iClie) {
        this.iClie = iClie;
    }

    /**
     * Holds only the id; the text in sNombreBCO is set separately, and this class does not keep
     * the two in sync.
     */
    public int getiBarco() {
        return iBarco;
    }

    public void setiBarco(int iBarco) {
        this.iBarco = iBarco;
    }

    public int getiBoleta() {
        return iBoleta;
    }

    public void setiBoleta(int iBoleta) {
        this.iBoleta = iBoleta;
    }

    public String getsCelular() {
        return sCelular == null ? "" : sCelular;
    }

    public void setsCelular(String sCelular) {
        this.sCelular = sCelular;
    }

    public String getsNombreTER() {
        return sNombreTER == null ? "" : sNombreTER;
    }

    public void setsNombreTER(String sNombreTER) {
        this.sNombreTER = sNombreTER;
    }

    public String getsNombreAAD() {
        return sNombreAAD == null ? "" : sNombreAAD;
    }

    public void setsNombreAAD(String sNombreAAD) {
        this.sNombreAAD = sNombreAAD;
    }

    public String getsNombreNAV() {
        return sNombreNAV == null ? "" : sNombreNAV;
    }

    public void setsNombreNAV(String sNombreNAV) {
        this.sNombreNAV = sNombreNAV;
    }

    public String getsNombreTRA() {
        return sNombreTRA == null ? "" : sNombreTRA;
    }

    public void setsNombreTRA(String sNombreTRA) {
        this.sNombreTRA = sNombreTRA;
    }

    public String getsNombreBCO() {
        return sNombreBCO == null ? "" : sNombreBCO;
    }

    public void setsNombreBCO(String sNombreBCO) {
        this.sNombreBCO = sNombreBCO;
    }

    /**
     * An unset QR path reads as the empty string, so an empty result means either no path was set
     * or an empty one was.
     */
    public String getsRutaQR() {
        return sRutaQR == null ? "" : sRutaQR;
    }

    public void setsRutaQR(String sRutaQR) {
        this.sRutaQR = sRutaQR;
    }

    public String getsContacto() {
        return sContacto == null ? "" : sContacto;
    }

    public void setsContacto(String sContacto) {
        this.sContacto = sContacto;
    }
}
