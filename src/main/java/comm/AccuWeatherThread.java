/*
 * Periodically fetches current conditions for one location from the AccuWeather current-conditions
 * web service and stores temperature, dew point and relative humidity in the first outdoor sensor.
 * run calls Loop about every 100 ms while the volatile loop flag is set, and Loop only queries
 * once the sensor's interval has elapsed. The response is requested gzip-compressed, decompressed
 * by getUncompressedResponse and parsed with org.json, and readings are scaled to tenths by ToFP16
 * before being written.
 */
package comm;

import database.Database;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import structs.MessanaControlUnit;
import structs.OutdoorSensor;
import structs.Structs;

import utils.Utils;

public class AccuWeatherThread extends Thread
{
    // Members
    volatile boolean loop = false;
    /**
     * Number of run iterations since start, counted whether Loop succeeded or threw; read by
     * GetCount.
     */
    long cnt = 0;

     // AccuWeather Cloud Service access key
    private static final String ACCUWEATHER_KEY = "YOUR_ACCUWEATHER_API_KEY";

    /**
     * Time of the last query attempt; starting at 0, the first check compares now against the
     * interval alone.
     */
    private long lq2AW = 0;
    
    @Override
    public void run()
    {
        while (loop)
        {
            try
            {
                // Any exception from a cycle is printed and the loop keeps running, so one failed
                // query does not stop the thread.
                Loop();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                sleep(100);
            }
            catch (InterruptedException ex)
            {
                Logger.getLogger("mrccomm").log(Level.SEVERE, null, ex);
            }

            ++cnt;
        }
    }
    
    @Override
    public void start()
    {
        // The flag is set before super.start so run's while condition is already true when the new
        // thread begins.
        loop = true;
        cnt = 0;
        super.start();
    }
            
    public void Stop()
    {
        // run exits after finishing its current Loop call and 100 ms sleep; volatile makes the
        // change visible to the running thread.
        loop = false;
    }
    
    public long GetCount()
    {
        return cnt;
    }

    private void Loop()
    {
        if (Structs.GetODSs().Count() > 0)
        {
            // Short.MIN_VALUE stays in any reading the response does not supply, and all three are
            // written to the sensor even when the request or parsing fails.
            short temp = Short.MIN_VALUE;
            short dp = Short.MIN_VALUE;
            short hum = Short.MIN_VALUE;

           // Only the sensor at index 0 is updated, even when more are configured.
           OutdoorSensor ods = Structs.GetODS((short) 0);
           long now = Utils.Now();
           short delta = ods.GetDeltaAW();

            // Example: with delta 15, a query at time T blocks further queries until now reaches T
            // plus Utils.MinToMs(15).
            if (now >= lq2AW + Utils.MinToMs(delta))
            {
                // Stamped before the request, so a failing query also waits a full interval before
                // the next attempt.
                lq2AW = now;

                try
                {
                    MessanaControlUnit mcu = Structs.GetMCU();
                    String location = mcu.GetAccuWeatherKey();
                
                    // The location key is a path segment and the access key a query parameter,
                    // both URL-encoded as UTF-8; details=true asks for the detailed fields read
                    // below.
                    URL url = new URL(
                            "https://dataservice.accuweather.com/currentconditions/v1/"
                            + URLEncoder.encode(location, "UTF-8")
                            + "?apikey=" + URLEncoder.encode(ACCUWEATHER_KEY, "UTF-8")
                            + "&details=true");
                
                    HttpsURLConnection con = (HttpsURLConnection) openGzipConnection(url);
                    try
                    {
                        Object resp = new JSONTokener(getUncompressedResponse(con)).nextValue();
                        // An array reply is read from its first element; a JSON object reply
                        // leaves all readings at Short.MIN_VALUE.
                        if (resp instanceof JSONObject == false)
                        {
                            JSONObject obj = ((JSONArray) resp).getJSONObject(0);
                            JSONObject jsonTemp = obj.getJSONObject("Temperature");
                            JSONObject jsonDP = obj.getJSONObject("DewPoint");
                            // The Imperial or Metric block is chosen to match
                            // Database.IsFahrenheit; humidity has no unit and is read before the
                            // split.
                            boolean isF = Database.IsFahrenheit();

                            hum = ToFP16(obj.getDouble("RelativeHumidity"));

                            if (isF)
                            {
                                JSONObject jsonTempImperial = jsonTemp.getJSONObject("Imperial");
                                JSONObject jsonDPImperial = jsonDP.getJSONObject("Imperial");

                                if (jsonTempImperial != null && !jsonTempImperial.isNull("Value"))
                                {
                                    temp = ToFP16(jsonTempImperial.getDouble("Value"));
                                }

                                if (jsonDPImperial != null && !jsonDPImperial.isNull("Value"))
                                {
                                    dp = ToFP16(jsonDPImperial.getDouble("Value"));
                                }
                            }
                            else
                            {
                                JSONObject jsonTempMetric = jsonTemp.getJSONObject("Metric");
                                JSONObject jsonDPMetric = jsonDP.getJSONObject("Metric");

                                if (jsonTempMetric != null && !jsonTempMetric.isNull("Value"))
                                {
                                    temp = ToFP16(jsonTempMetric.getDouble("Value"));
                                }

                                if (jsonDPMetric != null && !jsonDPMetric.isNull("Value"))
                                {
                                    dp = ToFP16(jsonDPMetric.getDouble("Value"));
                                }
                            }
                        }
                    }
                    finally
                    {
                        // Runs even when parsing throws, so each query releases its connection.
                        con.disconnect();
                    }
                }
                catch (IOException | JSONException ex)
                {
                    ex.printStackTrace();
                }

                ods.SetTempAir(temp);
                ods.SetDP(dp);
                ods.SetRH(hum);
            }
        }
    }

    private static URLConnection openGzipConnection(URL url) throws IOException
    {
        URLConnection c = url.openConnection();
        c.setRequestProperty("Accept-Encoding", "gzip");
        return c;
    }

    private static String getUncompressedResponse(URLConnection c) throws IOException
    {
        InputStream i;
        // The stream is unwrapped only when the server reports gzip, in any letter case; a missing
        // header gives null, which equalsIgnoreCase treats as no match, so the raw stream is read.
        if ("gzip".equalsIgnoreCase(c.getContentEncoding()))
        {
            i = new GZIPInputStream(c.getInputStream());
        }
        else
        {
            i = c.getInputStream();
        }
        return IOUtils.toString(i, StandardCharsets.UTF_8);
    }

     private short ToFP16(double d)
    {
        // Scales to tenths and truncates toward zero: 21.37 becomes 213 and -4.06 becomes -40.
        return (short) (d * 10);
    }
}
