package comm;

import java.util.logging.Filter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * Filter class used to discard CONFIG messages before writing on log file
 */
public class MbLogFilter implements Filter {
    @Override
    public boolean isLoggable(LogRecord record) {
        // Drops only CONFIG records. All other levels pass through.
        return (record.getLevel() != Level.CONFIG);
    }
}
