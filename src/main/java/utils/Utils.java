/*
 * Static helpers shared by the rest of the program: bit and byte packing, conversions between
 * Celsius and Fahrenheit temperatures held in tenths of a degree, timeouts measured against the
 * wall clock, airflow and dew point calculations, and memory reports. NOVAL_SHORT marks a missing
 * reading, and every converter that takes a short returns it unchanged instead of computing with
 * it. The methods keep no state between calls, so they can be called in any order.
 */
package utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;

public class Utils {

	public static String VERSION="0.02.01";
	/**
	 * Sentinel for "no value": the smallest short, so no real scaled reading can take it.
	 */
	public static final short NOVAL_SHORT = -32768;
	
	private static final short SEC_2_MS = 1000;
	private static final byte MIN_2_SEC = 60;
	private static final byte HRS_2_MIN = 60;
	
	public static byte HiByte(short i) {
		// The mask after the shift drops sign bits, so HiByte((short)0x1234) gives 0x12.
		return (byte) ((i >> 8) & 0xff);
	}

	public static byte LoByte(final short i) {
		return (byte) (i & 0xff);
	}
	
	public static short LoWord(final int i) {
		return (short) ((i) & 0xffff);
	}

	public static short HiWord(final int i) {
		return (short) ((i >> 16) & 0xffff);
	}
	
    /**
     * Returns the index of the lowest set bit among the low 16 bits, or -1 when none is set; for
     * example 0x0024 gives 2.
     */
    public static short IdxFromMap(short value) {
		short i=0;
		
		for(i=0;i<16;i++) {
			if( (value & (1<<i)) != 0) return i;
		}
		
		return -1;
	}
    
    /**
     * Valid only for exactly six bytes with more than two of them non-zero, so all-zero and nearly
     * empty addresses are rejected.
     */
    public static boolean IsValidMAC(byte[] a) {
        byte sum=0;
    
    	if(a.length!=6)return false;
    	for(int i = 0; i<6;i++)
    		if(a[i]!=0) sum++;
    	if(sum>2) return true;
    	else return false;
    }
    
    public static boolean IsValidIP(InetAddress a) {
    	return (a!=null);
    }

    public static long Now() {
    	return System.currentTimeMillis();
    }
    
    public static short MakeShort(byte hi, byte lo) {
		// Masking lo stops a negative byte from sign-extending over the high byte: hi 0x12 and lo
		// (byte)0xF0 give 0x12F0.
		return (short) (((hi << 8) & 0xff00) | (lo & 0xff));
	}

    /**
     * Only the low 16 bits of each argument are used, and the result is a long so the top bit
     * stays positive: hi 1 and lo 2 give 65538.
     */
    public static long MakeInt(final int hi, final int lo) {
		return  ((long)(hi & 0xffff)<<16) | (lo & 0xffff);
	}
	
    /**
     * True when any bit of the mask is set in value, not only when all of them are.
     */
    public static boolean TestBits(int value,int IntMask)
    {

    	if( (value & (IntMask)) !=0)	return true;
    	else 	 return false;
    }
    
    
    public static boolean TestBitByPosition(int value,int pos)
    {

    	if( (value & (1<<pos)) !=0)	return true;
    	else 	 return false;
    }
    
    public static short C2F(short c) {
    	if(c==NOVAL_SHORT) return c;
		// Values are tenths of a degree, so 32 degrees is the 320 offset: 200 (20.0 °C) becomes
		// 360 + 320 = 680 (68.0 °F).
		return (short) Math.round((float)c*9.0f/5.0f+320.0f);
	}
    
    /**
     * Converts a temperature difference, so there is no offset: 10 (1.0 °C) becomes 18.
     */
    public static short C2FDiff(short c) {
    	if(c==NOVAL_SHORT) return c;
		return (short) Math.round((float)c*9.0f/5.0f);
	}

	public static short F2C(short f) {
		if(f==NOVAL_SHORT) return f;
		return (short) Math.round((float)(f-320)*5.0f/9.0f);
	}
	
	public static short F2CDiff(short f) {
		if(f==NOVAL_SHORT) return f;
		return (short) Math.round((float)f*5.0f/9.0f);
	}
	
	/**
	 * y on the line through (x1, y1) and (x2, y2) at x, with x held between x1 and x2, as a heating
	 * curve is flat outside its two points. x1 must differ from x2.
	 */
	public static short Interpolate(short x, short x1, short y1, short x2, short y2) {
		x = (short) Math.max(Math.min(x, Math.max(x1, x2)), Math.min(x1, x2));
		// Integer division truncates toward zero: x 50 between (0, 100) and (200, 0) gives 100 +
		// (-100 * 50) / 200 = 75.
		return (short) (y1 + (y2 - y1) * (x - x1) / (x2 - x1));
	}
	
	/**
	 * Keeps only the lowest digits when the hex text is too long, and left-pads it with zeros when
	 * it is too short: 0x1234 gives "34" for two digits and "001234" for six.
	 */
	public static String ToHexString(long value,int digits)
	{
		String h = Long.toHexString(value);
		int len = h.length();
		if(len>=digits) {
			String tmp=h.substring(len-digits, len);
			return tmp;
		} else {
			
			for(int i=0;i<(digits -len);i++) {
				h="0"+h;
			}
			
			return h;
		}
	}
	
	public static boolean IsElapsed(int SecsTimeout,long start) {
		
		// The comparison is strict, so the timeout counts as elapsed only after more than
		// SecsTimeout seconds.
		if(Now()> start + SecToMs(SecsTimeout)) return true;
		else return false;
		
	}
	
	public static int SetBits(int value,int mask) {
		return (value | mask);
	}
	
	public static int ResetBits(int value,int mask) {
		return (value & ~mask);
	}
	public static byte ResetBit(final byte val,final byte mask) {
		return (byte) (val & ~mask);
	}

	public static long SecToMs(int Secs) {
		return Secs*SEC_2_MS;
	}
	
	public static long MinToMs(long mins) {
		return (long)mins*MIN_2_SEC*SEC_2_MS;
	}
	
	public static long HoursToMs(long hours) {
		return (long)hours*HRS_2_MIN *MIN_2_SEC*SEC_2_MS;
	}
	
	public static short GetIdxDS(int dsAddr) {
		// The high word carries the index plus one, so 0x00030000 gives 2.
		return (short) (HiWord(dsAddr)-1);
	}
	
	public static short Cfm2M3h(short CfmQuantity)
	{
		double cfm=CfmQuantity;
		double M;
		double M3/*only m3*/,M3h;
		if(CfmQuantity==NOVAL_SHORT) return CfmQuantity;
		

		M=cfm*0.3048;
		M3=M*0.3048*0.3048;
		// Feet are cubed into cubic metres and then multiplied by 60 minutes; 100 cfm gives about
		// 169.9, which the cast truncates to 169.
		M3h=M3*60;

		return (short)(M3h);
	}
	
	public static int ParseInt(String s)
	{
		int radix=10;
		int startPos = 0;
		String prefix;
		
		// A prefix is looked for only when text follows it, so "0x1F" parses as 31 in base 16,
		// while "0x" alone is parsed in base 10 and throws NumberFormatException.
		if (s.length()>2)
		{
			prefix=s.substring(0,2);
			startPos=2;
			switch(prefix)
			{
			case "0x":
			radix=16;
			break;
			case "0b":
		    radix=2;
		    break;
			case "0o":
		    radix=8;
		    break;
		    default:
		    radix=10;
		    startPos=0;
		    break;
			}
			
		}
		return Integer.parseInt(s.substring(startPos),radix);
	}
	
	public static short CalculateDewPoint(short tempC,short umdPerc) {
		double a=17.62;
		double b=243.12;
		short dewC;
		double alfa;
		
		if(tempC==NOVAL_SHORT || umdPerc==NOVAL_SHORT) return NOVAL_SHORT;
		
		double tempC2 = (double)tempC/10.0f;
		double umd = (double)umdPerc / 10.0f;
		
		// Magnus formula on inputs scaled from tenths to degrees and percent: 250 (25.0 °C) and
		// 500 (50.0 %) give alfa = ln(0.5) + 440.5 / 268.12 ≈ 0.950.
		alfa=Math.log(umd/100.0)+(tempC2*a)/(tempC2+b);
		
		// The result goes back to tenths: 243.12 × 0.950 / 16.67 ≈ 13.85, which rounds to 139
		// (13.9 °C).
		dewC=(short) Math.round(b*alfa/(a-alfa)*10.0);
		
		return dewC;
	}
	
	public static String getMemoryUsageString() {
        Runtime runtime = Runtime.getRuntime();
        long totalMemory = runtime.totalMemory(); // The currently allocated total memory for the JVM (in bytes)
        long freeMemory = runtime.freeMemory(); // Free memory within the currently allocated total memory (in bytes)

        long usedMemory = totalMemory - freeMemory; // Actual used memory

        // Convert bytes to megabytes for readability
        long mb = 1024 * 1024;

        // Integer division truncates each figure to whole megabytes of the JVM heap.
        return String.format(
            "Memory Usage: %d MB used / %d MB free / %d MB total",
            usedMemory / mb,
            freeMemory / mb,
            totalMemory / mb
        );
    }
    
    public static String getSystemMemoryUsageString() throws FileNotFoundException,IOException {
        // Reads memory info from /proc/meminfo (common on Linux systems)
        String filename = "/proc/meminfo";
        long memTotal = -1;
        long memFree = -1;
        long memAvailable = -1; // This is often the most useful value
        long buffers = -1;
        long cached = -1;
        long swapTotal = -1;
        long swapFree = -1;

        try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.split("\\s+");
                if (parts.length < 2) continue;

                // Lines of /proc/meminfo read as "Key: value kB", and a non-numeric second token
                // raises NumberFormatException, which is rethrown as IOException.
                long value = Long.parseLong(parts[1]); // Value is in kB

                switch (parts[0]) {
                    case "MemTotal:": memTotal = value; break;
                    case "MemFree:": memFree = value; break;
                    case "MemAvailable:": memAvailable = value; break;
                    case "Buffers:": buffers = value; break;
                    case "Cached:": cached = value; break;
                    case "SwapTotal:": swapTotal = value; break;
                    case "SwapFree:": swapFree = value; break;
                }
            }
        } catch (NumberFormatException e) {
             throw new IOException("Could not read or parse " + filename,e);
        } catch (IOException e) {
            throw new IOException("Could not read or parse " + filename,e);
        }

        // Calculate used memory based on available data
        long memUsed;
        if (memAvailable != -1) {
            // Most accurate: Used = Total - Available
            memUsed = memTotal - memAvailable;
        } else {
            // Older kernels: Used = Total - Free - Buffers - Cached (less accurate)
            memUsed = memTotal - memFree - buffers - cached;
        }

        // Swap is reported as zero when either swap field is absent.
        long swapUsed = (swapTotal != -1 && swapFree != -1) ? (swapTotal - swapFree) : 0;

        if (memTotal == -1) {
             // This check runs after memUsed is computed, so a missing MemTotal still ends in this
             // exception and not in a report.
             throw new IOException("Required field 'MemTotal' not found in " + filename + ".");
        }

        // Convert kB to MB for readability
        long kb = 1024;
        long totalMB = memTotal / kb;
        long freeMB = (memAvailable != -1) ? (memAvailable / kb) : (memFree / kb);
        long usedMB = memUsed / kb;
        long swapTotalMB = (swapTotal != -1) ? (swapTotal / kb) : 0;
        long swapUsedMB = swapUsed / kb;

        String memoryString = String.format(
            "System Memory: %d MB used / %d MB free (avail) / %d MB total",
            usedMB,
            freeMB,
            totalMB
        );
        String swapString = String.format(
            " | Swap: %d MB used / %d MB total",
            swapUsedMB,
            swapTotalMB
        );

        return memoryString + swapString;
    }
    
	public static short F2CRoundUp(short f) {
		if(f==NOVAL_SHORT) return f;
		// Converts tenths of °F to tenths of °C rounded up to a whole degree: 1000 (100.0 °F)
		// gives 37.78 °C, ceil 38, so 380.
		return (short) Math.round(Math.ceil(((double)f-320.0)*5.0/9.0/10.0)*10.0);
	}
	
	public static short F2CRoundDown(short f) {
		if(f==NOVAL_SHORT) return f;
		// The same conversion rounded down to a whole degree: 1000 (100.0 °F) gives 370.
		return (short)Math.round(Math.floor(((double)f-320.0)*5.0/9.0/10.0)*10.0);
	}
	

}
