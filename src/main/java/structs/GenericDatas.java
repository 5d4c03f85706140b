/*
 * Collection of GenericData entries: it passes two flags per parameter to SetRW for groups 0, 1
 * and 3, creates a GenericData for each index, and runs Logic on each entry in index order.
 */
package structs;

class GenericDatas extends GenericDatasBase {
    public GenericDatas(byte dsIdx, boolean mandatory) {
        super(dsIdx, mandatory);

        SetRW((byte) 0, (short) 0, false, false);
        SetRW((byte) 0, (short) 1, true, false);
        SetRW((byte) 0, (short) 2, true, false);
        SetRW((byte) 0, (short) 3, true, false);
        SetRW((byte) 0, (short) 4, true, false);
        SetRW((byte) 0, (short) 5, true, false);
        SetRW((byte) 0, (short) 6, true, false);
        SetRW((byte) 0, (short) 7, false, false);

        SetRW((byte) 1, (short) 0, false, false);
        SetRW((byte) 1, (short) 1, false, false);
        SetRW((byte) 3, (short) 0, false, true);
        SetRW((byte) 3, (short) 1, false, true);
    }

    @Override
    protected void NewDataStruct(final short idx) {
        entities.add(new GenericData(dsIdx, idx, this));
    }

    void Logic() {
        for (short idxGEN = 0; idxGEN < Count(); ++idxGEN) {
            // Gets each entry through Structs.GetGEN rather than from the local entity list.
            Structs.GetGEN(idxGEN).Logic();
        }
    }
}
