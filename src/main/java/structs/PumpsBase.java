/*
 * Pump collection: setup goes through PumpsInitializer, and new entries are PumpBase objects owned
 * by this collection.
 */
package structs;

import defs.DefPMP;

public class PumpsBase extends HvacEntityCollection implements DefPMP {

    private final byte DEFAULT_LINETYPE = 2;
    private static final byte RTT_LINETYPE = 4;

    public PumpsBase(byte dsIdx, boolean mandatory) {
        PumpsInitializer.Init(this, dsIdx, mandatory);
    }

    @Override
    protected void NewDataStruct(short idx) {
        entities.add(new PumpBase(dsIdx, idx, this));
	}
}
