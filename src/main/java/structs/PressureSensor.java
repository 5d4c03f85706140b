/*
 * Concrete subclass that only forwards its three constructor arguments, unchanged, to
 * PressureSensorBase.
 */
package structs;

class PressureSensor extends PressureSensorBase
{
    public PressureSensor(byte dsIdx, short idx, PressureSensors prss) {
        super(dsIdx, idx, prss);
    }
}
