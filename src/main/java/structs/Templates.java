/*
 * Registers SetRW settings for five fields in group 0, two in group 1 and one in group 2.
 * NewDataStruct appends one Template per index with this collection as owner.
 */
package structs;

import Exception.Exceptions;

class Templates extends TemplatesBase {
    public Templates(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException,
            Exceptions.NormalizationException {
        super(dsIdx, mandatory);
        SetRW((byte) 0, (short) 0, true, false);        //enable
        SetRW((byte) 0, (short) 1, true, false);        //cascade position
        SetRW((byte) 0, (short) 2, true, false);        //association temp sens
        SetRW((byte) 0, (short) 3, true, false);        //preference
        SetRW((byte) 0, (short) 4, true, false);        //extHpControlTemplateOpt

        SetRW((byte) 1, (short) 0, true, false);        //step rotation mode
        SetRW((byte) 1, (short) 1, true, false);        // diffAct

        // Group 2 takes the reversed flag pair (false, true), like groups 3 and 4 in Tanks.
        SetRW((byte) 2, (short) 0, false, true);        //Modality
    }

    @Override
    protected void NewDataStruct(short idx) {
        entities.add(new Template(dsIdx, idx, this));
    }

}
