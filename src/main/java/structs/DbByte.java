/*
 * Stores a byte with a millisecond timestamp kept by DbData.
 */
package structs;

import java.util.Date;

public class DbByte extends DbData {
    byte b;

    public DbByte(Date ts, byte b) {
        super(ts);
        this.b = b;
    }

    /**
     * Fields follow DbData's rules, read in the local time zone with month 0 to 11.
     */
    DbByte(int year, int month, int date, int hour, int minute, int second, byte b) {
        super(year, month, date, hour, minute, second);
        this.b = b;
    }

    byte GetByte() {
        return this.b;
    }
}
