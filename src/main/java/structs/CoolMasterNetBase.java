/*
 * Builds one entity, setting dsIdx, idx and its collection before handing both to
 * CoolMasterNetInitializer.Init.
 */
package structs;

import defs.DefCMN;

public class CoolMasterNetBase extends HvacEntity implements DefCMN{

    public CoolMasterNetBase(byte dsIdx, short idx, CoolMasterNetsBase cmns) {
        this.dsIdx = dsIdx;
        this.idx = idx;
        dss = cmns;
        CoolMasterNetInitializer.Init(this, cmns);
    }

}
