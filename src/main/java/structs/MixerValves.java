/*
 * Holds the list of mixing valves and runs each stage of the valves' cycle. The constructor
 * registers the two SetRW flags for every configuration entry in groups 0 to 2 and for position
 * and output voltage in group 4. NewDataStruct creates one MixerValve per index. Logic, Actuation
 * and ResetLogic loop over indices 0 to Count()-1 and dispatch through Structs.GetMXV, so the
 * caller must run Logic before Actuation for outputs to use fresh positions.
 */
package structs;

import Exception.Exceptions;

class MixerValves extends MixerValvesBase {

    public MixerValves(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException,
            Exceptions.NormalizationException {
        super(dsIdx, mandatory);

        // Configuration
        this.SetRW((byte) 0, (short) 0, false, false);
        // Entry 0 is the only configuration entry registered with both flags false.
        this.SetRW((byte) 0, (short) 1, true, false);
        this.SetRW((byte) 0, (short) 2, true, false);
        this.SetRW((byte) 0, (short) 3, true, false);
        this.SetRW((byte) 0, (short) 4, true, false);
        this.SetRW((byte) 0, (short) 5, true, false);
        this.SetRW((byte) 0, (short) 6, true, false);
        this.SetRW((byte) 0, (short) 7, true, false);
        this.SetRW((byte) 0, (short) 8, true, false);
        this.SetRW((byte) 0, (short) 9, true, false);
        this.SetRW((byte) 0, (short) 10, true, false);
        this.SetRW((byte) 0, (short) 11, true, false);
        this.SetRW((byte) 0, (short) 12, true, false);
        this.SetRW((byte) 0, (short) 13, true, false);
        this.SetRW((byte) 0, (short) 14, true, false);
        this.SetRW((byte) 0, (short) 15, true, false);

        this.SetRW((byte) 1, (short) 0, true, false);
        this.SetRW((byte) 1, (short) 1, true, false);

        this.SetRW((byte) 2, (short) 0, true, false);
        this.SetRW((byte) 2, (short) 1, true, false);
        this.SetRW((byte) 2, (short) 2, true, false);
        this.SetRW((byte) 2, (short) 3, true, false);
        this.SetRW((byte) 2, (short) 4, true, false);
        this.SetRW((byte) 2, (short) 5, true, false);
        this.SetRW((byte) 2, (short) 6, true, false);

        // Field
        this.SetRW((byte) 4, (short) 0, false, true);
        this.SetRW((byte) 4, (short) 1, false, true);
    }

    @Override
    protected void NewDataStruct(short idx) {
        this.entities.add(new MixerValve(this.dsIdx, idx, this));
    }

    void Logic() {
        for (short idxMXV = (short) 0; idxMXV < this.Count(); idxMXV++) {
            Structs.GetMXV(idxMXV).Logic();
        }
    }

    void Actuation() {
        for (short idxMXV = (short) 0; idxMXV < this.Count(); idxMXV++) {
            Structs.GetMXV(idxMXV).Actuation();
        }
    }

    void ResetLogic() {
        for (short idxMXV = (short) 0; idxMXV < this.Count(); idxMXV++) {
            Structs.GetMXV(idxMXV).ResetLogic();
        }
    }
}
