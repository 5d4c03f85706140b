/*
 * A command-line entry point that computes one month's statistics and saves them as JSON. It takes
 * the month from two arguments or defaults to the previous calendar month, then sets up logging
 * from MRCConf. It connects the live database and records its version there, opens that month's
 * History database, and has Structs load and compute the statistics. It then closes both
 * connections and writes ./statistics/<year><month>.json. If the live database cannot be reached,
 * History is not opened and no file is written.
 */
package alrarel;

import Info.InfoBase;

import database.Database;
import database.History;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

import structs.HvacEntity;
import structs.Structs;

import utils.SlFormatter;
import utils.Utils;

public class MRCStatistics 
{
    private final static String VERSION = "0.04.08";
    private final static Logger LOGGER = Logger.getLogger( "mrcstatistics" );    
    
    public static void main(String[] args) 
    {
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        int yy = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and mm stays zero-based throughout; only the file and table
        // names add one.
        int mm = c.get(Calendar.MONTH);
        JSONObject json = new JSONObject();
        String dbIP = MRCConf.GetDbIP();
        
        // The arguments are the year, then the month as 1-12, so a month argument of 3 becomes mm
        // 2. If either one fails to parse, that field keeps its current-date value rather than the
        // previous-month default. With fewer than two arguments, both are ignored.
        if( args.length >= 2 )
        {
            try
            {
                yy = Integer.parseInt( args[0] );
            }
            catch( NumberFormatException ex ){}

            try
            {
                mm = Integer.parseInt( args[1] ) - 1;
            }
            catch( NumberFormatException ex ){}
        }   
        else
        {
            // default to the previous month
            if( mm > 0 )
            {
                mm --;
            }
            else
            {
                // January (mm 0) rolls back to December (11) of the previous year.
                mm = 11;
                yy --;
            }
        }

        System.out.println( "MRCStatistics [" + VERSION + "] - application started at " + dateFormat.format(new Date()) );
        
        // Logging is set up before Database is configured, so its log name and level are in place
        // before Connect.
        SetLogger();

        Database.SetLogName( LOGGER.getName() );
        Database.SetDbPar( dbIP, MRCConf.GetDbPort(), MRCConf.GetDbTO() );
        
        if( Database.Connect() )
        {
            Database.WriteValue("RTT_MCU_000_SWVersionS", VERSION, 0 );
            
            // History is opened only after the live database connects, and its Connect ends the
            // process if opening fails.
            History.Connect( yy, mm );
            
            Structs.Load();
            json = Structs.Statistics( yy, mm );  
            
            // The JSON is already in memory, so both connections are closed before the file is
            // written.
            Database.Close();
            History.Close();
            Write( json, yy, mm );
            
            System.out.println( "MRCStatistics [" + VERSION + "] - application ended at " + dateFormat.format(new Date()) );
        }
        else{
        
            System.err.println( "MRCStatistics [" + VERSION + "] - unable to connect to " + dbIP );
        }
    }   
    
        /**
         * Adds an appending, size-limited, rotating FileHandler using the MRCConf path, byte limit
         * and file count, then applies the levels. If the handler cannot be created, the error is
         * logged and the level and log-name setup in this block is skipped.
         */
        private static void SetLogger(){
    
        try
        {
            String lf = MRCConf.GetLogFile();
            int lfs = MRCConf.GetLogFileSize();
            int lr = MRCConf.GetLogRotate();
            
            FileHandler hFile = new FileHandler( lf, lfs, lr, true );
            
            hFile.setFormatter( new SlFormatter() );
            LOGGER.addHandler( hFile );
            
            SetLoggerLevel();
            
            
            database.Database.SetLogName( "mrcstatistics" );
            structs.HvacEntity.SetLogName( "mrcstatistics" );
            Info.InfoBase.SetLogName( "mrcstatistics" );
        }
        catch( IOException | SecurityException ex )
        {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }
    
        /**
         * Time in ms of the last level refresh; the initial 0 makes the first call always refresh.
         */
        private static long llls = 0;
        
        /**
         * Reloads the levels from mrc.properties at most once per minute. The file level goes to
         * the FileHandlers, to the logger itself and, via SetLogLevel, to Database, HvacEntity and
         * InfoBase. The console level goes to ConsoleHandlers attached directly to this logger.
         */
        private static void SetLoggerLevel(){
        
            long now = Utils.Now();
            
            if( now > llls + Utils.MinToMs(1) )
            {
                Handler[] hs = LOGGER.getHandlers();
                MRCConf.LoadLogSettings();

                Level level = MRCConf.GetLogLevelF();

                for( Handler h : hs )
                {
                    if( h instanceof FileHandler )
                    {
                        h.setLevel( level );
                    }
                    else if( h instanceof ConsoleHandler )
                    {
                        h.setLevel( MRCConf.GetLogLevelC() );
                    }
                }

                LOGGER.setLevel( level );
                database.Database.SetLogLevel( level );
                structs.HvacEntity.SetLogLevel( level );
                Info.InfoBase.SetLogLevel( level );

                llls = now;
            }
        }        
        
    /**
     * Returns the template's text, or an empty string if the file cannot be read.
     */
    private static String LoadMailTemplate(){
    
        String s = "";
        
        try 
        {
            s = new String(Files.readAllBytes(Paths.get( "./templates/emt.html" )));
            
        } 
        catch (IOException ex) 
        {
            LOGGER.log(Level.SEVERE, null, ex);
        }
        
        return( s );
    }
    
    /**
     * Wraps an HTML fragment in a page that links templates/styles.css, overwriting
     * ./statistics.html.
     */
    private static void Write( String html ){
        
        BufferedWriter bw = null;

        try 
        {
            File file = new File("./statistics.html");
            bw = new BufferedWriter(new FileWriter(file));
            bw.write("<html><head><title>Statistics</title><link rel=\"stylesheet\" href=\"templates/styles.css\"></head><body>" + html + "</body></html>");
            bw.close();
        } 
        catch (IOException ex) 
        {
            LOGGER.log(Level.SEVERE, null, ex);
        } 
        finally 
        {
            try 
            {
                if( bw != null ) 
                    bw.close();
            } 
            catch( IOException ex ) 
            {
                LOGGER.log(Level.SEVERE, null, ex);
            }
        }                
    }
    
    private static void Write( JSONObject json, int yy, int mm ){
        
        BufferedWriter bw = null;
        String path = "./statistics/";

        try 
        {
            File directory = new File("./statistics/");
            // The year is space-padded to four digits and the zero-based month is shifted to 1-12,
            // so mm 11 gives a name ending in 12.json.
            String jsonFile = String.format("%4d%02d.json", yy, mm + 1 );
            
            if( !directory.exists() )
            {
                // Created relative to the working directory on the first run.
                directory.mkdir();
            }
            
            bw = new BufferedWriter( new FileWriter( "./statistics/" + jsonFile ));    
            // Indents by four spaces per level.
            bw.write(json.toString(4));
            bw.close();
        } 
        catch (IOException ex) 
        {
            LOGGER.log(Level.SEVERE, null, ex);
        } 
        finally 
        {
            try 
            {
                if( bw != null ) 
                    bw.close();
            } 
            catch( IOException ex ) 
            {
                LOGGER.log(Level.SEVERE, null, ex);
            }
        }                
    }        
}
