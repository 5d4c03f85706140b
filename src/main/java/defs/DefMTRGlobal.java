package defs;

/**
 * Unlike the other definition interfaces, this one does not extend Definitions.
 */
public interface DefMTRGlobal{

    //Shared parameters with DefMTR
    //Hysteresis Parameters
    short SHOW_LUX_UI = 0;
    short SHOW_PRESENCE_UI = 1;
}
