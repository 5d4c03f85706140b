/*
 * Flow sensor type whose behaviour comes entirely from FlowSensorBase.
 */
package structs;

class FlowSensor extends FlowSensorBase {

    public FlowSensor(byte dsIdx, short idx, FlowSensors flss) {
        // Passes all arguments unchanged to the base constructor.
        super(dsIdx, idx, flss);
    }
}
