package structs;

import database.History;

import java.util.ArrayList;

import org.json.JSONObject;

public class EnergyResource extends EnergyResourceBase {

    ArrayList<DbBoolean> on;
    private byte fixedHC = 0;

    public EnergyResource(byte dsIdx, short idx, EnergyResources enrs) {
        super(dsIdx, idx, enrs);
    }
    
    String GetName() {
        return GetString((byte)0, (short)0);
    }
    
    short GetIdxGRP() {
        // -1 from the first lookup means no match there, so the second is tried; -1 can still be
        // returned.
        short idxGRP = Structs.GetTNKs().GetIdxGRP(idx);
        if (idxGRP == -1) {
            idxGRP = Structs.GetHYSs().GetIdxGRP(idx);
        }
        return idxGRP;
    }
    
    byte GetType() {
        return GetByte((byte)0,(short)1);
    }
    
    void ReadDB() {
        // on stays null until this runs, so IsOn and Ons both need ReadDB first.
        on = History.GetHcsOn(idx);
    }
    
    /**
     * Samples must be in ascending timestamp order. With no samples the resource reads as off; a
     * single sample applies at every time.
     */
    boolean IsOn(long t) {
        int n = on.size();
        if (n >= 2) {
            return IsOn(t, 0, n-1);
        }
        if (n == 1) {
            return on.get(0).GetBoolean();
        }

        return false;
    }

    /**
     * Times before the first sample return the first state, and times after the last return the
     * last. When t equals tn1, sample i wins over i+1.
     */
    private boolean IsOn(long t, int idx0, int idx1) {
        if (idx0 >= idx1) {
            return on.get(idx0).GetBoolean();
        }

        int i = (idx0+idx1)/2;
        long tn0 = on.get(i).GetTS();
        long tn1 = on.get(i+1).GetTS();

        if ((tn0 <= t) && (t <= tn1)) {
            return on.get(i).GetBoolean();
        }
        else if (t < tn0) {
            return IsOn(t, idx0, i-1);
        }
        return IsOn(t, i+1, idx1);
    }

    JSONObject Ons(int yy, int mm) {
        boolean infoAvailH = false, infoAvailC = false;
        JSONObject jsonHCS = new JSONObject(), jsonIA = new JSONObject();
        long tot = 0, totOnH = 0, totOnC = 0;

        if (on.size() > 0) {
            byte type = GetType();
            long tFdom = Structs.FirstDayOfMonth(yy, mm);
            long tLdom = Structs.LastDayOfMonth(yy, mm);
            // Must run before the loop: fixedHC starts at 0, so without this call every on-minute
            // would count as heating.
            FixedHCMode();
            
            // Steps of one minute, so a 30-day month takes 43,200 checks; tot counts every minute,
            // on or off.
            for (long t = tFdom; t < tLdom; t += 60000) {
                boolean b = IsOn(t);
                if (b) {
                    // A mode of -1 (no fixed mode and no group) adds to tot but to neither total.
                    byte hcMode = GetHCMode(t);

                    if (hcMode == 0) {          // heating
                        totOnH += 60000;
                    } else if (hcMode == 1) {   // cooling
                        totOnC += 60000;
                    }
                }
                tot += 60000;
            }

            // Types 0, 2 and 3 report heating, types 1 and 3 report cooling, so type 3 reports
            // both.
            if ((type == 0) || (type == 2) || (type == 3)) {
                infoAvailH = true;
            }
            if ((type == 1) || (type == 3)) {
                infoAvailC = true;
            }
        }

        jsonIA.put("H", infoAvailH);
        jsonIA.put("C", infoAvailC);

        jsonHCS.put("Name", GetName());
        jsonHCS.put("Info_available", jsonIA);
        if (infoAvailH)
            jsonHCS.put("Total_time_in_H", Structs.TimeOn(totOnH, tot));
        if (infoAvailC)
            jsonHCS.put("Total_time_in_C", Structs.TimeOn(totOnC, tot));

        return jsonHCS;
    }

    private byte GetHCMode(long t) {
        byte hcMode = -1;

        // -1 means no fixed mode, so the group's season at time t decides instead.
        if (fixedHC != -1) {
            hcMode = fixedHC;

        } else {
            short idxGRP = GetIdxGRP();

            if (idxGRP != -1) {
                hcMode = Structs.GetGRP(idxGRP).GetSeasonExe(t);
            }
        }

        return hcMode;
    }

    private void FixedHCMode() {
        switch(GetType()) {
            case 0: case 2: fixedHC = 0; break; // heating only
            case 1: fixedHC = 1; break;  // cooling only
            default: fixedHC = Structs.GetTNKs().GetFixedHCMode(idx);
                     if (fixedHC == -1) fixedHC = Structs.GetHYSs().GetFixedHCMode(idx);
        }

    }
}
