/*
 * Base class that keeps a timestamp as epoch milliseconds.
 */
package structs;

import java.util.Date;

class DbData {
    long ts;

    DbData(Date d) {
        ts = d.getTime();
    }

    DbData(int year, int month, int date, int hour, int minute, int second) {
        // The Date constructor counts year from 1900 and month from 0, in the local time zone.
        ts = new Date(year, month, date, hour, minute, second).getTime();
    }

    long GetTS() {
        return ts;
    }
}
