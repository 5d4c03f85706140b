package comm;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Formatter class used to format message before writing on log file
 */
public class MbLogFormatter extends Formatter {
    @Override
    public String format(LogRecord record) {
        // Message text only, with no level or time, and placeholders not filled in.
        return record.getMessage() + "\n";
    }
}
