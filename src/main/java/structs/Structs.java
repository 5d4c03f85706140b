/*
 * Holds every HVAC entity collection in one static list and drives the controller cycle over them.
 * The static block builds the list in a fixed order and indexes each collection by its type index
 * in collectionIndexMap. Load pulls values from the database into memory, either all at once or
 * one key at a time. Write and SyncAttrs push values back, Logic runs inputs, per-collection
 * logic, actuation, flags and outputs, and the typed getters give entities and collections to the
 * rest of the package. Several methods call sl.get with a type index, so they rely on each
 * collection sitting at the position equal to its type index.
 */
package structs;

import Attr.AttrBase;

import Exception.Exceptions;

import database.Database;

import debugger.Debugger;

import defs.FlagPosition;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import services.SystemdServiceManager;

import shared.HvacEntityType;

import utils.Utils;

public class Structs {

    /**
     * Cached once when the class loads; if Database.IsFahrenheit throws, the catch in the static
     * block leaves it at true.
     */
    private static boolean isFahrenheit = true;
    /**
     * Counts calls to Load(); group 0 is loaded in full only when the count is a multiple of 10.
     */
    private static long loopCnt = 0;

    /**
     * Kept in insertion order; Load, Write, SyncAttrs and the alarm scan walk it in this order,
     * and some getters read it by position rather than through the map.
     */
    public static final ArrayList<HvacEntityCollection> sl = new ArrayList<>();

    // Map to associate unique indices with collections
    private static final Map<Byte, HvacEntityCollection> collectionIndexMap = new HashMap<>();

    private static final Logger LOGGER = Logger.getLogger("mrclogic");

    private static long t0;
    private static boolean first = true;

    /**
     * An exception at any step leaves sl with only the collections added before it and skips the
     * map fill entirely, so every map-based getter then returns null; the failure is only logged.
     */
    static
    {
        try {
            isFahrenheit = Database.IsFahrenheit();

            sl.add (new MessanaControlUnits(HvacEntityType.MCU.getIndex    (), true ) );
            sl.add (new AirSystems         (HvacEntityType.ARS.getIndex    (), false) );
            sl.add (new AirTreatmentUnits  (HvacEntityType.ATU.getIndex    (), false) );
            sl.add (new DomesticHotWaterSystems (HvacEntityType.DHW.getIndex    (), false) );
            sl.add (new EnergyResources    (HvacEntityType.ENR.getIndex    (), false) );
            sl.add (new Expansions         (HvacEntityType.EXP.getIndex    (), true ) );
            sl.add (new FanCoils           (HvacEntityType.FNC.getIndex    (), false) );
            sl.add (new FlowSensors        (HvacEntityType.FLS.getIndex    (), false) );
            sl.add (new Groups             (HvacEntityType.GRP.getIndex    (), true ) );
            sl.add (new HydronicSystems    (HvacEntityType.HYS.getIndex    (), true ) );
            sl.add (new MixerValves        (HvacEntityType.MXV.getIndex    (), false) );
            sl.add (new MacroZones         (HvacEntityType.MCZ.getIndex    (), true ) );
            sl.add (new OutdoorSensors     (HvacEntityType.ODS.getIndex    (), false) );
            sl.add (new Pumps              (HvacEntityType.PMP.getIndex    (), false) );
            sl.add (new PressureSensors    (HvacEntityType.PRS.getIndex    (), false) );
            sl.add (new RoomSensors        (HvacEntityType.RMS.getIndex    (), true ) );
            sl.add (new Dampers            (HvacEntityType.SHT.getIndex    (), false) );
            sl.add (new Tanks              (HvacEntityType.TNK.getIndex    (), false) );
            sl.add (new Timers             (HvacEntityType.TMR.getIndex    (), false) );
            sl.add (new Triggers           (HvacEntityType.TRG.getIndex    (), false) );
            sl.add (new Zones              (HvacEntityType.ZON.getIndex    (), true ) );
            sl.add (new Schedules          (HvacEntityType.SCH.getIndex(), true ) );
            sl.add (new MechanicalRooms    (HvacEntityType.MRM.getIndex    (), false) );
            sl.add (new Manifolds          (HvacEntityType.MNF.getIndex    (), false) );
            sl.add (new SecuritySensors    (HvacEntityType.SCS.getIndex    (), false) );
            sl.add (new DivertingValves    (HvacEntityType.DVV.getIndex    (), false) );
            sl.add (new GenericDatas       (HvacEntityType.GEN.getIndex    (), false) );
            sl.add (new FloorWarmerAreas   (HvacEntityType.FWA.getIndex    (), false) );
            sl.add (new MatterDevices      (HvacEntityType.MTR.getIndex    (), false) );

            // Initialize the collectionIndexMap
            for (HvacEntityCollection collection : sl) {
                // Keyed by the index each collection reports, so two collections with the same
                // index would leave only the later one reachable through the map.
                collectionIndexMap.put(collection.GetDsIdx(), collection);
            }

        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error during Structs initialization", e);
        }
    }

    /**
     * Each collection writes its memory values to the database in list order, and services restart
     * only after the whole loop. An exception from a collection's own SyncAttrs leaves the loop,
     * so the restart is skipped; only the extra EnergyResources step is guarded.
     */
    public static void SyncAttrs() {

        System.out.println("Sync ALL Attrs() from memory SPACE to database SPACE at MRCLogic");

        for (HvacEntityCollection struct : sl) {

            System.out.println("Working on " + struct.GetName() + " cardinalità " + struct.Count());
            if (struct instanceof EnergyResources) {
                try {
                    System.out.println("Call SyncPhnixAttrs() for EnergyResources ");

                    ((EnergyResources) struct).SyncPhnixAttrs();

                         } catch (Exception e) {
                                 // Log the exception
                                 String errorMessage = "Error in SyncAttrs for struct: " + struct.GetName();
                    // The failure is logged and the loop goes on, so this collection's ordinary
                    // SyncAttrs still runs.
                    LOGGER.log(Level.SEVERE, errorMessage, e);
                  }
                }

            struct.SyncAttrs();
        }


        // Restart necessary services after attributes sync is complete.
        SystemdServiceManager.restartServices();

    }

    /**
     * Startup adjustments run in this order: fan coil airflow rounding, then PAR ModeFC and zone
     * Type defaults, then the multifunction fan coil setup.
     */
    public static void OneTimeSettings(){
        GetFCUs().RoundOffTheEdgesRMSAirflows();  
        InitFNCPARModeFC();
        InitZONPARType();
        InitMultifuncStep();

    }


    public static void Load() {

        // One flag per parameter group; groups 1 to 4 load on every cycle, group 0 only on every
        // tenth.
        boolean[] loadAll = {false, true, true, true, true};

        // With loopCnt at 0, 10, 20 the remainder is 0, so the first call after startup reloads
        // group 0 too.
        loadAll[0] = (loopCnt%10==0);

        // Get the MCU entity regardless of the index and load its info
        sl.get(HvacEntityType.MCU.getIndex()).LoadInfo(loadAll, (short) 1);

        // Iterate through the sl and handle each entity based on its index
        for (HvacEntityCollection struct : sl) {
            byte dsIdx = struct.GetDsIdx();

            if (dsIdx != HvacEntityType.MCU.getIndex()) {
                // The MCU loaded just above reports how many entities each type has, and each
                // collection is sized from that count before its values are read.
                short nDS = ((MessanaControlUnits) sl.get(HvacEntityType.MCU.getIndex())).GetMCU().GetDsSize(dsIdx);
                struct.PreLoadConfiguration(nDS);
            }
        }

        // The MCU is loaded again after the other collections have been preloaded, then its global
        // values are read.
        sl.get(HvacEntityType.MCU.getIndex()).LoadInfo(loadAll, (short) 1);

        sl.get(HvacEntityType.MCU.getIndex()).LoadGlobalInfo(loadAll);

        for (HvacEntityCollection struct : sl) {
            byte dsIdx = struct.GetDsIdx();

            if (dsIdx != HvacEntityType.MCU.getIndex()) {
                // The entity count comes from the MCU again, so a count changed during this call
                // is picked up here.
                struct.LoadInfo(loadAll, ((MessanaControlUnits) sl.get(HvacEntityType.MCU.getIndex())).GetMCU().GetDsSize(dsIdx));
                struct.LoadGlobalInfo(loadAll);
            }
            // PostLoad runs for every collection, the MCU included, after its own values are in.
            struct.PostLoad();
        }

        // Incremented last, so the check above sees the count of earlier calls.
        loopCnt++;
    }

    /*
     * Loads a single value identified by a key of the form PARTYPE_DS_INDEX_NAME
     * (INDEX may also be ATT, GLB or GTT).
     */

    public static boolean Load(String key) {

        if (key != null && (key.contains("000_H2O_Supply") || key.contains("001_H2O_Supply"))) {
            System.out.println("loading " + key);
        }
        boolean loadOk = false;

        if (key != null) {
            // The limit of 4 keeps further underscores in the name, e.g. "PAR_FNC_005_ModeFC"
            // gives "PAR", "FNC", "005", "ModeFC" and "PAR_MCU_000_N_FNC" gives the name "N_FNC".
            // A key with fewer than four parts loads nothing and returns false.
            String[] token = key.split("_", 4);
            if (token.length == 4) {
                HvacEntityCollection ds = FindDS(token[1]);
                if (ds != null) {
                    // A negative result means the prefix is not a known parameter group; the key
                    // is then only reported on the console.
                    byte parTy = HvacEntityCollection.FindParType(token[0]);
                    if (parTy >= 0) {
                        String idPart = token[2];
                        // Attribute keys load attribute data but leave loadOk false.
                        if (idPart.equals("ATT")) {
                            if (token[3].contains("N_") && ds instanceof MessanaControlUnits) System.out.println("sto caricando attributo di campi MCU_N_");
                            ds.LoadAttrs(parTy, token[3]);
                        } else if (idPart.equals("GLB")) {
                            ds.LoadSingleGlobalInfo(parTy, token[3], key);
                            loadOk = true;
                        } else if (idPart.equals("GTT")) {
                            loadOk = true;
                        } else {
                            try {
                                // Load Entity Parameters
                                short DSIdx = Short.parseShort(token[2]);
                                ds.LoadInfo(DSIdx, parTy, token[3], key);

                                // Runs only after LoadInfo succeeded with a numeric index.
                                if (token[3].equals("DirtyFilterDelay")) {
                                    System.out.println("someone just updated DirtyFilterDelay");
                                    Database.WriteValue(key + "_LCK", "1", 330);
                                }


                                loadOk = true;
                            }
                            catch (NumberFormatException e) {
                                parTy = -1;
                            }
                        }

                        // A changed count field on the MCU reloads the collection it counts; GLB
                        // and GTT keys pass this check as well. For the name "N_FNC", substring(2)
                        // gives "FNC", and FindDS resolves that to the collection to reload.
                        if (parTy == 0 && ds instanceof MessanaControlUnits && !token[2].equals("ATT") && token[3].contains("N_")) {
                            System.out.println("Lettura campi N_");
                            // Reload values for entity with N_ changed
                            String dsName = token[3].substring(2);
                            HvacEntityCollection dsChanged = FindDS(dsName);
                            if (dsChanged != null) {
                                short n = 0;
                                boolean[] loadAll = {true, true, true, true, true};
                                // If the database value is missing or not a number, n stays 0 and
                                // the collection is reloaded with no entities.
                                try {
                                    System.out.println("going to read " + key);
                                    String val = Database.ReadValue(key);
                                    System.out.println("val is " + val);
                                    n = Short.parseShort(val);
                                } catch (Exception ignored) {
                                }
                                // All five groups are flagged here because the whole collection
                                // must be rebuilt for the new count.
                                dsChanged.LoadInfo(loadAll, n);
                            }
                        }
                    } else System.out.println("Load: ParTy < 0 for key " + key);
                }
            }
        }

        return loadOk;
    }

    public static void Write() {

        // Read on every call; Boolean.parseBoolean gives false for null or any text but "true" in
        // any case.
        boolean specialCustomLogicLogan = Boolean.parseBoolean(Database.ReadValue("PAR_MCU_000_CustomLogicLogan"));

        boolean writeCFG_HYS_TypeHC = false;

        HydronicSystem hys = Structs.GetHYS((short) 0);
        // The reset request is a one-shot: it is cleared here, so group 0 is written for it on
        // this call only.
        if (hys != null && hys.hasToResetTypeHC) {
            hys.hasToResetTypeHC = false;
            writeCFG_HYS_TypeHC = true;
        }

        // Only group 0 is conditional; groups 1 to 4 are always written, and nothing is forced.
        boolean[] write =  {specialCustomLogicLogan || writeCFG_HYS_TypeHC, true, true, true, true};
        boolean[] force = {false, false, false, false, false};

        for (HvacEntityCollection struct : Structs.sl) { // For-each loop

            if (HvacEntityType.ENR.getIndex() == struct.dsIdx) {
            }

            struct.WriteInfo(write, force);
            struct.WriteGlobalInfo(write, force);
        }
    }

    /**
     * True when any collection holds a value changed since it was last written.
     */
    public static boolean ExistChange() {
        // Stops at the first collection that reports a change.
        for (HvacEntityCollection struct : sl) {
            if (struct.ExistChange())
                return true;
        }
        return false;
    }

    static boolean IsFahrenheit() {
        return isFahrenheit;
    }

    static int GetDsSize(byte dsID) {
        return GetMCU().GetDsSize(dsID);
    }
    /**
     * Digital inputs are applied to these collections only, in this order; the MCU entity comes
     * first.
     */
    public static void SetDigitalInputData() {

        // MCU
        GetMCU().SetDigitalInputData();

        // ATU
        GetATUs().SetDigitalInputData();

        // DHW
        GetDHWs().SetDigitalInputData();

        // ENR
        GetENRs().SetDigitalInputData();

        // FCU
        GetFCUs().SetDigitalInputData();

        // GRP
        GetGRPs().SetDigitalInputData();

        // MCZ
        GetMCZs().SetDigitalInputData();

        // PMP
        GetPMPs().SetDigitalInputData();

        // RMS
        GetRMSs().SetDigitalInputData();
    }

    /**
     * Analog inputs go to a different set of collections than the digital ones; HYS, MNF, ODS,
     * SCS, TNK and FWA appear only here.
     */
    public static void SetAnalogInputData() {

        // ATU
        GetATUs().SetAnalogInputData();

        // DHW
        GetDHWs().SetAnalogInputData();

        // ENR
        GetENRs().SetAnalogInputData();

        // FCU
        GetFCUs().SetAnalogInputData();

        // HYS
        GetHYSs().SetAnalogInputData();

        // Mnf
        GetMNFs().SetAnalogInputData();

        // ODS
        GetODSs().SetAnalogInputData();

        // SCS
        GetSCSs().SetAnalogInputData();

        // TNK
        GetTNKs().SetAnalogInputData();

        // FWA
        GetFWAs().SetAnalogInputData();
    }

    /**
     * Only the expansions receive digital output data.
     */
    public static void SetDigitalOutputData() {

        GetEXPs().SetDigitalOutputData();
    }

    static int GetDbTO() {
        return GetMCU().GetDbTO();
    }

    /**
     * Reads sl by position, so the Expansions collection must sit at the EXP type index.
     */
    static boolean GetDiValue(int cfgDi) {
        Expansions ex = (Expansions) sl.get(HvacEntityType.EXP.getIndex());
        return ex.GetDiValue(cfgDi);
    }

    /**
     * Pads on the left up to length, e.g. ("7", 3) gives "007", while ("1234", 3) is returned
     * unchanged.
     */
    static String padLeftZeros(String inputString, int length) {
        if (inputString.length() >= length) {
            return inputString;
        }
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length - inputString.length()) {
            sb.append('0');
        }
        sb.append(inputString);

        return sb.toString();
    }

    /**
     * Group 1 item 16 is copied from group 0 item 17 only where it is still 0, in memory first and
     * then in the database. Entities whose value is nonzero are left alone.
     */
    static void InitFNCPARModeFC(){
        // for every FNC whose PAR ModeFC is unset, initialize it from CFG ModeFC with bit 0x100 set and update DB.

        FanCoils fncs = GetFCUs();
        HvacEntity ds = null;
        for(int dsIdx = 0; dsIdx < fncs.entities.size(); dsIdx++) {
             ds = fncs.entities.get(dsIdx);

            short cfgModeFC = ds.GetShort((byte)0, (short)17);
            short parModeFC = ds.GetShort((byte)1, (short)16);
            if (parModeFC == 0) {

                cfgModeFC = (short) Utils.SetBits(cfgModeFC,0x100);

                // The key uses the list position padded to three digits, e.g. position 5 gives
                // "PAR_FNC_005_ModeFC".
                String index = padLeftZeros(String.format("%d", dsIdx), 3);

                ds.Set((byte)1, (short)16, cfgModeFC);
                Database.WriteValue("PAR_FNC_" + index + "_ModeFC", String.format("%d", cfgModeFC), 0);
                LOGGER.log(Level.SEVERE, "Setting internal memory space for PAR_FNC_" + index + "_ModeFC with value " + String.format("%d", cfgModeFC));
            }

        }
    }

    /**
     * Copies each zone's group 0 Type into group 1 where that is still 0. Each zone has its own
     * try block, so a failing zone is logged and the rest are still processed.
     */
    static void InitZONPARType() {
        Zones zones = GetZONs();
        LOGGER.log(Level.SEVERE,"Calling InitZONPARType() on #ZON " + zones.entities.size());
        HvacEntity ds = null;
        for (int dsIdx = 0; dsIdx < zones.entities.size(); dsIdx++) {
            try {
                ds = zones.entities.get(dsIdx);
                byte cfgType = ds.GetByte((byte) 0, (short) 1);
                byte parType = ds.GetByte((byte) 1, (short) 1);

                if (parType == 0) {
                    // Position 12 gives the key "PAR_ZON_012_Type".
                    String index = padLeftZeros(String.format("%d", dsIdx), 3);
                    String key   = "PAR_ZON_" + index + "_Type";
                    LOGGER.log(Level.SEVERE, "Writing " + key + " with value " + String.format("%d", cfgType));
                    ds.Set((byte) 1, (short) 1, cfgType);

                    Database.WriteValue(key, String.format("%d", cfgType), 0);

                    LOGGER.log(Level.SEVERE, "Setting internal memory space for " + key + " with value " + String.format("%d", cfgType));
                }
            } catch (Exception e) {
                // Log the error
                LOGGER.log(Level.SEVERE,"Error initializing PAR_ZON_Type for zone index " + dsIdx + " ( ZON ): " + e.getMessage(), e);
            }
        }
    }

    /**
     * Calls initHpMultifuncFancoil on the collection once, when the first fan coil of type 4 is
     * found; done ends the loop, so further type 4 fan coils add no calls. Every entity reached is
     * cast to FanCoil.
     */
    static void InitMultifuncStep(){
        FanCoils fncs = GetFCUs();
        boolean done = false;
        FanCoil ds = null;

        for(int dsIdx = 0; dsIdx < fncs.entities.size() && !done; dsIdx++) {
            ds = (FanCoil) fncs.entities.get(dsIdx);
            byte type = ds.GetType();
            if(type == 4){

                fncs.initHpMultifuncFancoil();
                done = true;
            }
        }

    }

    /**
     * Only an out-of-range input index is caught; it yields -32768, the lowest short, as a value
     * no input returns.
     */
    static short GetAiValue(int cfgAi) {
        Expansions ex = (Expansions) sl.get(HvacEntityType.EXP.getIndex());
        try {
            return ex.GetAiValue(cfgAi);
        } catch (IndexOutOfBoundsException e) {
            return -32768;
        }
    }

    static byte GetDiCmOwl() {
        return GetMCU().GetDiCmOwl();
    }

    static byte GetDiCmPres() {
        return GetMCU().GetDiCmPres();
    }

    static byte GetSeasonExe(short idxGR) {
        return GetGRP(idxGR).GetSeasonExe();
    }

    static byte GetSeasonRef(short idxGR) {
        return GetGRP(idxGR).GetSeasonRef();
    }

    /**
     * Index -1 means no entity and returns null, as does a type with no collection in the map;
     * other indices are passed to the collection's Get unchecked.
     */
    private static HvacEntity GetEntity(HvacEntityType type, short index) {
        if(index == -1) return null;

        HvacEntityCollection collection = GetCollectionByIndex(type.getIndex());
        return collection != null ? collection.Get(index) : null;
    }
    /**
     * Entity idx of the collection whose type index is ds; null as for GetEntity.
     */
    public static HvacEntity GetEntityByIndexDS(byte ds, byte idx) {
        // The byte index is widened to short, so the range is -128 to 127 and -1 still means none.
        return GetEntity(HvacEntityType.fromIndex(ds), idx);
    }
    /**
     * Reads the same map as getCollectionByIndex below; both spellings return the same collection.
     */
    public static HvacEntityCollection GetCollectionByIndex(byte entityTypeIndex) {
        return collectionIndexMap.get(entityTypeIndex);
    }
    public static HvacEntityCollection GetCollectionByEnum(HvacEntityType entityType) {
        return collectionIndexMap.get(entityType.getIndex());
    }



    /**
     * The MCU is entity 0 of its collection; the result is null if that collection is absent from
     * the map.
     */
    public static MessanaControlUnit GetMCU() {
        return (MessanaControlUnit) GetEntity(HvacEntityType.MCU, (short) 0);
    }
    static AirSystem GetARS(short idxARS) {
        return (AirSystem)GetEntity(HvacEntityType.ARS, idxARS);
    }
    public static AirTreatmentUnit GetATU(short idxATU) {
        return (AirTreatmentUnit)GetEntity(HvacEntityType.ATU, idxATU);
    }
    static DomesticHotWaterSystem GetDHW(short idxDHW) {
        return (DomesticHotWaterSystem)GetEntity(HvacEntityType.DHW, idxDHW);
    }
    static DivertingValve GetDVV(short idxDVV) {
        return (DivertingValve)GetEntity(HvacEntityType.DVV, idxDVV);
    }
    public static EnergyResource GetENR(short idxENR) {
        return (EnergyResource)GetEntity(HvacEntityType.ENR, idxENR);
    }
    public static Expansion GetEXP(short idxEXP) {
        return (Expansion)GetEntity(HvacEntityType.EXP, idxEXP);
    }
    public static FanCoil GetFNC(short idxFNC) {
        return (FanCoil)GetEntity(HvacEntityType.FNC, idxFNC);
    }
    static GenericData GetGEN(short idxGEN) {
        return (GenericData)GetEntity(HvacEntityType.GEN, idxGEN);
    }
    static Template GetTMP(short idxTMP) {
        return (Template)GetEntity(HvacEntityType.TMP, idxTMP);
    }
    static FloorWarmerArea GetFWA(short idxFWA) {
        return (FloorWarmerArea) GetEntity(HvacEntityType.FWA, idxFWA);
    }
    static Group GetGRP(short idxGRP) {
        return (Group)GetEntity(HvacEntityType.GRP, idxGRP);
    }
    static HydronicSystem GetHYS(short idxHYS) {
        return (HydronicSystem)GetEntity(HvacEntityType.HYS, idxHYS);
    }
    static MacroZone GetMCZ(short idxMCZ) {
        return (MacroZone)GetEntity(HvacEntityType.MCZ, idxMCZ);
    }
    static Manifold GetMNF(short idxMNF) {
        return (Manifold)GetEntity(HvacEntityType.MNF, idxMNF);
    }
    /**
     * Without an argument, entity 0 is returned.
     */
    public static OutdoorSensor GetODS() {
        return (OutdoorSensor)GetEntity(HvacEntityType.ODS, (short) 0);
    }
    public static OutdoorSensor GetODS(short idxODS) {
        return (OutdoorSensor)GetEntity(HvacEntityType.ODS, idxODS);
    }
    static MechanicalRoom GetMRM(short idxMRM) {
        return (MechanicalRoom)GetEntity(HvacEntityType.MRM, idxMRM);
    }
    public static MixerValve GetMXV(short idxMXV) {
        return (MixerValve)GetEntity(HvacEntityType.MXV, idxMXV);
    }
    static Tank GetTNK(short idxTNK) {
        return (Tank)GetEntity(HvacEntityType.TNK, idxTNK);
    }
    public static Pump GetPMP(short idxPMP) {
        return (Pump)GetEntity(HvacEntityType.PMP, idxPMP);
    }
    public static RoomSensor GetRMS(short idxRMS) {
        return (RoomSensor)GetEntity(HvacEntityType.RMS, idxRMS);
    }
    static Schedule GetSCH(short idxSCH) {
        return (Schedule)GetEntity(HvacEntityType.SCH, idxSCH);
    }
    static SecuritySensor GetSCS(short idxSCS) {
        return (SecuritySensor)GetEntity(HvacEntityType.SCS, idxSCS);
    }
    /**
     * Dampers are registered under the SHT type index.
     */
    static Damper GetDMP(short idxSHT) {
        return (Damper)GetEntity(HvacEntityType.SHT, idxSHT);
    }
    static Timer GetTMR(short idxTMR) {
        return (Timer)GetEntity(HvacEntityType.TMR, idxTMR);
    }
    /**
     * Same lookup as GetTNK, under a second name.
     */
    static Tank GetBTK(short idxTNK) {
        return (Tank)GetEntity(HvacEntityType.TNK, idxTNK);
    }
    static Trigger GetTRG(short idxTRG) {
        return (Trigger)GetEntity(HvacEntityType.TRG, idxTRG);
    }
    static Zone GetZON(short idxZON) {
        return (Zone)GetEntity(HvacEntityType.ZON, idxZON);
    }

    /**
     * Lower-case forms of GetCollectionByIndex and GetCollectionByEnum, reading the same map.
     */
    public static HvacEntityCollection getCollectionByIndex(byte entityTypeIndex) {
        return collectionIndexMap.get(entityTypeIndex);
    }
    public static HvacEntityCollection getCollectionByEnum(HvacEntityType entityType) {
        return collectionIndexMap.get(entityType.getIndex());
    }


    /**
     * Returns a new zero-filled array on each call, sized by FlagPosition, so callers may change
     * it freely.
     */
    static short[] GetZeroFlags() {
        return new short[FlagPosition.getRequiredArraySize()];
    }
    static AirSystems GetARSs() {
        return (AirSystems) GetCollectionByIndex(HvacEntityType.ARS.getIndex());
    }
    static AirTreatmentUnits GetATUs() {
        return (AirTreatmentUnits) GetCollectionByIndex(HvacEntityType.ATU.getIndex());
    }
    static DomesticHotWaterSystems GetDHWs() {
        return (DomesticHotWaterSystems) GetCollectionByIndex(HvacEntityType.DHW.getIndex());
    }
    static DivertingValves GetDVVs() {
        return (DivertingValves) GetCollectionByIndex(HvacEntityType.DVV.getIndex());
    }
    public static EnergyResources GetENRs() {
        return (EnergyResources) GetCollectionByIndex(HvacEntityType.ENR.getIndex());
    }
    static Expansions GetEXPs() {
        return (Expansions) GetCollectionByIndex(HvacEntityType.EXP.getIndex());
    }
    static FanCoils GetFCUs() {
        return (FanCoils) GetCollectionByIndex(HvacEntityType.FNC.getIndex());
    }
    static GenericDatas GetGENs() {
        return (GenericDatas) GetCollectionByIndex(HvacEntityType.GEN.getIndex());
    }
    static Groups GetGRPs() {
        return (Groups) GetCollectionByIndex(HvacEntityType.GRP.getIndex());
    }
    static HydronicSystems GetHYSs() {
        return (HydronicSystems) GetCollectionByIndex(HvacEntityType.HYS.getIndex());
    }
    static MechanicalRooms GetMRMs() {
        return (MechanicalRooms) GetCollectionByIndex(HvacEntityType.MRM.getIndex());
    }
    static Manifolds GetMNFs() {
        return (Manifolds) GetCollectionByIndex(HvacEntityType.MNF.getIndex());
    }
    static MixerValves GetMXVs() {
        return (MixerValves) GetCollectionByIndex(HvacEntityType.MXV.getIndex());
    }
    public static OutdoorSensors GetODSs() {
        return (OutdoorSensors) GetCollectionByIndex(HvacEntityType.ODS.getIndex());
    }
    static MacroZones GetMCZs() {
        return (MacroZones) GetCollectionByIndex(HvacEntityType.MCZ.getIndex());
    }
    static Pumps GetPMPs() {
        return (Pumps) GetCollectionByIndex(HvacEntityType.PMP.getIndex());
    }
    public static RoomSensors GetRMSs() {
        return (RoomSensors) GetCollectionByIndex(HvacEntityType.RMS.getIndex());
    }
    static Schedules GetSCHs() {
        return (Schedules) GetCollectionByIndex(HvacEntityType.SCH.getIndex());
    }
    static SecuritySensors GetSCSs() {
        return (SecuritySensors) GetCollectionByIndex(HvacEntityType.SCS.getIndex());
    }
    static Dampers GetSHTs() {
        return (Dampers) GetCollectionByIndex(HvacEntityType.SHT.getIndex());
    }
    static Tanks GetTNKs() {
        return (Tanks) GetCollectionByIndex(HvacEntityType.TNK.getIndex());
    }
    static Timers GetTMRs() {
        return (Timers) GetCollectionByIndex(HvacEntityType.TMR.getIndex());
    }
    static Triggers GetTRGs() {
        return (Triggers) GetCollectionByIndex(HvacEntityType.TRG.getIndex());
    }
    static Zones GetZONs() {
        return (Zones) GetCollectionByIndex(HvacEntityType.ZON.getIndex());
    }
    static FloorWarmerAreas GetFWAs() { return (FloorWarmerAreas) GetCollectionByIndex(HvacEntityType.FWA.getIndex()); }
    static Templates GetTMPs() {
        return (Templates) GetCollectionByIndex(HvacEntityType.TMP.getIndex());
    }
    public static MatterDevices GetMTRs() {
        return (MatterDevices) GetCollectionByIndex(HvacEntityType.MTR.getIndex());

    }

    /**
     * Each cycle first applies inputs and calls Init on every collection, then branches on the MCU
     * logic mode. Mode 0 runs the full sequence and mode 1 drives outputs manually and resets
     * logic and flags. Mode 2 switches expansions, air treatment units and fan coils off, and any
     * other mode does nothing after Init.
     */
    public static void Logic() {

        MessanaControlUnit mcu = GetMCU();
        Expansions exps = GetEXPs();

        SetInputData();

        for (HvacEntityCollection struct : sl) {
            struct.Init();
        }

        // Manage Logic
        switch (mcu.GetLogicMode()) {

            case 0:

                // All collection logic runs before any actuation, actuation before the expansions'
                // own logic, and flags after that; outputs are set last.
                GetARSs().Logic();
                GetATUs().Logic();
                GetDHWs().Logic();
                GetENRs().Logic();
                GetFCUs().Logic();
                GetGRPs().Logic();
                GetHYSs().Logic();
                mcu.Logic();
                GetMCZs().Logic();
                GetMRMs().Logic();
                GetMNFs().Logic();
                GetMXVs().Logic();
                GetDVVs().Logic();
                GetODSs().Logic();
                GetRMSs().Logic();
                GetSHTs().Logic();
                GetSCHs().Logic();
                GetSCSs().Logic();
                GetTNKs().Logic();
                GetTMRs().Logic();
                GetTRGs().Logic();
                GetZONs().Logic();
                GetGENs().Logic();
                GetFWAs().Logic();
                // Actuation
                GetATUs().Actuation();
                GetDHWs().Actuation();
                GetDVVs().Actuation();
                GetENRs().Actuation();
                GetGRPs().Actuation();
                GetMXVs().Actuation();
                GetPMPs().Actuation();
                GetFCUs().Actuation();
                GetSHTs().Actuation();
                exps.Logic();
                // Initialize and Compute Flags
                    GetARSs().Flags();
                    GetATUs().Flags();
                    GetDHWs().Flags();
                    GetENRs().Flags();
                    GetFCUs().Flags();
                    GetHYSs().Flags();
                    GetRMSs().Flags();
                    GetTNKs().Flags();
                    GetMCZs().Flags();
                    GetMCU().Flags();
                    GetFWAs().Flags();
                // Set Output digital signals
                SetOutputData();

                break;

            // Only this mode clears flags and logic state; mode 2 leaves them as they are.
            case 1:
                // Set Outputs manually
                exps.Manual();

                // Do not execute main Logic
                ResetFlagsAndLogic();
                break;

            // Switches off expansions, air treatment units and fan coils only; other collections
            // keep their state.
            case 2:
                // Set Outputs OFF
                exps.Off();
                GetATUs().Off();
                GetFCUs().Off();
                break;
            default:
                break;
        }
    }

    private static void SetInputData() {
        SetDigitalInputData();
        SetAnalogInputData();
    }

    private static void SetOutputData() {
        SetDigitalOutputData();
    }

    /**
     * Only the upper bound is checked: with 3 expansions, index 2 passes and index 3 does not.
     */
    static boolean ExistExpansion(short idxEXP) {
        Expansions exs = (Expansions) sl.get(HvacEntityType.EXP.getIndex());
        return idxEXP < exs.Count();
    }

    /**
     * False when no MCU is reachable, otherwise the MCU decides.
     */
    static boolean ExistODS() {
        MessanaControlUnit mcu = GetMCU();
        if (mcu != null)
            return mcu.ExistsODS();
        return false;
    }

    /**
     * Linear scan by short type name such as "FNC"; the first match wins and null means no
     * collection has that name.
     */
    private static HvacEntityCollection FindDS(String name) {
        for (HvacEntityCollection ds : sl) {
            if (ds.GetDsName().equals(name)) return ds;
        }
        return null;
    }

    /**
     * Zero means no output is assigned and nothing happens. Otherwise Utils.GetIdxDS gives the
     * expansion index and Utils.LoWord gives the output passed to it. A negative index or a
     * missing expansion is skipped without error.
     */
    protected static void DoAct(int cfgDO) {
        if (cfgDO != 0) {
            // Find the Expansion
            short idxEXP = Utils.GetIdxDS(cfgDO);
            if (idxEXP >= 0) {
                // Found
                Expansion exp = GetEXP(idxEXP);
                if (exp != null) {
                    exp.SetDO(Utils.LoWord(cfgDO));
                }
            }
        }
    }

    /**
     * Same decoding as DoAct, with aoLevel passed on as the output level.
     */
    protected static void AoAct(int cfgAO, byte aoLevel) {
        if (cfgAO != 0) {
            // Find the Expansion
            short idxEXP = Utils.GetIdxDS(cfgAO);
            if (idxEXP >= 0) {
                // Found
                Expansion exp = GetEXP(idxEXP);
                if (exp != null) {
                    exp.SetAO(Utils.LoWord(cfgAO), aoLevel);
                }
            }
        }
    }

    /**
     * The type codes accepted here must match the cases in GetValueAsDouble, or a key reported
     * numeric would read as 0. Keys that do not resolve, and attribute keys, give false, and a
     * null key throws.
     */
    public static boolean IsNumeric(String key) {
        String[] token = key.split("_", 4);
        if (token.length == 4) {
            HvacEntityCollection ds = FindDS(token[1]);
            if (ds != null) {
                byte parTy = HvacEntityCollection.FindParType(token[0]);
                if (parTy >= 0 && !token[2].equals("ATT")) {
                    AttrBase attr = ds.GetAttr(parTy, token[3]);
                    if (attr != null) {
                        byte type = attr.GetType();
                        return type == 0 || type == 2 ||
                                type == 3 || type == 4 ||
                                type == 5 || type == 14 || type == 16 ||
                                type == 21;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Resolves the key as Load(String) does and reads the value by attribute type. A key that does
     * not resolve, or a type with no case, returns 0, the same as a stored zero. A non-numeric
     * index throws NumberFormatException.
     */
    public static double GetValueAsDouble(String key) {
        String[] token = key.split("_", 4);
        if (token.length == 4) {
            HvacEntityCollection ds = FindDS(token[1]);
            if (ds != null) {
                byte parTy = HvacEntityCollection.FindParType(token[0]);
                if (parTy >= 0 && !token[2].equals("ATT")) {
                    short idxDS = Short.parseShort(token[2]);
                    short idxP = ds.GetInfoIdx(parTy, token[3]);
                    if (idxP >= 0) {
                        AttrBase attr = ds.GetAttr(parTy, idxP);
                        switch (attr.GetType()) {
                            case 0:
                                return ds.Get(idxDS).GetByte(parTy, idxP);
                            case 2:
                                return ds.Get(idxDS).GetShort(parTy, idxP);
                            case 3:
                                // Stored in tenths: 215 reads as 21.5.
                                return ds.Get(idxDS).GetFp16(parTy, idxP) / 10.d;
                            case 4:
                                return ds.Get(idxDS).GetChar(parTy, idxP);
                            case 5:
                                // Booleans come back as 1.0 or 0.0.
                                return ds.Get(idxDS).GetBoolean(parTy, idxP) ? (double) 1 : (double) 0;
                            case 14:
                                return ds.Get(idxDS).GetInt(parTy, idxP);
                            case 16:
                                return ds.Get(idxDS).GetFloat(parTy, idxP);
                            case 21:
                                return (double) ds.Get(idxDS).GetLong(parTy, idxP);
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns the highest alarm level of all collections except MCU and MCZ. It starts at 0, so
     * negative levels never lower the result.
     */
    static byte GetAlarmLevel() {
        byte al = 0;
        for (HvacEntityCollection struct : sl) {
            byte dsIdx = struct.GetDsIdx();
            if (dsIdx == HvacEntityType.MCU.getIndex() || dsIdx == HvacEntityType.MCZ.getIndex()) {
                continue;
            }
            byte dsAL = struct.GetAlarmLevel();
            if (dsAL > al)
                al = dsAL;
        }
        return al;
    }

    /**
     * The tank check runs only when the hydronic systems report no alarm.
     */
    static boolean ExistAfrAlarm() {
        return GetHYSs().ExistAfrAlarm() || GetTNKs().ExistAfrAlarm();
    }

    /**
     * Some collections clear both flags and logic, some only logic and the MCU and MCZ only flags.
     * FWA, ODS, SCS, GEN and EXP are not reset here.
     */
    private static void ResetFlagsAndLogic() {
        GetARSs().ResetFlagsAndLogic();
        GetATUs().ResetFlagsAndLogic();
        GetDHWs().ResetFlagsAndLogic();
        GetDVVs().ResetLogic();        
        GetENRs().ResetFlagsAndLogic();
        GetFCUs().ResetFlagsAndLogic();
        GetGRPs().ResetLogic();
        GetHYSs().ResetFlagsAndLogic();
        GetMCU().ResetFlags();
        GetMCZs().ResetFlags(); 
        GetMRMs().ResetLogic();
        GetMXVs().ResetLogic();
        GetPMPs().ResetLogic();
        GetRMSs().ResetFlagsAndLogic();       
        GetSCHs().ResetLogic();        
        GetSHTs().ResetLogic();
        GetTNKs().ResetFlagsAndLogic();       
        GetTMRs().ResetLogic();
        GetTRGs().ResetLogic(); 
    }

    /**
     * Errors are logged for each collection and the loop continues, so no exception leaves this
     * method.
     */
    public static void InitializeCelsius() {
        // Only ValueOutOfRangeException and NormalizationException are caught and logged; then the
        // loop moves on to the next collection.
        for (HvacEntityCollection struct : sl) {
            try {
                struct.InitializeCelsius();
            } catch (Exceptions.ValueOutOfRangeException e) {
                LOGGER.log(Level.SEVERE, e.getMessage());
            } catch (Exceptions.NormalizationException e) {
                LOGGER.log(Level.SEVERE, e.getMessage());
            }
        }
    }

    public static void ResetAttrs() {
        System.out.println("ResetAttrs() from MRCLogic");

        for (HvacEntityCollection struct : sl) {
            // Energy resources get a unit-specific reset. The unit is read from the database at
            // this point, not from the cached isFahrenheit.
            if (struct instanceof EnergyResources) {
                System.out.println("Call ResetViessmannAttrs() for EnergyResources ");
                if (!Database.IsFahrenheit()) {
                    ((EnergyResources) struct).ResetAttrs_C();
                } else {
                    ((EnergyResources) struct).ResetAttrs_F();
                }
            }
            // Now, immediately force-sync all attributes that have a runtime value to the database.
            try {
                // The force sync is skipped under the local debugger. A failure is logged and the
                // loop continues with the next collection.
                if (!Debugger.isLocalDebugger()) {
                    LOGGER.log(Level.INFO, "ResetAttrs(): Force syncing attributes for {0}", struct.GetName());
                    struct.ForceSyncRuntimeAttributesToDB();
                }
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, "ResetAttrs(): Error during force sync phase for " + struct.GetName(), e);
            }

        }
        LOGGER.log(Level.INFO, "Finished ResetAttrs(): All runtime attributes forcefully synced to DB.");
    }

    /**
     * Only the expansions are switched off; the other collections' state is untouched.
     */
    public static void Off() {
        GetEXPs().Off(); // Switch expansions off
    }

    /**
     * Midnight of the first day of month mm (zero-based, as Calendar.MONTH) of year yy, local
     * time, in epoch milliseconds.
     */
    static long FirstDayOfMonth(int yy, int mm) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so the hour, minute, second and millisecond are all 0 before
        // the date is set.
        c.clear();
        c.set(yy, mm, 1);
        return c.getTimeInMillis();
    }

    /**
     * The last millisecond of month mm (zero-based) of year yy, local time, so that a loop up to
     * it covers the whole last day.
     */
    static long LastDayOfMonth(int yy, int mm) {
        // For mm = 11, mm + 1 = 12, which the lenient Calendar rolls over to January of yy + 1, so
        // December ends correctly.
        return FirstDayOfMonth(yy, mm + 1) - 1;
    }

    /**
     * Time on in hours, one decimal: the keys it fills are times. tot, the whole month counted,
     * is not needed for it.
     */
    static double TimeOn(long on, long tot) {
        // Counts tenths of an hour and rounds, e.g. on = 5,400,000 ms gives 15 tenths, so 1.5
        // hours.
        return Math.round(on / 360000.0) / 10.0;
    }

    /**
     * Statistics of month mm (zero-based) of year yy from the open history file: one entry per
     * energy resource, in index order.
     */
    public static JSONObject Statistics(int yy, int mm) {
        JSONArray enrs = new JSONArray();
        // Each energy resource reads its history from the database before its on-times for the
        // month are taken.
        for (short i = 0; i < GetENRs().Count(); i++) {
            EnergyResource enr = GetENR(i);
            enr.ReadDB();
            enrs.put(enr.Ons(yy, mm));
        }
        return new JSONObject().put("Energy_resources", enrs);
    }

    /**
     * Expects energy resources 0 and 1 to exist and prints their current supply temperatures from
     * memory.
     */
    public static void PrintSpecialDebug() {
        EnergyResource enr1 = GetENR((short) 1);
        short enr1Supply = enr1.GetSupplyTemp();

        EnergyResource enr0 = GetENR((short) 0);
        short enr0Supply = enr0.GetSupplyTemp();

        System.out.println("Right now at runtime model ENR_000_H2O_Supply is " + enr0Supply);
        System.out.println("Right now at runtime model  ENR_001_H2O_Supply is " + enr1Supply);
    }

}
