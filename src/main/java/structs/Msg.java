/*
 * Builds "- … ." bullet lines that stamp a message with a local-time timestamp, either as a
 * start/end event or as a periodic note with an optional time.
 */
package structs;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;

public class Msg {

	/**
	 * Formats in the JVM default time zone; a null ts throws.
	 */
	public static String FormatTS(Instant ts) {
        return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(Date.from(ts));
    }

    /**
     * A null ts just drops the " from" part.
     */
    static String Periodic(String msg, Instant ts) {
        if (ts != null) {
            msg += " from " + FormatTS(ts);
        }
        return "- " +msg + ".";
    }

    static String Start(String text,Instant ts) {
        return Message(text, "start", ts);
    }

    static String End(String text,Instant ts) {
        return Message(text, "end", ts);
    }

    /**
     * Unlike Periodic, ts must be non-null: Message("Backup", "start", ts) gives "- Backup start
     * at <time>."
     */
    static String Message(String msg, String state, Instant ts) {
        return "- " + msg + " " + state + " at " + FormatTS(ts) + ".";
    }
}
