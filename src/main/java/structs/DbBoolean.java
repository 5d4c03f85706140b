/*
 * Stores a boolean with a millisecond timestamp kept by DbData.
 */
package structs;

import java.util.Date;

public class DbBoolean extends DbData {
    boolean b;

    public DbBoolean(Date ts, boolean b) {
        super(ts);
        this.b = b;
    }

    /**
     * Calendar fields go to DbData, where year counts from 1900 and month from 0.
     */
    DbBoolean(int year, int month, int date, int hour, int minute, int second, boolean b) {
        super(year, month, date, hour, minute, second);
        this.b = b;
    }

    boolean GetBoolean() {
        return this.b;
    }
}
