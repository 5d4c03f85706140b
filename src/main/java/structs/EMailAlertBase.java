/*
 * One e-mail alert entity that stores its index and owning collection, then copies that
 * collection's defaults into its values.
 */
package structs;

import defs.DefEMA;

public class EMailAlertBase extends HvacEntity implements DefEMA {

    public EMailAlertBase(byte dsIdx, short idx, EMailAlertsBase emas) {
        this.dsIdx = dsIdx;
        this.idx   = idx;
        this.dss   = emas;
        EMailAlertInitializer.Init(this, emas);
    }
}
