package logger;

import java.time.Duration;
import java.time.Instant;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MRCLogger {
    private static final Logger LOGGER = Logger.getLogger("mrclogic");

    // Dizionario per tenere traccia dell'ultima volta che è stato loggato un messaggio per ciascun deviceId
    private static final ConcurrentHashMap<Short, Instant> lastLogTimes = new ConcurrentHashMap<>();

    /**
     * Logs a message if at least one hour has passed since the last log for the specified deviceId.
     *
     * @param message Message to log.
     * @param deviceId Device index to group logs.
     * @param level Log level for the message.
     */
    public static void logWithRateLimit(String message, short deviceId, Level level) {
        Instant now = Instant.now();
        // Unseen ids default to EPOCH, so the first message for a deviceId is always logged.
        Instant lastLogTime = lastLogTimes.getOrDefault(deviceId, Instant.EPOCH);

        // toHours truncates: a gap of 59 minutes gives 0 and is still suppressed.
        if (Duration.between(lastLogTime, now).toHours() >= 1) {
            LOGGER.log(level, message);
            lastLogTimes.put(deviceId, now);
        }
    }

    /**
     * Logs a message at SEVERE level if the specified minute count has passed since the last log for the given deviceId.
     *
     * @param message Message to be logged.
     * @param deviceId Device index to group logs.
     * @param intervalMinutes Minute interval (must be strictly greater than zero) to rate limit logging.
     */
    public static void logWithMinuteRateLimit(String message, short deviceId, int intervalMinutes) {
        // Check if the minute interval is valid (greater than zero)
        if (intervalMinutes <= 0) {
            // Zero or negative would make the elapsed check always true and disable rate limiting.
            throw new IllegalArgumentException("The interval in minutes must be positive. Received value: " + intervalMinutes);
        }

        Instant now = Instant.now();
        // Retrieve the last log time for this deviceId or use the default if not present
        Instant lastLogTime = lastLogTimes.getOrDefault(deviceId, Instant.EPOCH);

        // Check if the specified minute count has elapsed since the last logging
        if (Duration.between(lastLogTime, now).toMinutes() >= intervalMinutes) {
            // toMinutes truncates: with intervalMinutes 5, a gap of 4 min 59 s gives 4 and is
            // suppressed.
            LOGGER.log(Level.SEVERE, message);
            lastLogTimes.put(deviceId, now); // Update the last log time
        }
    }
}
