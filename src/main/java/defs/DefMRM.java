package defs;

//Multi Resource Module Arrays related definitions
public interface DefMRM extends Definitions {

    //Hysteresis Parameters
    short NAME = 0;
    /**
     * The index fields follow NAME and run in order from 1 to 7 without gaps.
     */
    short IDX_PMP_H = 1;
    short IDX_PMP_C = 2;
    short IDX_TNK_H = 3;
    short IDX_TNK_C = 4;
    short IDX_ENR = 5;
    short IDX_HYS_CLI = 6;
    short IDX_ATU_CLI = 7;
    // Older names of the fields above
    short OI_NAME = NAME;
    short OI_IDX_PMP_H = IDX_PMP_H;
    short OI_IDX_PMP_C = IDX_PMP_C;
    short OI_IDX_TNK_H = IDX_TNK_H;
    short OI_IDX_TNK_C = IDX_TNK_C;

    //Hysteresis controls
    short ON = 0;


    //Hysteresis measures
    short PUMP_STATE_H = 0;
    /**
     * The measure indexes restart at 0 and do not follow on from the controls.
     */
    short PUMP_STATE_C = 1;
}
