/*
 * A single floor warmer area that stores its indices and its owning collection, then fills its
 * values from that collection.
 */
package structs;

import defs.DefFWA;

public class FloorWarmerAreaBase extends HvacEntity implements DefFWA {
    public FloorWarmerAreaBase(byte dsIdx, short idx, FloorWarmerAreasBase fwas) {
        this.dsIdx = dsIdx;
        this.idx = idx;
        this.dss = fwas;
        FloorWarmerAreaInitializer.Init(this, fwas);
    }
}
