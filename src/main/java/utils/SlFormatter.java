package utils;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Writes each log record on one line: time, level, logger name and message, followed by the
 * exception, if any.
 */
public class SlFormatter extends Formatter {
	private static final DateTimeFormatter DTF = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss.SSS").withZone(ZoneId.systemDefault());

	@Override
	public String format(LogRecord record) {
		String msg = formatMessage(record);

		if (record.getThrown() != null)
			msg = (msg == null ? "" : msg + " ") + record.getThrown();

		return DTF.format(Instant.ofEpochMilli(record.getMillis())) + " " + record.getLevel() + " [" + record.getLoggerName() + "] " + msg + System.lineSeparator();
	}
}
