/*
 * A per-index device entry that only forwards its constructor arguments to the base class.
 */
package structs;

public class MatterDevice extends MatterDeviceBase {

    public MatterDevice(byte dsIdx, short idx, MatterDevices mtrs) {
        super(dsIdx, idx, mtrs);
    }

}
