/*
 * Collection of expansions that declares its attributes on construction and creates each
 * ExpansionBase with itself as owner.
 */
package structs;

import defs.DefEXP;

public class ExpansionsBase extends HvacEntityCollection implements DefEXP {

    public ExpansionsBase(byte dsIdx, boolean global) {
        ExpansionsInitializer.Init(this, dsIdx, global);

    }

    protected void NewDataStruct(short k) {
        entities.add(new ExpansionBase(dsIdx, k, this));
    }

}
