/*
 * Computes statistics over int arrays, leaving out entries equal to 32767; Average also leaves out
 * zeros.
 */
package structs;

public class StatFunct {

    public static int Percentile(final int[] s, final double d) {
        int val = 32767;
        int n = 0;
        for (int i=0; i<s.length;i++)
            if (s[i] != val) n++;
        // Index is ceil(n*d) over the kept count n, so n=10 and d=0.5 read s[5].
        return (s[(int) Math.ceil(n * d)]);
    }

    public static short Average(final int[] s) {
        int val0 = 32767, val1 = 0;
        int n = 0;
        int tot = 0;
        for (int i=0; i<s.length;i++)
        {
        	if (s[i] != val0 && s[i] != val1)
        	{ 
        		n++;
            	tot += s[i];
        	}
        }
        // Integer division truncates, so kept values 5 and 8 give 6.
        if (n != 0) return ((short)(tot / n));
        else return (-32768);
    }

}
