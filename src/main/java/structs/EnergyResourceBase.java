/*
 * One energy resource entity that stores its index and owning collection, with defaults copied in
 * at construction; FSM enumerates seventeen named states.
 */
package structs;

import defs.DefENR;

public class EnergyResourceBase extends HvacEntity implements DefENR {
    public enum FSM {
        STANDBY, DV_OPEN, PUMP_ON, ON, PUMP_OFF, DV_CLOSE, DHW_DV_OPEN, DHW_ON, DHW_DV_CLOSE, ON_1ST_STAGE, ON_2ND_STAGE, ON_BACKUP, MIN_ON, MIN_ON_MS, DHW_PUMP_ON, DHW_PUMP_OFF, DV_SHARED_LATCH
    }
	
    public EnergyResourceBase(byte dsIdx, short idx, EnergyResourcesBase enrs) {
        this.dsIdx = dsIdx;
        this.idx   = idx;
        this.dss   = enrs;
        EnergyResourceInitializer.Init(this, enrs);
    }
}
