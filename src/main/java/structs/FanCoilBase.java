/*
 * Sets dsIdx, idx and dss, then fills its values from the collection's defaults.
 */
package structs;

import defs.DefFNC;

class FanCoilBase extends HvacEntity implements DefFNC{
    
    public FanCoilBase(byte dsIdx, short idx, FanCoilsBase fcus){
        this.dsIdx = dsIdx;
        this.idx = idx;
        dss = fcus;
        
        FanCoilInitializer.Init(this, fcus);
    }
}
