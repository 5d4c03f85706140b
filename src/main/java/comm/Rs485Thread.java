/*
 * Runs the Modbus exchange cycle for one RS485 serial port, chosen by the index passed to the
 * constructor. PreLoop counts the devices of each category on that port and opens the port only if
 * at least one exists; when expansions are present it also writes their timeout registers once.
 * Each Loop pass visits every non-empty category and sends at most one queued polling command per
 * device, plus one actuation command for categories that have them. Energy resources in
 * commissioning mode are the exception: they are throttled and driven by request ids stored in the
 * database. PostLoop closes the port under the same device-count condition, and all exchanges
 * share one pair of 256-byte buffers.
 */
package comm;

import database.Database;

import debugger.Debugger;

import java.util.logging.Logger;

import structs.AirTreatmentUnit;
import structs.EnergyResource;
import structs.EnergyResources;
import structs.Expansion;
import structs.FanCoil;
import structs.MessanaControlUnit;
import structs.OutdoorSensor;
import structs.Pump;
import structs.RoomSensor;
import structs.SecuritySensor;
import structs.Structs;

import utils.Utils;

/**
 * One instance serves one serial port; idxSP selects both the port settings and the device subset
 * counted in PreLoop.
 */
public class Rs485Thread extends CommThread {

    /**
     * Port index used for every Structs.GetSerialPort* lookup, for CountDeviceRS485, and for the
     * control unit's per-port exception slot.
     */
    private int idxSP = 0;
    private final static Logger LOGGER = Logger.getLogger("mrccomm");
    public Rs485Thread(int sp) {
        super();
        idxSP = sp;
    }
    
    /**
     * Per-category device counts for this port, filled by PreLoop and read by Loop and PostLoop. A
     * zero count skips that category entirely. A non-zero count makes the category's methods walk
     * the whole collection through Count(), not only the devices counted for this port.
     */
    short nATU = 0;
    short nENR = 0;
    short nEXP = 0;
    short nFNC = 0;
    short nODS = 0;
    short nPMP = 0;
    short nRMS = 0;
    short nSCS = 0;
    
    /**
     * Every Modbus exchange of this thread builds its request in msg and reads its reply into rsp,
     * so each response goes to the device's SetResult before the next request reuses the buffers.
     */
    private final byte msg[] = new byte[256];
    private final byte rsp[] = new byte[256];
    /**
     * Stream returned by Serial.Open; it stays null until PreLoop opens the port.
     */
    protected SerialIOStream sis;
    protected Serial serial = new Serial();
    
    @Override
    boolean PreLoop() {
        // A missing collection counts as zero devices. For example, two room sensors and nothing
        // else on this port give a sum of 2, so the port is opened; a sum of 0 returns false
        // without touching the serial port.
        nATU = (Structs.GetATUs() == null) ? 0 : Structs.GetATUs().CountDeviceRS485(idxSP);
        nENR = (Structs.GetHCSs() == null) ? 0 : Structs.GetHCSs().CountDeviceRS485(idxSP);
        nEXP = (Structs.GetEXPs() == null) ? 0 : Structs.GetEXPs().CountDeviceRS485(idxSP);
        nFNC = (Structs.GetFCUs() == null) ? 0 : Structs.GetFCUs().CountDeviceRS485(idxSP);
        nODS = (Structs.GetODSs() == null) ? 0 : Structs.GetODSs().CountDeviceRS485(idxSP);
        nPMP = (Structs.GetPMPs() == null) ? 0 : Structs.GetPMPs().CountDeviceRS485(idxSP);
        nRMS = (Structs.GetRMSs() == null) ? 0 : Structs.GetRMSs().CountDeviceRS485(idxSP);
        nSCS = (Structs.GetSCSs() == null) ? 0 : Structs.GetSCSs().CountDeviceRS485(idxSP);
                
        // Opens RS485 serial port;
        // With no devices on this port the port is never opened. PostLoop checks the same sum, so
        // both sides stay paired.
        if (nATU + nENR + nEXP + nFNC + nODS + nPMP + nRMS + nSCS > 0) {
            try {
                MessanaControlUnit mcu = Structs.GetMCU();
                // The per-port exception on the control unit is cleared before each open attempt,
                // so an earlier failure is not still reported after a successful open.
                mcu.ResetSerialPortException(idxSP);
                String serialPortName = Structs.GetSerialPortName(idxSP);
                System.out.println("Opening serial port " + serialPortName);
                serial.SetSerialName(serialPortName);
                // Line parameters come from the per-port configuration. The last four arguments
                // are a read timeout of 1000, a write timeout of 500, and 256-byte input and
                // output buffers, the same size as msg and rsp.
                sis = serial.Open(
                            Structs.GetSerialPortSpeed(idxSP),
                            Structs.GetSerialPortDataBits(idxSP),
                            Structs.GetSerialPortStopBits(idxSP),
                            Structs.GetSerialPortParity(idxSP),
                            1000, 500, 256, 256);
            } catch (Exception ex) {
                MessanaControlUnit mcu = Structs.GetMCU();
                // An open failure is recorded on the control unit for this port, and PreLoop
                // returns false with sis left unset.
                mcu.SetSerialPortException(idxSP, ex.getMessage());
                System.out.println(ex.getMessage());
                return false;
            }        
            // Expansion timeouts are written once, immediately after opening, because SetTimeout
            // needs the open stream sis.
            if (nEXP > 0)
                SetTimeout();
            return true;
        }        
        return false;
    }

    @Override
    void Loop() {
        
        // Categories are served in a fixed order, with a 100 ms pause after the energy resources,
        // so one pass takes at least 100 ms plus the time of every exchange sent.
        if (nATU > 0) {
            PollingATU();
            ActuationATU();
        }    
        if (nENR > 0) {
            // While commissioning is active, regular HCS polling and actuation are replaced by
            // handleCommissioning, and the room sensor cycle further down is suspended.
            boolean isCommissioning = Structs.GetHCSs().IsEnrCommissioningActive();
            Debugger.isSimulationMode();
            // commissioning mode on
            if (isCommissioning) {
                long currentTime = Utils.Now();

                // Commissioning steps run at most once per HCS_POLLING_INTERVAL_MS. Example: last
                // run at 10000 and now 11500 gives 1500, so the step is skipped; at 12000 the
                // difference reaches 2000 and the step runs. lastHcsPollTime starts at 0, so the
                // first check compares against the full current timestamp.
                if (currentTime - lastHcsPollTime >= HCS_POLLING_INTERVAL_MS) {
                    long calcTime = currentTime - lastHcsPollTime;
                    handleCommissioning();
                    // The stored time was taken before the call, so the interval runs from one
                    // call start to the next, not from the end of the previous exchange.
                    lastHcsPollTime = currentTime; // Aggiorna il timestamp solo qui
                }
            } else {
            // standard loop
                PollingHCS();
                ActuationHCS();
            }
        } 
        try { Thread.sleep(100);
        } catch (InterruptedException e) {
            // The interrupt flag is set again rather than swallowed, so code checking the thread's
            // interrupted status still sees it; the pass then carries on with the remaining
            // categories.
            Thread.currentThread().interrupt();
        }
        if (nEXP > 0) {
            PollingEXP();
            ActuationEXP();
        }    
        if (nFNC > 0) {
            PollingFCU();
            ActuationFCU();
        }
        if (nODS > 0)
            PollingODS();
        if (nPMP > 0) {
            PollingPMP();
            ActuationPMP();
        }
        // Room sensors are skipped while energy-resource commissioning is active. The null check
        // lets them run on a configuration that has no energy-resource collection.
        if(nRMS > 0 && (Structs.GetHCSs() == null || !Structs.GetHCSs().IsEnrCommissioningActive())){ 
            PollingRMS();
            ActuationRMS();
        }
        if (nSCS > 0)
            PollingSCS();
    }

    @Override
    void PostLoop() {
        
        // Closes RS485 serial port;
        if (nATU + nENR + nEXP + nFNC + nODS + nPMP + nRMS + nSCS > 0) {
            try {
                serial.Close();
            } catch (Exception ex) {
                System.out.println(ex.getMessage());
            }    
        }
        
        LOGGER.warning("Thread Rs485Thread terminated!");
    }
    
    /**
     * Writes the control unit's expansion timeout into the timeout register of each expansion
     * whose ManageTO is true, using a single-register write to that expansion's Modbus address. A
     * negative register address is skipped. A failed write calls SetErrComm(true, false), the same
     * flag pair actuation uses.
     */
    private void SetTimeout() {
        
        // Expansion units (EXP)
        short to = Structs.GetMCU().GetExpansionTimeout();
        for (short idxEXP = 0; idxEXP < Structs.GetEXPs().Count(); idxEXP++) {
            Expansion exp = Structs.GetEXP(idxEXP);
            if (exp.ManageTO()) {
                short regAddr = exp.GetToAddr();
                if (regAddr >= 0) {
                    byte msgLen = Modbus.WriteSingleRegister((byte)exp.GetMbAddr(), regAddr, to, msg);
                    byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, exp.IsErrComm());
                    if (rspLen > 0)
                        exp.SetResult(rsp, rspLen);
                    else
                        exp.SetErrComm(true, false);
                }
            }                    
        }
    }

    /**
     * Sends one polling command per expansion. A non-positive response length marks a communication error.
     */
    private void PollingEXP() {

        // Expansion units (EXP)
        for (short idxEXP = 0; idxEXP < Structs.GetEXPs().Count(); idxEXP++) {
            Expansion exp = Structs.GetEXP(idxEXP);
            // Expansions with Modbus address 0 are skipped; in Modbus, 0 is the broadcast address,
            // to which slaves send no reply.
            if (exp.GetMbAddr() != 0) {
                MbCommand mp = exp.GetNextPolling();
                if (mp != null) {
                    byte msgLen = Modbus.CreateQuery(mp, msg);
                    if (msgLen > 0) {
                        byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, exp.IsErrComm());
                        // Polling failures pass true as the second SetErrComm argument, while
                        // actuation and timeout-write failures pass false.
                        if (rspLen > 0)
                            exp.SetResult(rsp, rspLen);
                        else
                            exp.SetErrComm(true, true);
                    }
                }
            }
            // cnt advances once per device visited, whether or not a command was sent; every loop
            // in this class does the same.
            cnt++;
        }
    }    
    
    private void ActuationEXP() {

        // Expansion units (EXP)
        for (short idxEXP = 0; idxEXP < Structs.GetEXPs().Count(); idxEXP++) {
            Expansion exp = Structs.GetEXP(idxEXP);
            if (exp.GetMbAddr() != 0) {
                // GetNextActuation returns null when nothing is pending, so each expansion sends
                // at most one actuation per pass.
                MbCommand mp = exp.GetNextActuation();
                if (mp != null) {
                    byte msgLen = Modbus.CreateQuery(mp, msg);
                    if (msgLen > 0) {
                        byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, exp.IsErrComm());
                        if (rspLen > 0)
                            exp.SetResult(rsp, rspLen);
                        else
                            exp.SetErrComm(true, false);
                    }
                }
            }
            cnt++;
        }
    }
    
    /**
     * Same pattern as the expansion loop but without the address-0 filter. A positive response
     * length goes to SetResult; anything else sets the one-argument communication error.
     */
    private void PollingATU() {

        // Air Treatment Units (ATU)
        for (short idxATU = 0; idxATU < Structs.GetATUs().Count(); idxATU++) {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            MbCommand mp = atu.GetNextPolling();
            if (mp != null) {
                byte msgLen = Modbus.CreateQuery(mp, msg);
                if (msgLen > 0) {
                    // The device's current error state goes to SendMessage along with each
                    // request.
                    byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, atu.IsErrComm());
                    if (rspLen > 0)
                        atu.SetResult(rsp, rspLen);
                    else
                        atu.SetErrComm(true);
                }
            }
            cnt++;
        }
    }
    
    private void ActuationATU() {

        // Air Treatment Units (ATU)
        for (short idxATU = 0; idxATU < Structs.GetATUs().Count(); idxATU++) {
            AirTreatmentUnit atu = Structs.GetATU(idxATU);
            MbCommand mc = atu.GetNextActuation();
            if (mc != null) {
                byte msgLen = Modbus.CreateQuery(mc, msg);
                if (msgLen > 0) {
                    byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, atu.IsErrComm());
                    if (rspLen > 0)
                        atu.SetResult(rsp, rspLen);
                    else
                        atu.SetErrComm(true);
                }
            }
            cnt++;
        }
    }
    
    /**
     * Outdoor sensors are only polled; Loop never asks them for actuation commands.
     */
    private void PollingODS() {

        // Outdoor Sensors (ODS)
        for (short idxODS = 0; idxODS < Structs.GetODSs().Count(); idxODS++) {
            OutdoorSensor ods = Structs.GetODS(idxODS);
            MbCommand mp = ods.GetNextPolling();
            if (mp != null) {
                byte msgLen = Modbus.CreateQuery(mp, msg);
                if (msgLen > 0) {
                    byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, ods.IsErrComm());
                    if (rspLen > 0)
                        ods.SetResult(rsp, rspLen);
                    else
                        ods.SetErrComm(true);
                }
            }
            cnt++;
        }
    }
    
    /**
     * Pumps are polled here, and ActuationPMP runs right after in the same pass.
     */
    private void PollingPMP() {

        // Pumps (PMP)
        for (short idxPMP = 0; idxPMP < Structs.GetPMPs().Count(); idxPMP++) {
            Pump pmp = Structs.GetPMP(idxPMP);
            MbCommand mp = pmp.GetNextPolling();
            if (mp != null) {
                byte msgLen = Modbus.CreateQuery(mp, msg);
                if (msgLen > 0) {
                    byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, pmp.IsErrComm());
                    if (rspLen > 0)
                        pmp.SetResult(rsp, rspLen);
                    else
                        pmp.SetErrComm(true);
                }
            }
            cnt++;
        }
    }
    
    private void ActuationPMP() {

        // Pumps (PMP)
        for (short idxPMP = 0; idxPMP < Structs.GetPMPs().Count(); idxPMP++) {
            Pump pmp = Structs.GetPMP(idxPMP);
            MbCommand mp = pmp.GetNextActuation();
            if (mp != null) {
                byte msgLen = Modbus.CreateQuery(mp, msg);
                if (msgLen > 0) {
                    byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, pmp.IsErrComm());
                    if (rspLen > 0)
                        pmp.SetResult(rsp, rspLen);
                    else
                        pmp.SetErrComm(true);
                }
            }
            cnt++;
        }
    }
    
    /**
     * Called only through the commissioning gate in Loop, together with ActuationRMS.
     */
    private void PollingRMS() {

        // Room sensors (RMS)
        for (short idxRMS = 0; idxRMS < Structs.GetRMSs().Count(); idxRMS++) {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            MbCommand mp = rms.GetNextPolling();
            if (mp != null) {
                byte msgLen = Modbus.CreateQuery(mp, msg);
                if (msgLen > 0) {
                    byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, rms.IsErrComm());
                    if (rspLen > 0)
                        rms.SetResult(rsp, rspLen);    
                    else
                        rms.SetErrComm(true);
                }
            }
            cnt++;
        }
    }
    
    /**
     * Security sensors are only polled, and they are the last category served in each pass.
     */
    private void PollingSCS() {

        // Security Sensors (SCS)
        for (short idxSCS = 0; idxSCS < Structs.GetSCSs().Count(); idxSCS++) {
            SecuritySensor scs = Structs.GetSCS(idxSCS);
            MbCommand mp = scs.GetNextPolling();
            if (mp != null) {
                byte msgLen = Modbus.CreateQuery(mp, msg);
                if (msgLen > 0) {
                    byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, scs.IsErrComm());
                    if (rspLen > 0)
                        scs.SetResult(rsp, rspLen);    
                    else
                        scs.SetErrComm(true);
                }
            }
            cnt++;
        }
    }

    /**
     * Fan coils are polled first, then actuated in the same pass by ActuationFCU.
     */
    private void PollingFCU() {

        // Fan coil Units (FCU)
        for (short idxFCU = 0; idxFCU < Structs.GetFCUs().Count(); idxFCU++) {
            FanCoil fcu = Structs.GetFCU(idxFCU);
            MbCommand mp = fcu.GetNextPolling();
            if (mp != null) {
                byte msgLen = Modbus.CreateQuery(mp, msg);
                if (msgLen > 0) {
                    byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, fcu.IsErrComm());
                    if (rspLen > 0)
                        fcu.SetResult(rsp, rspLen);
                    else
                        fcu.SetErrComm(true);
                }
            }
            cnt++;
        }
    }
    
    private void ActuationFCU() {

        // Fan coil Units (FCU)
        for (short idxFCU = 0; idxFCU < Structs.GetFCUs().Count(); idxFCU++) {
            FanCoil fcu = Structs.GetFCU(idxFCU);
            MbCommand mc = fcu.GetNextActuation();
            if (mc != null) {
                byte msgLen = Modbus.CreateQuery(mc, msg);
                if (msgLen > 0) {
                    byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, fcu.IsErrComm());
                    if (rspLen > 0)
                        fcu.SetResult(rsp, rspLen);
                    else
                        fcu.SetErrComm(true);
                }
            }
            cnt++;
        }
    }
    
    /**
     * Runs right after PollingRMS, so a room sensor can send one polling and one actuation command
     * per pass.
     */
    private void ActuationRMS() {

        // Room sensors (RMS)
        for (short idxRMS = 0; idxRMS < Structs.GetRMSs().Count(); idxRMS++) {
            RoomSensor rms = Structs.GetRMS(idxRMS);
            MbCommand mp = rms.GetNextActuation();
            if (mp != null) {
                byte msgLen = Modbus.CreateQuery(mp, msg);
                if (msgLen > 0) {
                    byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, rms.IsErrComm());
                    if (rspLen > 0)
                        rms.SetResult(rsp, rspLen);    
                    else
                        rms.SetErrComm(true);
                }
            }
            cnt++;
        }
    }
    
    private void PollingHCS() {
    EnergyResources hcss = Structs.GetHCSs();
    // The standard path calls resetENRsToCommission at the start of both PollingHCS and
    // ActuationHCS, while handleCommissioning calls initENRsToCommission instead, so each mode
    // prepares the collection before using it.
    hcss.resetENRsToCommission();

    System.out.println("[COMMISSIONING-STATE GLOBALLY ACTIVE] Standard PollingHCS()");
    
    // STANDARD LOOP POLLING
    for(short idxHCS = 0; idxHCS < Structs.GetHCSs().Count(); idxHCS++) {
        EnergyResource hcs = Structs.GetHCS(idxHCS);
        MbCommand mp = hcs.GetNextPolling();
        if (mp != null) {
            byte msgLen = Modbus.CreateQuery(mp, msg);
            if (msgLen > 0) {
                byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, hcs.IsErrComm());
                if (rspLen > 0) {
                    hcs.SetResult(rsp, rspLen);
                } else {
                    hcs.SetErrComm(true);
                }
            }
        }
        cnt++;
    }
} 
    /**
     * Runs after PollingHCS in the same non-commissioning pass, with the same response handling.
     */
    private void ActuationHCS() {

    EnergyResources hcss = Structs.GetHCSs();
    hcss.resetENRsToCommission();
    // Energy resources (HCS)
    for (short idxHCS = 0; idxHCS < Structs.GetHCSs().Count(); idxHCS++) {
        EnergyResource hcs = Structs.GetHCS(idxHCS);
        

        MbCommand mc = hcs.GetNextActuation();
        if (mc != null) {
            byte msgLen = Modbus.CreateQuery(mc, msg);
            if (msgLen > 0) {
                byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, hcs.IsErrComm());
                if (rspLen > 0)
                    hcs.SetResult(rsp, rspLen);    
                else
                    hcs.SetErrComm(true);
            }
        }
        cnt++;
    }
}
    /**
     * Minimum gap in milliseconds between commissioning steps, compared against differences of
     * Utils.Now() values.
     */
    private static final long HCS_POLLING_INTERVAL_MS = 2000; // 2 secondi tra le iterazioni di polling in commissioning
    private long lastHcsPollTime = 0; // timestamp dell'ultimo polling eseguito

    /**
     * Performs one commissioning step. It reads the current request id and the last acknowledged
     * id from the database and passes both to the collection, which chooses the command. A pending
     * actuation takes priority, and polling is tried only when none is found. At most one command
     * is sent per call.
     */
    private void handleCommissioning() {

        EnergyResources hcss = Structs.GetENRs();
        hcss.initENRsToCommission();
        String reqIdKey = "RTT_ENR_GLB_CommReqId";
        String ackIdKey = "RTT_ENR_GLB_CommAckId";
        // Legge i comandi di commissioning dal DB
        String reqId = Database.ReadValue(reqIdKey); //RTT_ENR_GLB_CommReqId
        String lastAckId = Database.ReadValue(ackIdKey);//RTT_ENR_GLB_CommAckId
        MbCommand cmd = null;
    
    // 1. CERCA COMANDI DI ATTUAZIONE
      cmd = hcss.getNextCommissioningActuation(reqId, lastAckId);
// cmd contiene il comando di attuazione, oppure null
    
    // 2. SE NON CI SONO COMANDI DI ATTUAZIONE, CERCA COMANDI DI POLLING
    if (cmd == null) {
        cmd = hcss.getNextCommissioningPolling(reqId, lastAckId);
    // cmd contiene il comando di polling, oppure null
    }

    // 3. ESEGUI
    if (cmd != null) {
        System.out.println("[COMM-THREAD] Nuova richiesta valida trovata (" + reqId + "). Invio comando.");
        
        byte msgLen = Modbus.CreateQuery(cmd, msg);
        if (msgLen > 0) {
            // The error flag passed to SendMessage is always false, whatever the device state.
            // setCommissioningResult receives the response length even when it is zero or
            // negative, so failures are reported through the same call. If CreateQuery yields no
            // message, nothing is recorded.
            byte rspLen = Modbus.SendMessage(sis, msg, msgLen, rsp, false);
            hcss.setCommissioningResult(rsp, rspLen, cmd, reqId);
        }
    }  
   }
}
