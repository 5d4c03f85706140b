/*
 * Holds the pump list. The constructor registers SetRW flags for the configuration entries (groups
 * 0 and 2) and the field entries (groups 3 and 4), and NewDataStruct creates one Pump per index.
 * The per-cycle steps loop over indices 0 to Count()-1 and dispatch through Structs.GetPMP.
 * ExistAlarms and MergeFlags read the pumps straight from entities to summarise their alarm and
 * command state.
 */
package structs;

public class Pumps extends PumpsBase {

    /**
     * Inizializza una lista di strutture dati pompe
     */
    public Pumps(byte dsIdx, boolean mandatory) {
        super(dsIdx, mandatory);

        // Configuration data
        this.SetRW((byte) 0, (short) 0, false, false);
        this.SetRW((byte) 0, (short) 1, true, false);
        this.SetRW((byte) 0, (short) 2, true, false);
        this.SetRW((byte) 0, (short) 3, true, false);
        this.SetRW((byte) 0, (short) 4, true, false);
        this.SetRW((byte) 0, (short) 5, true, false);
        this.SetRW((byte) 0, (short) 6, true, false);
        this.SetRW((byte) 0, (short) 7, true, false);
        this.SetRW((byte) 0, (short) 8, true, false);

        this.SetRW((byte) 0, (short) 9, true, false);
        this.SetRW((byte) 0, (short) 10, true, false); // Contatto di comando di allarme / al riposo (0 / 1)
        this.SetRW((byte) 0, (short) 11, true, false); // Tensione minima uscita analogica
        this.SetRW((byte) 0, (short) 12, true, false); // Tensione massima uscita analogica

        this.SetRW((byte) 2, (short) 0, true, false);
        this.SetRW((byte) 2, (short) 1, true, false);
        this.SetRW((byte) 2, (short) 2, true, false);
        this.SetRW((byte) 2, (short) 3, true, false);
        // Index 4 of group 2 is not registered.
        this.SetRW((byte) 2, (short) 5, true, false); // Delay On
        this.SetRW((byte) 2, (short) 6, true, false); // Ritardo spengimento pompe

        // Field
        this.SetRW((byte) 3, (short) 0, false, true);
        // The command flag above, which Pump.Actuation stores, is registered false then true,
        // while this alarm flag is registered true twice.
        this.SetRW((byte) 3, (short) 1, true, true);
        this.SetRW((byte) 3, (short) 2, false, false);

        this.SetRW((byte) 4, (short) 0, false, true);
        this.SetRW((byte) 4, (short) 1, false, false);
        this.SetRW((byte) 4, (short) 2, false, false);
        this.SetRW((byte) 4, (short) 3, false, false);
        this.SetRW((byte) 4, (short) 4, false, false);
        this.SetRW((byte) 4, (short) 5, false, false);
        this.SetRW((byte) 4, (short) 6, false, false);
        this.SetRW((byte) 4, (short) 7, false, false);
        this.SetRW((byte) 4, (short) 8, false, false);
        this.SetRW((byte) 4, (short) 9, false, false);
    }

    @Override
    protected void NewDataStruct(short idx) {
        this.entities.add(new Pump(this.dsIdx, idx, this));
    }

    /**
     * Stops at the first pump whose alarm flag is set; an empty list gives false.
     */
    boolean ExistAlarms() {
        for (short idxPMP = (short) 0; idxPMP < this.Count(); idxPMP++) {
            Pump pmp = (Pump) this.entities.get(idxPMP);

            if (pmp.IsAlarm()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns 2 as soon as any pump is active, 1 when there are pumps but none is active, and 0
     * for an empty list. Example: pumps off, on, off give 2 after checking the second pump.
     */
    int MergeFlags() {
        int state = 0;
        for (short idxPMP = (short) 0; idxPMP < this.Count(); idxPMP++) {
            Pump pmp = (Pump) this.entities.get(idxPMP);

            if (pmp.GetAct()) {
                return 2; // Persiste lo stato di ON
            }

            state = 1; // OFF
        }
        return state;
    }

    void SetDigitalInputData() {
        for (short idxPMP = (short) 0; idxPMP < this.Count(); idxPMP++) {
            Structs.GetPMP(idxPMP).SetDigitalInputData();
        }
    }

    void Actuation() {
        for (short idxPMP = (short) 0; idxPMP < this.Count(); idxPMP++) {
            Structs.GetPMP(idxPMP).Actuation();
        }
    }

    void ResetLogic() {
        for (short idxPMP = (short) 0; idxPMP < this.Count(); idxPMP++) {
            Structs.GetPMP(idxPMP).ResetLogic();
        }
    }
}
