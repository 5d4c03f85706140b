/*
 * Stores a short with a millisecond timestamp kept by DbData.
 */
package structs;

import java.util.Date;

public class DbShort extends DbData {
    short s;

    public DbShort(Date ts, short s) {
        super(ts);
        this.s = s;
    }

    DbShort(int year, int month, int date, int hour, int minute, int second, short s) {
        super(year, month, date, hour, minute, second);
        this.s = s;
    }

    /**
     * Package-private, so only classes in structs can read the value.
     */
    short GetShort() {
        return this.s;
    }
}
