package services;

import interfaces.HvacModulatingEntity;

import structs.MixerValve;
import structs.Structs;

public class MixerValveService {

    /**
     * Writes a valve position to the entity on every call, except when no MixerValve exists at
     * idxMXV; then nothing is written.
     */
    public static void executeModulationLogic(HvacModulatingEntity entity, short idxMXV, boolean isEnergyNeeded, byte season) {
        byte valvePos = 0;
        MixerValve mxv = Structs.GetMXV(idxMXV);

        if (mxv == null) {
            return; // Exit if MXV does not exist
        }

        short tempAirIn = entity.getSupplyAirTemp();
        short tt = entity.getTargetSupplyAirSetpoint(season);

        // If either reading is unavailable, the valve is forced by isEnergyNeeded alone and the
        // request flags are ignored.
        if (tempAirIn != Short.MIN_VALUE && tt != Short.MIN_VALUE) {
            // NTD, HRV and humidification requests take precedence over integration.
            if (entity.IsNtdReq() || entity.IsHrvReq() || entity.IsHumReq()) {
                // Execute logic based on energy necessity
                mxv.On(isEnergyNeeded, tt, tempAirIn, season, false);
                valvePos = mxv.GetPosition();

            } else if (entity.IsIntegReq()) {
                // Force the valve state for integration requirement
                valvePos = 100;
                mxv.ForceState(true);
                mxv.Logic(); // Execute the logic for forcing the valve position
                valvePos = mxv.GetPosition();
            }
        } else {
            // Force the valve state if temperatures are invalid
            mxv.ForceState(isEnergyNeeded);
            mxv.Logic(); // Execute the logic for forcing the valve position
            valvePos = mxv.GetPosition();
        }

        // With valid readings but no request flag set, the initial 0 is written.
        entity.SetValvePos(valvePos);
    }
}
