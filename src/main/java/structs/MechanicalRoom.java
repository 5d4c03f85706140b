/*
 * Drives one heating-season and one cooling-season pump from demand reported by the listed
 * hydronic systems and air treatment units. Logic evaluates each configured pump, commands it by
 * its control type, and records the request in section 4. ResetLogic clears both records.
 */
package structs;

import Info.InfoShortArray;

class MechanicalRoom extends MechanicalRoomBase {

    public MechanicalRoom(byte dsIdx, short idx, MechanicalRooms mrms) {
        super(dsIdx, idx, mrms);
    }

    /**
     * -1 means no pump for that season. Control type 0 switches the pump on or off, 2 sets level
     * 100 or 0, and any other type gets no command. The request is recorded even when the pump
     * lookup returns null.
     */
    void Logic() {
        short idxPMP_H = GetIdxPMP_H();
        short idxPMP_C = GetIdxPMP_C();

        if (idxPMP_H != -1) {   // POMPA STAGIONE INVERNALE ATTIVA
            boolean on = EvaluatePmpReqH();
            Pump pmp = Structs.GetPMP(idxPMP_H);
            if (pmp != null) {
                switch (pmp.GetCtrl()) {
                    case 0:
                        pmp.On(on);
                        break;
                    case 2:
                        pmp.SetLevel((byte) (on ? 100 : 0));
                        break;
                    default:
                }
            }
            Set((byte) 4, (short) 0, on);
        }
        if (idxPMP_C != -1) {   // POMPA STAGIONE ESTIVA ATTIVA
            boolean on = EvaluatePmpReqC();
            Pump pmp = Structs.GetPMP(idxPMP_C);
            if (pmp != null) {
                switch (pmp.GetCtrl()) {
                    case 0:
                        pmp.On(on);
                        break;
                    case 2:
                        pmp.SetLevel((byte) (on ? 100 : 0));
                        break;
                    default:
                }
            }
            Set((byte) 4, (short) 1, on);
        }
    }

    private boolean EvaluatePmpReqH() {
        return EvaluatePmpReq((byte) 0);
    }

    private boolean EvaluatePmpReqC() {
        return EvaluatePmpReq((byte) 1);
    }

    /**
     * sm is 0 for heating and 1 for cooling, as the H and C helpers pass it. Returns true at the
     * first hydronic system whose pump runs with executed season sm, or the first air treatment
     * unit reporting a pump request for sm. Null lookups are skipped, and empty lists give false.
     */
    private boolean EvaluatePmpReq(byte sm) {   // VERIFICA SE DEVE CHIEDERE POMPA CALORE O FREDDO IN FUNZIONE DELLA STAGIONE (sm) ESEGUITA
        InfoShortArray isaHYS = GetShortArray((byte) 0, (short) 6);
        InfoShortArray isaATU = GetShortArray((byte) 0, (short) 7);
        for (short i = 0; i < isaHYS.Size(); i++) {
            HydronicSystem hys = Structs.GetHYS(isaHYS.GetValue(i));
            if (hys != null) {
                if (hys.GetPumpState() && hys.GetSeasonExe() == sm) return true;
            }
        }
        for (short i = 0; i < isaATU.Size(); i++) {
            AirTreatmentUnit atu = Structs.GetATU(isaATU.GetValue(i));
            if (atu != null) {
                if (atu.GetPumpState(sm)) return true;
            }
        }
        return false;
    }

    private short GetIdxPMP_H() {
        return GetShort((byte) 0, (short) 1);
    }

    private short GetIdxPMP_C() {
        return GetShort((byte) 0, (short) 2);
    }

    void ResetLogic() {
        Set((byte) 4, (short) 0, false);
        Set((byte) 4, (short) 1, false);
    }

}
