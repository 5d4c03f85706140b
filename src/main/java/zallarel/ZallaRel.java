/*
 * Connects to the database and reads the Modbus setting and interface names. When Modbus is
 * configured, it loads a register map, starts an Ethernet and a tunnel slave thread, and repeats a
 * main loop until a shutdown hook, a 48-hour limit or a stalled change queue ends it. In mode 0
 * each pass reloads all structures; in mode 1 a subscription thread runs and each pass reloads
 * only keys taken from the change queue. Each pass then waits briefly, writes the structures and
 * may write an alive value. All shared state lives in static fields.
 */
package zallarel;

import Info.InfoBase;

import alrarel.MRCConf;

import comm.AddressMap;
import comm.EthSlaveThread;
import comm.TunSlaveThread;

import database.Database;
import database.DbSubThread;
import database.KeyChangedQueue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import structs.HvacEntity;
import structs.Structs;

import utils.SlFormatter;
import utils.Utils;

public class ZallaRel
{
    private static final String VERSION = "0.08.12";

    private static final Logger LOGGER = Logger.getLogger("zallarel_MB");
    private static EthSlaveThread threadEthSlave = null;
    private static TunSlaveThread threadTunSlave = null;
    /**
     * Written by the shutdown hook thread and read by the main thread; volatile so the main loop
     * sees the change.
     */
    private static volatile boolean loop = true;
    private static DbSubThread dbSubThread = null;
    /**
     * Zero at start, so the next SetLoggerLevel call compares against zero; afterwards reloads
     * happen at most once a minute.
     */
    private static long llls = 0; //LastLoggerLevelSet
    /**
     * In mode 1 the alive value is written only if a key arrived within the last 5 minutes of this
     * timestamp.
     */
    private static long lnts = 0; //LastNotificationReceived
    /**
     * Time of the last alive write; zero lets an early pass write it once the other conditions
     * hold.
     */
    private static long tAlive = 0;
    /**
     * Loop compares the time against this value and clears loop once 48 hours have passed.
     */
    private static final long TS_START = Utils.Now();
    /**
     * Defaults that ExistModbus replaces with database values when they are present and non-empty.
     */
    private static String wanName = "eth0";
    private static String vpnName = "tun0";

    public ZallaRel() {
    }
    
    public static void main(String[] args) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();

        // Runs at JVM shutdown. Clearing loop ends the do-while in main after the current pass.
        // While main is still looping, the hook waits up to 30 s for it to stop the slave threads
        // and close the database.
        final Thread mainThread = Thread.currentThread();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                // Captures loop before clearing it, so the hook waits only while main is still
                // looping; after the 48-hour exit or the queue-stall exit, loop is already false
                // and the hook returns at once.
                boolean running = loop;
                loop = false;
                System.out.println("Shutdown hook ran!");
                if (running) {
                    try {
                        mainThread.join(Utils.SecToMs(30));
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        });

        // Starting at now lets mode 1 write alive values during the first 5 minutes, before any
        // key has arrived.
        lnts = Utils.Now();
        
        System.out.println("ZallaRel_MB [" + VERSION + "] - application started at " + dateFormat.format(date));
        SetLogger();
        Database.SetLogName("zallarel_MB");
        Database.SetDbPar(MRCConf.GetDbIP(), MRCConf.GetDbPort(), MRCConf.GetDbTO());
        Database.Connect();
        if (!Database.IsFahrenheit())
            Structs.InitializeCelsius();

        Database.WriteValue("RTT_MCU_000_SWVersion3_MB", VERSION, 0);
        
        // A missing, zero, negative or unparsable CFG_MCU_000_Modbus skips the threads and the
        // loop; only the database is closed.
        if (ExistModbus() > 0) {
            if (MRCConf.GetDbMode() == 1) {
                CreateDbSubscription();
                Structs.Load();
            }

            LoadRegisterMap();
            CreateThreadSlaveETH();
            
            do {
                Loop();
            } while (loop);

            // Reached only when the loop ends normally; the System.exit path in Loop never gets
            // here.
            DropThreadSlaveETH();
        } else {
            System.out.println("No Modbus register configurated.");
        }
        
        Database.Close();
    }

    public static void Loop() {
        byte mode = MRCConf.GetDbMode();
        long now, n;

        SetLoggerLevel();
        
        now = Utils.Now();
        
        LOGGER.log(Level.INFO, "<------- ZallaRel_MB main loop ({0}) ------->",  now / 1000);

        if (mode == 0) {
            Structs.Load();
        } else {
            String key;
            
            // Drains every queued key in one pass. The timeout compares against now, taken at the
            // start of the pass, so draining for more than 2 minutes ends the process with exit
            // code -3. Because loop is cleared first, the shutdown hook skips its join.
            while ((key = KeyChangedQueue.GetKey()) != null) {
                Structs.Load(key);
                lnts = now;
                n = Utils.Now();
                
                if (n > now + Utils.MinToMs(2)) {
                    System.err.println("Abnormal termination due to Key Change Queue!");
                    loop = false;
                    System.exit(-3);
                }
            }
        }

        Utils.Now();
        
        // Wait up to 5 seconds from the loop start, or until a change is pending
        do {
            try {
                Thread.sleep(1000); // 1 sec
            } catch (InterruptedException ex) {
                Logger.getLogger("zallarel_MB").log(Level.SEVERE, null, ex);
            }
            n = Utils.Now();
        } while (n - now < 5000 && !Structs.ExistChange());

        Structs.Write();

        now = Utils.Now();

        // Example: in mode 1, with the last key 6 minutes old, nothing is written even after 50 s.
        // In mode 0 only the 50 s gap counts.
        if (now > tAlive + Utils.SecToMs(50) && ((mode == 1 && now < lnts + Utils.MinToMs(5)) || mode == 0)) {
            tAlive = now;
            Database.WriteValue("Alive3_MB", "1",
                    MRCConf.GetAlive3_MB());
        }

        if (now > TS_START + Utils.HoursToMs(48)) {
            System.out.println("Exit after 2 days");
            loop = false;
        }
    }

    /**
     * Fills AddressMap from the register map file named by MRCConf.GetModbusMap(). Each line holds
     * function code, address, collection index, entity index, par type and parameter index; blank
     * lines and lines starting with # are skipped.
     */
    private static void LoadRegisterMap() {
        try {
            for (String line : Files.readAllLines(Paths.get(MRCConf.GetModbusMap()))) {
                // Fields may be separated by spaces or commas, so "3, 100, 0, 2, 1, 5" gives six
                // fields; a blank line gives one empty field and is skipped.
                String[] f = line.trim().split("[\\s,]+");
                if (f[0].isEmpty() || f[0].startsWith("#"))
                    continue;
                // Fewer than six fields, or a non-numeric field, throws and is caught below as not
                // valid; a false return from SetRegister is logged as not used.
                try {
                    if (!AddressMap.SetRegister(Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                            Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5])))
                        LOGGER.log(Level.WARNING, "Register map line not used: {0}", line);
                } catch (RuntimeException ex) {
                    LOGGER.log(Level.WARNING, "Register map line not valid: {0}", line);
                }
            }
        } catch (IOException ex) {
            // An unreadable file leaves AddressMap unfilled, but main still starts the slave
            // threads.
            LOGGER.log(Level.SEVERE, "Register map " + MRCConf.GetModbusMap() + " not read", ex);
        }
    }

    private static void CreateDbSubscription() {
        dbSubThread = new DbSubThread();
        dbSubThread.start();
    }
    
    /**
     * Handlers are attached to the zallarel_MB logger with parent handlers turned off, so records
     * are not printed twice. Root handlers also get SlFormatter for loggers with other names.
     */
    private static void SetLogger() {
        try
        {
            FileHandler fh;
            // This block configure the logger with handler and formatter
            fh = new FileHandler(MRCConf.GetLogFile(), 
                    MRCConf.GetLogFileSize(), MRCConf.GetLogRotate(), true); 
            fh.setFormatter(new SlFormatter());
            LOGGER.addHandler(fh);

            ConsoleHandler ch = new ConsoleHandler();
            ch.setFormatter(new SlFormatter());
            LOGGER.addHandler(ch);

            // This block configure the logger parent with formatter
            LOGGER.setUseParentHandlers(false);
            Handler[] handlers = Logger.getLogger("").getHandlers();
            for (Handler myhandler : handlers)
                myhandler.setFormatter(new SlFormatter());
        
            SetLoggerLevel(); //Set Loggers level

            Database.SetLogName("zallarel_MB");
            HvacEntity.SetLogName("zallarel_MB");
            InfoBase.SetLogName("zallarel_MB");
        } catch (IOException | SecurityException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        } 
    }
    
    private static void SetLoggerLevel() {
        long now = Utils.Now();

        if (now > (llls + Utils.MinToMs(1))) { //1 minute passed
            Handler[] handlers = LOGGER.getHandlers();
            // Reloading the settings here lets level changes in the configuration take effect
            // within about a minute, without a restart.
            MRCConf.LoadLogSettings();

            Level lev = MRCConf.GetLogLevelF();

            // The file handler gets the file level and the console handler the console level. The
            // logger itself is set to the file level, so records below that level never reach the
            // console, even if the console level is lower.
            for (Handler handler : handlers) {
                if (handler instanceof FileHandler)
                    handler.setLevel(lev);
                else if (handler instanceof ConsoleHandler)
                    handler.setLevel(MRCConf.GetLogLevelC());
            }

            LOGGER.setLevel(lev);
            Database.SetLogLevel(lev);
            HvacEntity.SetLogLevel(lev);
            InfoBase.SetLogLevel(lev);
            llls = now;
        }
    }
    
    private static void CreateThreadSlaveETH() {
        // Uses the interface names that ExistModbus set earlier in main.
        threadEthSlave = new EthSlaveThread(wanName);
        threadTunSlave = new TunSlaveThread(vpnName);

        threadEthSlave.start();
        threadTunSlave.start();
    }

    private static void DropThreadSlaveETH() {
        threadEthSlave.Stop();
        threadTunSlave.Stop();
    }

    private static int ExistModbus() {
        int modbus = 0;
        String vpnN = Database.ReadValue("CFG_MCU_000_VpnName");
        String wanN = Database.ReadValue("CFG_MCU_000_WanName");
        String strVal1_MB = Database.ReadValue("CFG_MCU_000_Modbus");

        if (wanN != null && !wanN.isEmpty())
            wanName = wanN;
        
        if (vpnN != null && !vpnN.isEmpty())
            vpnName = vpnN;

        // A null value leaves modbus at 0.
        if (strVal1_MB != null) {
            try {
                modbus = Integer.parseInt(strVal1_MB);
            } catch (Exception ex) {
                // An unparsable value leaves modbus at 0
            }
        }

        return modbus;
    }
 
}
