/*
 * Contract for an entity with a modulated valve: supply and target temperatures, request flags,
 * valve position output, identity.
 */
package interfaces;

public interface HvacModulatingEntity {

    short getSupplyAirTemp();

    short getTargetSupplyAirSetpoint(byte season);

    void SetValvePos(byte pos);

    boolean IsNtdReq();

    boolean IsHrvReq();

    boolean IsIntegReq();

    boolean IsHumReq();

    byte getEntityType();

    short getEntityIndex();
}
