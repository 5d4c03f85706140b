/*
 * Captures the current day of week and half-hour slot once, at construction.
 */
package structs;

import java.util.Calendar;

public class SchedTime
{
    private final byte dow;
    private final byte idx;
    public SchedTime()
    {
        Calendar cal = Calendar.getInstance();
        dow = (byte)cal.get(Calendar.DAY_OF_WEEK);
        // Slot ranges 0 to 47; 14:45 gives 14*2 + 45/30 = 29.
        idx = (byte)(cal.get(Calendar.HOUR_OF_DAY) * 2 + cal.get(Calendar.MINUTE) / 30 );
    }
    public byte GetDOW() {return  dow;}
    public byte GetIdx() {return  idx;}
};
