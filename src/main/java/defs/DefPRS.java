/*
 * Declares pressure slot indexes: NAME and TYPE, then PRESSURE restarting at 0.
 */
package defs;

public interface DefPRS extends Definitions {
    //Hysteresis Parameters
    short NAME = 0;
    short TYPE = 1;





    short PRESSURE = 0;
}
