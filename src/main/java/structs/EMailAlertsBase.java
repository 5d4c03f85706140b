/*
 * Collection of e-mail alerts that declares its attributes on construction and builds each entity
 * with itself as owner.
 */
package structs;

import defs.DefEMA;

public class EMailAlertsBase extends HvacEntityCollection implements DefEMA {

    public EMailAlertsBase(byte dsIdx, boolean global) {
        EMailAlertsInitializer.Init(this, dsIdx, global);
    }

    protected void NewDataStruct(short k) {
        entities.add(new EMailAlertBase(dsIdx, k, this));
    }


}
