/*
 * Reads time-stamped value series from a per-month SQLite history database through one static
 * connection. Connect must run before any getter, and Close after the last one. Each named getter
 * builds a query over a table named by prefix, zero-padded index and suffix, ordered by timestamp.
 * It passes that query to GetBoolean, GetByte or GetShort, which parse column 1 with ParseDate and
 * read column 2 as the value. The boolean and byte readers keep only rows where the value changes,
 * while the short reader keeps every row.
 */
package database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import alrarel.MRCConf;

import structs.DbBoolean;
import structs.DbByte;
import structs.DbShort;

public class History
{
    private static final Logger LOGGER = Logger.getLogger( "alrarel" );
    /**
     * Shared by all readers; null until Connect succeeds.
     */
    static Connection conn = null;
    
    /**
     * mm is zero-based, so mm 0 gives month "01" and mm 11 gives "12". The year is zero-padded to
     * four digits.
     */
    private static String GetYYYY_MM( int yy, int mm ){
        String s = String.format("%04d_%02d", yy, mm + 1);
        return( s );
    }
    
    /*
        Connect to the history database of the given month.
    */    
    public static void Connect( int yy, int mm )
    {
        // The path is joined by plain concatenation, so pathDbPermanent must end with a separator.
        String dbName = "history_" + GetYYYY_MM(yy, mm);
        
        try 
        {
            // Loads the SQLite JDBC driver so DriverManager can resolve the jdbc:sqlite: URL.
            Class.forName("org.sqlite.JDBC");
            
            conn = DriverManager.getConnection("jdbc:sqlite:" + MRCConf.GetPathP() + dbName + ".db");
            conn.setAutoCommit(false);
        } 
        catch ( ClassNotFoundException | SQLException ex ) 
        {
            // On failure, the message is printed and the process ends, so callers never run
            // queries without a connection.
            System.out.println(ex.getMessage());
            System.exit(0);
        }

        System.out.println("HISTORY database opened successfully.");
    }
    
    /*
        Close the connection to the database
    */
    public static void Close(){
        
        try 
        {
            // Requires a prior successful Connect.
            conn.close();
        } 
        catch ( SQLException ex ) 
        {
            System.out.println(ex.getMessage());
        }        
    }
    
    public static ArrayList<DbBoolean> GetGeneralOn(){
    
        return( GetBoolean("SELECT * FROM PAR_MCU_000_On ORDER BY ts") );
    }

    /**
     * Runs the query and reduces it to a change list: values false, false, true, true, false give
     * entries for rows 1, 3 and 5, each with its timestamp. The first flag keeps the first row
     * whatever its value. Rows with fewer than two columns are skipped. A row whose timestamp
     * fails to parse is logged and skipped without updating prevValue. A SQLException, for example
     * from a missing table, is caught, and the rows read so far, often none, are returned.
     */
    public static ArrayList<DbBoolean> GetBoolean( String query ){

        ArrayList<DbBoolean> al = new ArrayList<DbBoolean>();
        
        try ( Statement select = conn.createStatement() )
        {
            ResultSet result = select.executeQuery( query );
            ResultSetMetaData rsMetaData = result.getMetaData();
            
            boolean first = true;
            boolean prevValue = false;
            boolean value = false;
            Date ts = null;
            
            while(result.next())
            {
                try 
                {
                    int colCount = rsMetaData.getColumnCount();
                           
                    if( colCount >= 2 )
                    {
                        ts = ParseDate( result.getString(1) );
                        // getBoolean maps SQL NULL to false.
                        value = result.getBoolean(2);
                        
                        if( value != prevValue || first )
                        {
                            al.add(new DbBoolean( ts, value ));
                            first = false;
                            prevValue = value;
                        }
                    }
                } 
                catch (Exception ex) 
                {
                    LOGGER.log(Level.SEVERE, null, ex);
                }
            }

            result.close();
        } 
        catch (SQLException ex) 
        {

        }
        return al;
    }
    
    /**
     * Parses text of the form yyyy-MM-dd HH:mm:ss in the local time zone. The month is lowered by
     * one and the year by 1900 because the Date constructor used takes them that way, so a month
     * field of 03 becomes 2. Fractional seconds, a missing space or non-numeric parts throw, and
     * the readers catch that per row.
     */
    private static Date ParseDate(String s) throws Exception
    {
        // The limit of 2 splits only at the first space, separating the date from the time.
        String[] s1 = s.split(" ", 2);
        
        boolean sOk = false;
        
        int yy = 0;
        int nn = 0;
        int dd = 0;
        int hh = 0;
        int mm = 0;
        int ss = 0;
        
        if( s1.length == 2 )
        {
            String[] s2 = s1[0].split("-");
            String[] s3 = s1[1].split(":");

            if( s2.length == 3 && s3.length == 3 )
            {
                try
                {
                    yy = Integer.parseInt( s2[0] );
                    nn = Integer.parseInt( s2[1] ) - 1;
                    dd = Integer.parseInt( s2[2] );

                    hh = Integer.parseInt( s3[0] );
                    mm = Integer.parseInt( s3[1] );
                    ss = Integer.parseInt( s3[2] );    
                    
                    sOk = true;
                }
                catch( NumberFormatException ex ){}
            }    
        }
        
        if( sOk )
        {
            return( new Date( yy - 1900, nn, dd, hh, mm, ss ) );
        }
        else
        {
            throw new Exception("Wrong date format: " + s);
        }
    }

    public static ArrayList<DbBoolean> GetHcsOn( short idxHCS ){
    
        // The index is formatted as three digits, so 5 gives RTU_ENR_005_EnergyReq.
        return( GetBoolean( "SELECT * FROM RTU_ENR_" + String.format("%03d", idxHCS) + "_EnergyReq ORDER BY ts" ) );
    }

    public static ArrayList<DbByte> GetGrpSeason( short idxGRP ){
    
        return( GetByte( "SELECT * FROM RTU_GRP_" + String.format("%03d", idxGRP) + "_SeasonExe ORDER BY ts" ) );
    }
        
    public static ArrayList<DbShort> GetRmsOpTemp( short idxRMS ){

        return( GetShort( "SELECT * FROM RTU_RMS_" + String.format("%03d", idxRMS) + "_OpTemp ORDER BY ts" ) );
    }
    
    public static ArrayList<DbShort> GetRmsSetCO2( short idxRMS ){
        return( GetShort( "SELECT * FROM PAR_RMS_" + String.format("%03d", idxRMS) + "_SetCO2 ORDER BY ts" ));
    }
    
    /**
     * Falls back to the RealCO2 table when the CO2 query gives no rows, whether because the table
     * is empty or because the query failed.
     */
    public static ArrayList<DbShort> GetRmsCO2( short idxRMS ){
        
        ArrayList<DbShort> als = GetShort("SELECT * FROM RTU_RMS_" + String.format("%03d", idxRMS) + "_CO2 ORDER BY ts" );
        
        if( als.isEmpty() ){
        
            als = GetShort("SELECT * FROM RTT_RMS_" + String.format("%03d", idxRMS) + "_RealCO2 ORDER BY ts" );
        }
        
        return( als );
    }
    
    /**
     * Unlike GetBoolean and GetByte, this keeps every row, repeats included, so the list has one
     * entry per parsed row. Parse failures are logged and skipped, and a failing query returns
     * what was read, often nothing.
     */
    private static ArrayList<DbShort> GetShort( String query ){
    
        ArrayList<DbShort> al = new ArrayList<DbShort>();
        
        try ( Statement select = conn.createStatement() )
        {
            ResultSet result = select.executeQuery( query );
            ResultSetMetaData rsMetaData = result.getMetaData();
            
            short value = -1;
            Date ts = null;
            
            while(result.next())
            {
                try 
                {
                    int colCount = rsMetaData.getColumnCount();
                                    
                    if( colCount >= 2 )
                    {
                        ts = ParseDate( result.getString(1) );
                        // getShort returns 0 for SQL NULL.
                        value = result.getShort(2);

                        al.add(new DbShort( ts, value ));
                    }
                } 
                catch (Exception ex) 
                {
                    LOGGER.log(Level.SEVERE, null, ex);
                }
            }
            
            result.close();
        } 
        catch (SQLException ex) 
        {

        }
        
        return al;    
    }
    
    public static ArrayList<DbShort> GetRmsSetpoint( short idxRMS ){
        
        return( GetShort("SELECT * FROM RTU_RMS_" + String.format("%03d", idxRMS) + "_SetTemp ORDER BY ts"));
    }
        
    public static ArrayList<DbByte> GetRmsState( short idxRMS ){
    
        return( GetByte( "SELECT * FROM PAR_RMS_" + String.format("%03d", idxRMS) + "_State ORDER BY ts"));
    }

    public static ArrayList<DbBoolean> GetHysOn( short idxHYS ){
        
        return( GetBoolean( "SELECT * FROM PAR_HYS_" + String.format("%03d", idxHYS ) + "_On ORDER BY ts" ) );
    }

    public static ArrayList<DbShort> GetHysSupplyT( short idxHYS ){
        
        return( GetShort( "SELECT * FROM RTT_HYS_" + String.format("%03d", idxHYS ) + "_SupplyTemp ORDER BY ts" ) );
    }
    
    public static ArrayList<DbShort> GetHysReturnT( short idxHYS ){
        
        return( GetShort( "SELECT * FROM RTT_HYS_" + String.format("%03d", idxHYS ) + "_ReturnTemp ORDER BY ts" ) );
    }
    
    public static ArrayList<DbByte> GetRmsHC( short idxRMS ){
    
        return( GetByte( "SELECT * FROM RTU_RMS_" + String.format("%03d", idxRMS ) + "_ThermOn ORDER BY ts" ) );
    }
    
    /**
     * Uses the same change filter as GetBoolean. prevValue starts at -1, but first guarantees the
     * first row is kept even when its value is -1.
     */
    public static ArrayList<DbByte> GetByte( String query ){
        
        ArrayList<DbByte> al = new ArrayList<DbByte>();
        
        try ( Statement select = conn.createStatement() )
        {
            ResultSet result = select.executeQuery( query );
            ResultSetMetaData rsMetaData = result.getMetaData();
            
            boolean first = true;
            byte prevValue = -1;
            byte value = -1;
            Date ts = null;
            
            while(result.next())
            {
                try 
                {
                    int colCount = rsMetaData.getColumnCount();
                                    
                    if( colCount >= 2 )
                    {
                        ts = ParseDate( result.getString(1) );
                        value = result.getByte(2);

                        // For example, values 2, 2, 3, 2 give entries for rows 1, 3 and 4.
                        if( value != prevValue || first )
                        {
                            al.add(new DbByte( ts, value ));
                            first = false;
                            prevValue = value;
                        }
                    }
                } 
                catch (Exception ex) 
                {
                    LOGGER.log(Level.SEVERE, null, ex);
                }
            }
            
            result.close();
        } 
        catch (SQLException ex) 
        {

        }
        
        return al;        
    }
    
    public static ArrayList<DbBoolean> GetAtuHrvOn( short idxATU ){
    
        return( GetBoolean( "SELECT * FROM RTU_ATU_" + String.format("%03d", idxATU) + "_HrvOn ORDER BY ts" ) );
    }

    public static ArrayList<DbBoolean> GetAtuNtdOn( short idxATU ){
    
        return( GetBoolean( "SELECT * FROM RTU_ATU_" + String.format("%03d", idxATU) + "_NtdOn ORDER BY ts" ) );
    }

    public static ArrayList<DbBoolean> GetAtuHumOn( short idxATU ){
    
        return( GetBoolean( "SELECT * FROM RTU_ATU_" + String.format("%03d", idxATU) + "_HumOn ORDER BY ts" ) );
    }
    
    public static ArrayList<DbBoolean> GetAtuCiOn( short idxATU ){
    
        return( GetBoolean( "SELECT * FROM RTU_ATU_" + String.format("%03d", idxATU) + "_IntegOn ORDER BY ts" ) );
    }

    public static ArrayList<DbBoolean> GetDhwOn( short idxDHW ){
    
        return( GetBoolean( "SELECT * FROM RTU_DHW_" + String.format("%03d", idxDHW) + "_Status ORDER BY ts" ) );
    }
    
    public static ArrayList<DbBoolean> GetDhwRecOn( short idxDHW ){
    
        return( GetBoolean( "SELECT * FROM RTU_DHW_" + String.format("%03d", idxDHW) + "_RecState ORDER BY ts" ) );
    }

    /**
     * Pump state and the supply, return and target temperatures are read from RTT_HYS tables,
     * while the HYS on flag comes from PAR_HYS.
     */
    public static ArrayList<DbBoolean> GetHysPumpOn( short idxHYS ){
        
        return( GetBoolean( "SELECT * FROM RTT_HYS_" + String.format("%03d", idxHYS) + "_PumpState ORDER BY ts" ) );
    }
    
    /**
     * BTK indices map to tables with the TNK prefix.
     */
    public static ArrayList<DbShort> GetBtkTemp( short idxBTK ){
    
        return( GetShort( "SELECT * FROM RTU_TNK_" + String.format("%03d", idxBTK) + "_Temp ORDER BY ts" ) );
    } 
    
    public static ArrayList<DbShort> GetBtkSetTemp( short idxBTK ){
    
        return( GetShort( "SELECT * FROM RTU_TNK_" + String.format("%03d", idxBTK) + "_TargetTemp ORDER BY ts" ) );
    }    

    public static ArrayList<DbShort> GetHysTargetT( short idxHYS ){

        return( GetShort( "SELECT * FROM RTT_HYS_" + String.format("%03d", idxHYS ) + "_TargetTemp ORDER BY ts" ) );
    }
}
