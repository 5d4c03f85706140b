package structs;

import Info.InfoShortArray;

class HydronicSystem extends HydronicSystemBase {
    public HydronicSystem(byte dsIdx, short idx, HydronicSystems hyss) {
        super(dsIdx, idx, hyss);
    }

    public short GetHysDiffCooling() {
        return GetShort((byte) 2, (short) 60);
    }

    public short GetHysDiffHeating() {
        return GetShort((byte) 2, (short) 59);
    }

    /**
     * True only when idxENR is in this system's list and that energy resource has GetCtrl() equal
     * to 1.
     */
    boolean IsRelatedToENR(short idxENR) {
        InfoShortArray locals_idxENR = GetIdxENR();
        boolean truth = false;

        for(short i=0; (i < locals_idxENR.Size()) && !truth; i++)
            if(truth = (locals_idxENR.GetValue(i) == idxENR)) {
                EnergyResource enr = Structs.GetENR(idxENR);
                truth = truth && (enr.GetCtrl() == 1);
            }

        return truth;
    }

  InfoShortArray GetIdxENR() {
    return GetShortArray((byte)0, (short)10);
  }
  
  public short GetTargetTemp() {
	  return GetShort((byte) 4, (short) 2);
  }

}
