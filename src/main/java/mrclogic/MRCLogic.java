/*
 * Connects to the database with MRCConf settings, then drives Structs in a fixed order: Load,
 * SyncAttrs and OneTimeSettings once, then a Load, Logic and Write cycle with a one-second pause
 * after each. A JVM shutdown hook clears the loop flag and waits for the main thread, which then
 * switches outputs off, writes them and closes the database.
 */
package mrclogic;

import Info.InfoBase;

import alrarel.MRCConf;

import database.Database;

import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import structs.HvacEntity;
import structs.Structs;

import utils.SlFormatter;

/**
 * The control logic's start: load, the once-at-start settings, then load, logic and write until shutdown.
 */
public class MRCLogic
{
    private static final Logger LOGGER = Logger.getLogger("mrclogic");
    /**
     * Volatile because the shutdown-hook thread writes it while the main thread reads it.
     */
    private static volatile boolean loop = true;

    public static void main(String[] args) {
        final Thread mainThread = Thread.currentThread();

        // At JVM shutdown the loop ends and the hook waits for the outputs to be switched off and written.
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                loop = false;
                try {
                    // The wait is capped at ten seconds, which bounds how long the main thread has
                    // to run Off and Write before the JVM exits.
                    mainThread.join(10000);
                } catch (InterruptedException ex) {
                }
            }
        });

        SetLogger();
        Database.SetLogName("mrclogic");
        Database.SetDbPar(MRCConf.GetDbIP(), MRCConf.GetDbPort(), MRCConf.GetDbTO());
        if (!Database.Connect()) {
            System.err.println("MRCLogic - unable to connect to " + MRCConf.GetDbIP());
            return;
        }
        if (!Database.IsFahrenheit())
            Structs.InitializeCelsius();

        Structs.Load();
        Structs.SyncAttrs();
        Structs.OneTimeSettings();

        while (loop) {
            Cycle();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                // An interrupt ends the loop like a shutdown, so the outputs are still switched
                // off and written.
                loop = false;
            }
        }

        // Off runs before Write so that the off state is what gets written.
        Structs.Off();
        Structs.Write();
        Database.Close();
    }

    /**
     * One pass of the control logic.
     */
    public static void Cycle() {
        Structs.Load();
        Structs.Logic();
        Structs.Write();
    }

    private static void SetLogger() {
        ConsoleHandler ch = new ConsoleHandler();
        ch.setFormatter(new SlFormatter());
        LOGGER.addHandler(ch);
        LOGGER.setUseParentHandlers(false);
        try {
            FileHandler fh = new FileHandler(MRCConf.GetLogFile(), MRCConf.GetLogFileSize(), MRCConf.GetLogRotate(), true);
            fh.setFormatter(new SlFormatter());
            LOGGER.addHandler(fh);
        } catch (IOException | SecurityException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
        // Settings are loaded before the level getters below read them.
        MRCConf.LoadLogSettings();
        LOGGER.setLevel(MRCConf.GetLogLevelF());
        ch.setLevel(MRCConf.GetLogLevelC());
        Database.SetLogLevel(MRCConf.GetLogLevelF());
        HvacEntity.SetLogName("mrclogic");
        InfoBase.SetLogName("mrclogic");
    }
}
