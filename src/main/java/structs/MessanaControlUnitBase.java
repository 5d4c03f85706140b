package structs;

import defs.DefMCU;

public class MessanaControlUnitBase extends HvacEntity implements DefMCU {

	public MessanaControlUnitBase(byte dsIdx, short idx, MessanaControlUnitsBase mcus) {

		this.dsIdx = dsIdx;
		this.idx = idx;
		dss = mcus;
		MessanaControlUnitInitializer.Init(this, mcus);
	}

	// Size of the data structure dsID, stored in the info fields starting at index 8
	short GetDsSize(byte dsID){
        // dsID counts from 1: dsID 1 reads index 8, and dsID 3 reads index 10.
        return info.GetShort(DSI_OPT_INFO, (short)(byte)(8+dsID-1)).GetValue();
	}
}
