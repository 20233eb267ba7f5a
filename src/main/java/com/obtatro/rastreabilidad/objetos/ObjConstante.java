/*
 * Role codes as int constants with the distinct values 2, 3, 4 and 5.
 */
package com.obtatro.rastreabilidad.objetos;

public class ObjConstante {
    // ESTATUS POR TIPO DE USUARIO
    public static final int ROL_ADMINISTRADOR = 2;
    public static final int ROL_OPERADOR = 3;
    public static final int ROL_ANONIMO = 4;
    public static final int ROL_OBTATRO = 5;
}
