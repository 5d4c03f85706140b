/*
 * Picks unit labels from the flow-rate unit setting, read from Database on every call: 0 gives the
 * metric label and any other value the imperial one.
 */
package shared;

import database.Database;

public class UnitConversionHelper {

    public static String getFlowUnit() {
        byte flowRateUM = Database.ReadFlowRateUM();
        if(flowRateUM == 0)
            return "m3/h";
        else
            return "cfm";
    }

    /**
     * Uses the same test as getFlowUnit, but a nonzero setting gives gpm instead of cfm.
     */
    public static String getWaterFlowUnit() {
        byte flowRateUM = Database.ReadFlowRateUM();
        if(flowRateUM == 0)
            return "m3/h";
        else
            return "gpm";
    }


}
