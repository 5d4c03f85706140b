/*
 * Index constants for the CMN PAR and VAR tables, each numbered from zero.
 */
package defs;

public interface DefCMN extends Definitions {
    //PAR
    short NAME = 0;
    short IP_ADDR = 1;
    short PORT = 2;
    short IS_FAHRENHEIT = 3;

    //VAR
    short ERR_COMM = 0;

}
