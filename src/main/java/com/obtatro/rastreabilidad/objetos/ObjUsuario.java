/*
 * Profile of one user: ids, role, access type, contact details, company id, an active flag and two
 * URLs. ObjLogin extends it to add a password, and ObjSesion keeps one instance as the current
 * user. Unlike ObjRegistro, its getters return fields unchanged, so any text field reads as null
 * until it is set.
 */
package com.obtatro.rastreabilidad.objetos;

public class ObjUsuario {

    /**
     * iIdentidad, iIdEmpresa and iIdControl are separate ids that this class never links or
     * checks.
     */
    private int iIdentidad;
    private int iRol;
    private String sNombre;
    /**
     * Access type is a separate int from iRol; no rule in this class ties the two together.
     */
    private int iTipoAcceso;
    private String sCorreo, sEntidad,sTelefono;
    private int iIdEmpresa;
    private String sContacto;
    /**
     * The active flag is a String despite its i prefix, so it holds text rather than a number and
     * is null until set.
     */
    private String iActivo;
    private int iIdControl;
    private String sTipoUsuario;
    private String sRFC;

    /**
     * Both URL fields are plain strings with no format check; setURLSite and setURLws store them
     * as given.
     */
    private  String URLSite;
    private String URLws;

    public int getiIdentidad() {
        return iIdentidad;
    }

    public void setiIdentidad(int iIdentidad) {
        this.iIdentidad = iIdentidad;
    }

    public String getsNombre() {
        return sNombre;
    }

    public void setsNombre(String snombre) {
        this.sNombre = snombre;
    }

    public int getiTipoAcceso() {
        return iTipoAcceso;
    }

    public void setiTipoAcceso(int iTipoAcceso) {
        this.iTipoAcceso = iTipoAcceso;
    }

    public String getsCorreo() {
        return sCorreo;
    }

    public void setsCorreo(String sCorreo) {
        this.sCorreo = sCorreo;
    }

    public int getiIdEmpresa() {
        return iIdEmpresa;
    }

    public void setiIdEmpresa(int iIdEmpresa) {
        this.iIdEmpresa = iIdEmpresa;
    }

    public String getsContacto() {
        return sContacto;
    }

    public void setsContacto(String sContacto) {
        this.sContacto = sContacto;
    }

    public String getiActivo() {
        return iActivo;
    }

    public void setiActivo(String iActivo) {
        this.iActivo = iActivo;
    }

    public int getiRol() {
        return iRol;
    }

    public void setiRol(int iRol) {
        this.iRol = iRol;
    }

    public String getsEntidad() {
        return sEntidad;
    }

    public void setsEntidad(String sEntidad) {
        this.sEntidad = sEntidad;
    }
    public String getsTelefono() {
        return sTelefono;
    }

    public void setsTelefono(String sTelefono) {
        this.sTelefono = sTelefono;
    }

    public int getiIdControl() {
        return iIdControl;
    }

    public void setiIdControl(int iIdControl) {
        this.iIdControl = iIdControl;
    }

    public String getsTipoUsuario() {
        return sTipoUsuario;
    }

    public void setsTipoUsuario(String sTipoUsuario) {
        this.sTipoUsuario = sTipoUsuario;
    }

    public String getsRFC() {
        return sRFC;
    }

    public void setsRFC(String sRFC) {
        this.sRFC = sRFC;
    }

    public  String getURLSite()
    {
        return URLSite;
    }
    public void setURLSite(String URLSite)
    {
        this.URLSite = URLSite;
    }

    public String getURLws()
    {
        return URLws;
    }

    public void setURLws(String URLws)
    {
        this.URLws = URLws;
    }
}
