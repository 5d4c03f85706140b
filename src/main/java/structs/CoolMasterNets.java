/*
 * Collection whose NewDataStruct appends one CoolMasterNet per index, with itself as owner.
 */
package structs;

public class CoolMasterNets extends CoolMasterNetsBase {

    public CoolMasterNets(byte dsIdx, boolean mandatory) {
        super(dsIdx, mandatory);
    }

    @Override
    protected void NewDataStruct(short idx) {
        entities.add(new CoolMasterNet(dsIdx, idx, this));
    }

}
