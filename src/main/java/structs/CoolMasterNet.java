/*
 * Passes group index, entity index and owning collection unchanged to its base class.
 */
package structs;

public class CoolMasterNet extends CoolMasterNetBase {

    public CoolMasterNet(byte dsIdx, short idx, CoolMasterNets sh) {
        super(dsIdx, idx, sh);
    }

}
