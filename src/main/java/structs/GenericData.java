/*
 * Mirrors one value from another entity. Logic follows a stored reference (collection, entity
 * index, info type, parameter, parameter index, representation) to an InfoBase and copies its
 * value and representation into group 3.
 */
package structs;

import Info.InfoBase;
import Info.ValueRep;

class GenericData extends GenericDataBase {

    public GenericData(byte dsIdx, short idx, GenericDatasBase gens) {
        super(dsIdx, idx, gens);

    }

    
    void Logic() {
        final byte nDS = GetDS();
        final short idxDS = GetIdxDS();
        final HvacEntityCollection datas = Structs.GetCollectionByIndex(nDS);
        ValueRep vr = new ValueRep();

        if (datas != null) {
            if (idxDS < datas.Count()) {
                HvacEntity ds = datas.Get(idxDS);
                final byte type = GetType();
                final byte param = GetParam();
                final int idxP = GetParamIdx();
                InfoBase ib = ds.Get(type, (short)param);

                if (ib != null) {
                    vr = ib.GetValueRep(idxP, GetRep());
                }
            }
        }
        Set((byte) 3, (short) 0, vr.GetValue());
        Set((byte) 3, (short) 1, vr.GetRep());
    }

    private byte GetDS() {
        return GetByte((byte) 0, (short) 2);
    }

    private byte GetType() {
        return GetByte((byte) 0, (short) 1);
    }

    private short GetIdxDS() {
        return GetShort((byte) 0, (short) 3);
    }

    private byte GetParam() {
        return GetByte((byte) 0, (short) 4);
    }

    private byte GetRep() {
        return GetByte((byte) 0, (short) 6);
    }

    private int GetParamIdx() {
        return GetInt((byte) 0, (short) 5);
    }
}
