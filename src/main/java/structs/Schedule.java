/*
 * Decides on each Logic call whether a weekly schedule is active at the current local time, and
 * publishes the result. Each week is split into 336 half-hour slots. Depending on the type, the
 * slot is looked up in one setpoint array, in a pair of heating and cooling setpoint arrays, or as
 * a bit in a per-day 48-bit mask. Results go to group 3 of the data structure. Bitmask types also
 * get the minutes to their next active slot, which Time2NextRange reads back.
 */
package structs;

import Info.InfoFp16Array;
import Info.InfoLongArray;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Schedule extends ScheduleBase {

    /**
     * Minutes to the next active slot, cached by the latest LogicTtnr run; -1 means the current
     * slot is already active or no slot is set, and it also holds until Logic first runs.
     */
    private int ttnr = -1; // Time to next range

    public Schedule(byte dsIdx, short idx, Schedules schs) {
        super(dsIdx, idx, schs);
    }

    /**
     * Defaults are off and -32768, the value used throughout for no setpoint, so an invalid
     * schedule publishes off with empty setpoints.
     */
    void Logic() {
        boolean on = false;
        short sp = -32768;
        short spH = -32768, spC = -32768;

        if (IsValid()) {
            Calendar cal = new GregorianCalendar();
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so dow - 1 selects the day; e.g.
            // Tuesday 14:45 gives slot (3-1)*48 + 14*2 + 45/30 = 125.
            byte dow = (byte) cal.get(Calendar.DAY_OF_WEEK);
            byte hh = (byte) cal.get(Calendar.HOUR_OF_DAY);
            byte mm = (byte) cal.get(Calendar.MINUTE);

            InfoLongArray sch = GetSchedule();
            if (GetType() == 2) {
                // One setpoint per half hour, 48 per day
                short idxSched = (short) ((dow - 1) * 48 + hh * 2 + mm / 30);
                InfoFp16Array ifa = GetFp16Array((byte) 1, (short) 2);
                // An index past the array end leaves sp at -32768, so a short array reads as off
                // for the rest of the week.
                if (idxSched < ifa.Size())
                    sp = ifa.GetValue(idxSched);
                on = sp != -32768;
            } else if (GetType() == 3) {
                short idxSched = (short) ((dow - 1) * 48 + hh * 2 + mm / 30);
                InfoFp16Array ifaH = GetFp16Array((byte) 1, (short) 3);
                InfoFp16Array ifaC = GetFp16Array((byte) 1, (short) 4);
                if (idxSched < ifaH.Size())
                    spH = ifaH.GetValue(idxSched);
                if (idxSched < ifaC.Size())
                    spC = ifaC.GetValue(idxSched);
                // Active when either heating or cooling has a setpoint in this slot.
                on = spH != -32768 || spC != -32768;

            } else {
                // One long per day, where bit hh*2+mm/30 marks that half hour active; days beyond
                // the array size stay off.
                if (dow <= sch.Size()) {
                    long value = sch.GetValue(dow - 1);
                    on = (value & (1l << (hh * 2 + mm / 30))) != 0;
                }
            }
        }

        // Updates ttnr separately from the result above; it re-reads the clock and the schedule
        // itself.
        LogicTtnr();

        // Types 2 and 3 share group 3: index 1 carries the single setpoint and indexes 2 and 3
        // carry heating and cooling, while slots the current type does not use are cleared to
        // -32768.
        if (GetType() == 3) {
            Set((byte) 3, (short) 2, spH);
            Set((byte) 3, (short) 3, spC);
            Set((byte) 3, (short) 1, (short) -32768);
        }
        if (GetType() == 2) {
            Set((byte) 3, (short) 1, sp);
            Set((byte) 3, (short) 2, (short) -32768);
            Set((byte) 3, (short) 3, (short) -32768);
        }

        // The on flag is written last for every type, after the setpoints.
        Set((byte) 3, (short) 0, on);
    }

    boolean IsOn() {
        return GetBoolean((byte) 3, (short) 0);
    }

    /**
     * Returns the value cached by the last Logic call, not a fresh calculation.
     */
    int Time2NextRange() {
        return ttnr;
    }

    boolean IsValid() {
        return GetBoolean((byte) 0, (short) 2);
    }

    /**
     * Computes the minutes until the next active half-hour slot of the week,
     * or -1 if the current slot is active or no slot is active.
     */
    private void LogicTtnr() {
        if (IsValid()) {
            if (GetType() == 2 || GetType() == 3) {
                ttnr = -1;
            } else {
                Calendar cal = new GregorianCalendar();
                byte dow = (byte) cal.get(Calendar.DAY_OF_WEEK);
                byte hh = (byte) cal.get(Calendar.HOUR_OF_DAY);
                byte mm = (byte) cal.get(Calendar.MINUTE);
                InfoLongArray sch = GetSchedule();
                // This reads the bitmask schedule for every type except 2 and 3.
                if (dow <= sch.Size() && ((sch.GetValue(dow - 1) & 1l << (hh * 2 + mm / 30)) != 0)) {
                    ttnr = -1;
                } else {
                    // The current slot is inactive, so ttnr first counts the minutes to the end of
                    // this slot and idxR becomes the slot after it; e.g. 10:12 gives ttnr 18 and
                    // idxR 21, and 23:40 rolls to slot 0 of the next day, with Saturday wrapping
                    // to Sunday.
                    int idxR = 0;
                    boolean rf = false;
                    if (mm >= 0 && mm < 30) {
                        ttnr = 30 - mm;
                        mm = 30;
                        idxR = hh * 2 + 1;
                    } else if (mm >= 30) {
                        ttnr = 60 - mm;
                        mm = 0;
                        if (hh != 23) {
                            idxR = (hh + 1) * 2;
                        } else {
                            idxR = 0;
                            dow++;
                            if (dow == 8)
                                dow = 1;
                        }
                    }

                    // Scans forward to Saturday, adding 30 minutes for each inactive slot; e.g. at
                    // 10:12 with only slot 24 set that day, slots 21-23 add 90 for a ttnr of 108,
                    // which lands at 12:00.
                    for (int idxDOW = dow; idxDOW < 8 && !rf; idxDOW++) {
                        int j = idxDOW == dow ? idxR : 0;
                        for (; j < 48 && !rf; j++) {
                            if (idxDOW <= sch.Size() && (sch.GetValue(idxDOW - 1) & 1l << j) != 0) {
                                rf = true;
                            } else
                                ttnr += 30;
                        }
                    }

                    // Wraps to Sunday and scans up to the starting slot, so the week is checked
                    // once; the starting day is scanned only below idxR.
                    if (!rf) {
                        for (int idxDOW = 1; idxDOW <= dow && !rf; idxDOW++) {
                            int j = idxDOW == dow ? idxR : 48;
                            for (int z = 0; z < j && !rf; z++) {
                                if (idxDOW <= sch.Size() && (sch.GetValue(idxDOW - 1) & 1l << z) != 0) {
                                    rf = true;
                                } else
                                    ttnr += 30;
                            }
                        }
                    }
                    // No bit is set anywhere in the week.
                    if (!rf)
                        ttnr = -1;
                }
            }
        } else {
            ttnr = -1;
        }
    }

    void ResetLogic() {
        Set((byte) 3, (short) 0, false);
    }
}
