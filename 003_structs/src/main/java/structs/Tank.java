package structs;

import Info.InfoShortArray;

public class Tank extends TankBase {

	public Tank(byte dsIdx, short idx, Tanks tnks) {
		super(dsIdx, idx, tnks);
	}

	/**
	 * True only when idxENR is in this tank's ENR list and that resource's GetCtrl() is 1. The
	 * loop stops at the first such match.
	 */
	boolean IsRelatedToENR(short idxENR) {
		boolean truth = false; 
		InfoShortArray locals_idxENR = GetIdxENR(); 
		for (short i=0; i < locals_idxENR.Size() && !truth; i++) {
			truth = (locals_idxENR.GetValue(i) == idxENR);
			if (truth) { 
				EnergyResource enr = Structs.GetENR(idxENR); 
				truth = (truth && enr.GetCtrl() == 1); 
			}
		}
		return truth;
	}

	InfoShortArray GetIdxENR() {
		// Section 0, field 2, which Tanks marks with the first SetRW flag set.
		return GetShortArray((byte)0, (short)2);
	}

	public short GetTankDiffCooling() {
		return GetShort((byte)2, (short)23);
	}

	public short GetTankDiffHeating() {
		return GetShort((byte)2, (short)22);
	}

	public short GetTargetTemp() {
		return GetShort((byte)3, (short)1);
	}
		
}
