/*
 * Modbus TCP master for devices reached over Ethernet. PreLoop counts the TCP-connected ATUs,
 * expansions and outdoor sensors, writes the slave timeout register of expansions that manage one,
 * and lets the thread run only when at least one such device exists. Each cycle polls every
 * expansion once, then sends each its next pending actuation, then checks outdoor sensors. Every
 * exchange goes through SendMessage, which reuses the msg and rsp buffers, and results or
 * communication errors are passed back to the Expansion.
 */
package comm;

import debugger.Debugger;

import java.net.InetAddress;
import java.util.logging.Logger;

import structs.Expansion;
import structs.OutdoorSensor;
import structs.Structs;

import utils.Utils;

public class EthMasterThread extends CommThread
{
    // 0. Logger instance
    private static final Logger LOGGER = Logger.getLogger("mrccomm");

    // Counters (devices of each type)
    short nDevATU = 0;
    short nDevEXP = 0;
    short nDevODS = 0;

        // Buffers for Modbus request and response frames
    private final byte[] msg = new byte[256];
    /**
     * Shared by every exchange: msg is rebuilt before each send and rsp is filled by each
     * SendMessage, so its content is current only until the next call.
     */
    private final byte[] rsp = new byte[256];

    private long lastActTPD = 0;

    // === Methods
    @Override
    boolean PreLoop()
    {
        // Get number of working devices per type        
        this.nDevATU = Structs.GetATUs().CountDeviceTCP();
        // Counts are taken once here, so a type counted as zero is skipped for the thread's whole
        // lifetime.
        this.nDevEXP = Structs.GetEXPs().CountDeviceTCP();
        this.nDevODS = Structs.GetODSs().CountDeviceTCP();
        
        // The timeout is written once at startup, before the first polling cycle.
        if (nDevEXP > 0)
            SetTimeout();
        
        // False stops the thread before any loop, and CommThread then skips PostLoop too.
        return (nDevATU + nDevEXP + nDevODS) > 0;
    }

    @Override
    void Loop()
    {
        // ==== POLLING ====
        // 1.1 ATUs
        if (nDevATU > 0)
        {
            if (!Structs.GetHCSs().IsEnrCommissioningActive())
                throw new UnsupportedOperationException("Communication with ATU: Not supported yet.");
        }
        
        // 1.2 EXP
        if (nDevEXP > 0)
        {
            // Polling comes before actuation in the same cycle, so each expansion gets at most one
            // polling command and one actuation command per cycle.
            PollingEXP();
            
            // Actuation of EXPs
            ActuationEXP();
        }
        
        // 1.3 ODS
        if (nDevODS > 0)
        {
            PollingODS();
        }
        
        // Increment loop counter
        ++cnt;
    }
    
    @Override
    void PostLoop()
    {
        if ((nDevATU + nDevEXP + nDevODS) > 0)
        {
        }
        
        LOGGER.warning("Thread EthMasterThread terminated!");
    }

    private void SetTimeout()
    {
        // write slave timeout
        short to = Structs.GetMCU().GetExpansionTimeout();

        // Only expansions flagged by ManageTO with a non-negative register address and a known IP
        // are written; the rest are skipped silently.
        for  (short idxEXP = 0; idxEXP < Structs.GetEXPs().Count(); ++idxEXP)
        {
            Expansion exp = Structs.GetEXP(idxEXP);
            if (exp.ManageTO())
            {
                    short regAddr = exp.GetToAddr();
                    if (regAddr >= 0)
                    {
                        InetAddress ip = exp.GetInfoIP();
                        if (ip != null)
                        {
                            // prepare frame
                            byte msgLen = Modbus.WriteSingleRegister((byte) 1, regAddr, to, msg);
                            // The frame is built with 1 as the device address and carries the
                            // MCU's expansion timeout; a non-positive length means no frame was
                            // built and nothing is sent.
                            if (msgLen > 0)
                            {
                                // send message
                                byte rspLen = SendMessage(ip, msgLen);
                                // Here a zero or negative length counts as failure.
                                if (rspLen > 0)
                                {
                                    exp.SetResult(rsp, rspLen);
                                }
                                else
                                {
                                    if (Debugger.isDebugMode())
                                        System.out.println("EXP [" + idxEXP + "] from SetTimeout ");
                                    
                                    // The second flag is false here, as in ActuationEXP, whereas
                                    // PollingEXP passes true.
                                    exp.SetErrComm(true, false);
                                }
                            }
                        }
                    }
                }
        }

        return;
    }

    private void PollingEXP()
    {
        for (short idxEXP = 0; idxEXP < Structs.GetEXPs().Count(); ++idxEXP)
        {
            Expansion exp = Structs.GetEXP(idxEXP);
            InetAddress ip = exp.GetInfoIP();
            
            if (Debugger.isDebugMode())
                System.out.println("["+(Utils.Now()/1000.)+"] PollingEXP ("+idxEXP+"): IP = " + ip + " - start");
                
            // Only expansions with Modbus address 0 and a known IP are polled here.
            if (ip != null && exp.GetMbAddr() == 0)
            {
                // One command per expansion per cycle; null means nothing is due and the expansion
                // is skipped without error.
                MbCommand mp = exp.GetNextPolling();
                
                if (Debugger.isDebugMode())
                    System.out.println("["+(Utils.Now()/1000.)+"] PollingEXP ("+idxEXP+"): IP = " + ip.toString() + " - step 1");

                if (mp != null)
                {
                    byte msgLen = Modbus.CreateQuery(mp, msg);

                    if (Debugger.isDebugMode())
                        System.out.println("["+(Utils.Now()/1000.)+"] PollingEXP ("+idxEXP+"): IP = " + ip.toString() + " - step 2");

                    if (msgLen > 0)
                    {
                        byte rspLen = SendMessage(ip, msgLen);

                        if (Debugger.isDebugMode())
                            System.out.println("["+(Utils.Now()/1000.)+"] PollingEXP ("+idxEXP+"): IP = " + ip.toString() + " - step 3");

                        // Any non-zero length, negative included, is handed to SetResult here,
                        // unlike SetTimeout, which requires a positive one.
                        if (rspLen != 0)
                        {
                            if (Debugger.isDebugMode())
                                System.out.println("["+(Utils.Now()/1000.)+"] PollingEXP ("+idxEXP+"): IP = " + ip.toString() + " - step 4");

                            // there is a communication
                            exp.SetResult(rsp, rspLen);
                        }
                        else
                        {
                            if (Debugger.isDebugMode())
                                System.out.println("["+(Utils.Now()/1000.)+"] PollingEXP ("+idxEXP+"): IP = " + ip.toString() + " - step 5");

                            // there is no communication
                            exp.SetErrComm(true, true);
                        }
                    }
                }
            }
            
            if (Debugger.isDebugMode())
                System.out.println("["+(Utils.Now()/1000.)+"] PollingEXP ("+idxEXP+"): IP = " + ip + " - end");
        }

        return;
    }

    private byte SendMessage(InetAddress inetAddr, byte msgLen)
    {
        byte rspLen = 0;
        // 502 is the standard Modbus TCP port; a returned length of 0 is treated by the callers as
        // no communication.
        rspLen = Modbus.SendMessage(inetAddr, /* port */502, msg, msgLen, rsp);
        return rspLen;
    }
    private void ActuationEXP()
    {
        for (short idxEXP = 0; idxEXP < Structs.GetEXPs().Count(); ++idxEXP)
        {
            Expansion exp = Structs.GetEXP(idxEXP);
            if (exp.GetMbAddr() == 0)
            {
                MbCommand mp = exp.GetNextActuation();
                if (mp != null)
                {
                    byte msgLen = Modbus.CreateQuery(mp, msg);
                    if (msgLen > 0)
                    {
                        InetAddress ip = exp.GetInfoIP();
                        byte rspLen = 0;
                        
                        // Without an IP the command is dropped for this cycle and no communication
                        // error is set.
                        if (ip != null)
                        {
                            rspLen = SendMessage(ip, msgLen);
                            if (rspLen != 0)
                            {
                                exp.SetResult(rsp, rspLen);
                            }
                            else
                            {
                                exp.SetErrComm(true, false);
                            }
                        }
                    }
                }
            }
        }
        
        return;
    }

    private void PollingODS()
    {
        for (short idxODS = 0; idxODS < Structs.GetODSs().Count(); ++idxODS)
        {
            OutdoorSensor od = Structs.GetODS(idxODS);
            if (od.GetType() == 4)
                throw new UnsupportedOperationException("Polling of remote Outdoor Sensor: Not supported yet.");
        }

        return;
    }
}
