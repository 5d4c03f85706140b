/*
 * Holds process-wide settings as static fields. Each field starts at a built-in default, and the
 * static initializer overwrites it once from mrc.properties in the working directory. The getters
 * return whatever that load produced. The two log levels are read again by LoadLogSettings, which
 * the initializer calls last and which other code can call later to pick up edits to the file
 * without a restart. Keys absent from the file keep their defaults, and a missing or unreadable
 * file prints a stack trace and leaves every field at its default.
 */
package alrarel;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Level;

public class MRCConf
{
    /**
     * These constants are both the initial field values and the fallbacks for keys missing from
     * mrc.properties, so one constant keeps the two in step.
     */
    final static String DEFAULT_DB_IP = "localhost";
    final static int DEFAULT_DB_PORT = 6379;
    final static int DEFAULT_DB_TO = 60;
    final static String DEFAULT_DB_V = "//run//";
    final static String DEFAULT_DB_P = "//usr//share//logic//db//flash//";
    final static int DEFAULT_MAX_DB_SPACE = 16777216;
    final static String DEFAULT_LOG_FILE = "/var/log/statistics.log";
    /**
     * Alive3_MB is rewritten at most every 50 s, so its TTL must stay above that.
     */
    final static int DEFAULT_ALIVE3_MB = 120;
    final static String DEFAULT_MODBUS_MAP = "modbus-map.txt";
    
    private static String dbIP = DEFAULT_DB_IP;
    private static int dbPort = DEFAULT_DB_PORT;
    private static int dbTO = DEFAULT_DB_TO;
    private static String pathDbVolatile = DEFAULT_DB_V;
    private static String pathDbPermanent = DEFAULT_DB_P;
    /**
     * Has no named default constant, so this 0 and the "0" fallback in the static initializer must
     * agree.
     */
    private static byte dbMode = 0;
    private static int maxDbSpace = DEFAULT_MAX_DB_SPACE;
    /**
     * The file level starts at SEVERE and the console level at INFO, matching the fallbacks in
     * LoadLogSettings.
     */
    private static Level logLevelF = Level.SEVERE;
    private static Level logLevelC = Level.INFO;
    private static String logFile = DEFAULT_LOG_FILE;
    /**
     * logSize and logRotate use literal defaults that are repeated in the static initializer, and
     * MRCStatistics passes them to FileHandler as the byte limit and the file count.
     */
    private static int logSize = 100000;
    private static int logRotate = 2;
    private static int alive3_MB = DEFAULT_ALIVE3_MB;
    private static String modbusMap = DEFAULT_MODBUS_MAP;
    
    public static String GetDbIP(){
    
        return( dbIP );
    }
    
    public static int GetDbPort(){
    
        return( dbPort );
    }
   
    public static int GetDbTO(){

        return( dbTO );
    } 
           
    public static String GetPathV(){
    
        return( pathDbVolatile );
    }
  
    public static String GetPathP(){
    
        return( pathDbPermanent );
    }

    public static byte GetDbMode(){
    
        return( dbMode );
    }
    
    /**
     * Package-private, unlike the other getters, and widens the stored int to long.
     */
    static long GetMaxDbSpace(){
    
        return( maxDbSpace );
    }
    
    public static Level GetLogLevelC(){
    
        return( logLevelC );
    }   
        
    public static Level GetLogLevelF(){
    
        return( logLevelF );
    }

    public static int GetLogRotate(){
    
        return( logRotate );
    }
    
    public static int GetLogFileSize(){
    
        return( logSize );
    }
    
    public static String GetLogFile() {
        
        return( logFile );    
    }    

    /**
     * TTL in seconds of the Alive3_MB key written by ZallaRel.
     */
    public static int GetAlive3_MB() {

        return( alive3_MB );
    }

    /**
     * Path of the Modbus register map that ZallaRel loads at start.
     */
    public static String GetModbusMap() {

        return( modbusMap );
    }
       
    /**
     * Re-reads mrc.properties on every call and updates only the two log levels. Level.parse
     * accepts level names such as INFO as well as numeric values, and an absent key resets that
     * level to its fallback rather than keeping the previous value.
     */
    public static void LoadLogSettings(){
    
        Properties prop = new Properties();
        InputStream input = null;
 
		try 
                {
                    input = new FileInputStream("mrc.properties");

                    // load a properties file
                    prop.load(input);
  
                    logLevelF = Level.parse(prop.getProperty("logLevelF", "SEVERE"));
                    logLevelC = Level.parse(prop.getProperty("logLevelC", "INFO"));
		} 
                catch (IOException ex) 
                {
                    // A missing file leaves both levels as they were.
                    ex.printStackTrace();
		} 
                finally 
                {
                    if( input != null ) 
                    {
                        try 
                        {
                            input.close();
                        } 
                        catch (IOException e) 
                        {
                            e.printStackTrace();
                        }
                    }
                }        
    }    
    
    static{
    
        // Runs once when the class is first used, before any getter returns, so every getter sees
        // the loaded values.
        Properties prop = new Properties();
        InputStream input = null;
 
		try 
                {
                    input = new FileInputStream("mrc.properties");

                    // load a properties file
                    prop.load(input);
                    
                    dbIP = prop.getProperty("dbIP", DEFAULT_DB_IP);
                    // Integer.parseInt and Byte.parseByte throw NumberFormatException for
                    // non-numeric text such as "abc". That is not an IOException, so this catch
                    // does not handle it.
                    dbPort = Integer.parseInt( prop.getProperty("dbPort", Integer.toString(DEFAULT_DB_PORT)) );
                    dbTO = Integer.parseInt( prop.getProperty("dbTO", Integer.toString(DEFAULT_DB_TO)) );
                    pathDbVolatile = prop.getProperty("pathDbVolatile", DEFAULT_DB_V);
                    pathDbPermanent = prop.getProperty("pathDbPermanent", DEFAULT_DB_P);
                    dbMode = Byte.parseByte( prop.getProperty("dbMode", "0") );
                    maxDbSpace = Integer.parseInt( prop.getProperty("maxDbSpace", Integer.toString(DEFAULT_MAX_DB_SPACE)) );
                    // The log file path is read from the key logFileStatistics.
                    logFile = prop.getProperty("logFileStatistics", DEFAULT_LOG_FILE );
                    logSize = Integer.parseInt( prop.getProperty("logSize", "100000") );
                    logRotate = Integer.parseInt( prop.getProperty("logRotate", "2") );
                    alive3_MB = Integer.parseInt( prop.getProperty("alive3_MB", Integer.toString(DEFAULT_ALIVE3_MB)) );
                    modbusMap = prop.getProperty("modbusMap", DEFAULT_MODBUS_MAP);
		} 
                catch (IOException ex) 
                {
                    ex.printStackTrace();
		} 
                finally 
                {
                    if( input != null ) 
                    {
                        try 
                        {
                            input.close();
                        } 
                        catch (IOException e) 
                        {
                            e.printStackTrace();
                        }
                    }
                }
    
        // Called last so the log levels are read by the same routine that later refreshes them,
        // which opens the file a second time.
        LoadLogSettings();    
    }
}
