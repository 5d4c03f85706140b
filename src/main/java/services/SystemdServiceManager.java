package services;

import database.Database;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SystemdServiceManager {
    /**
     * These are defaults; ExistModbus replaces them with non-empty database values as a side
     * effect.
     */
    private static String wanName = "eth0";  // Represents the network interface for internet access
    private static String vpnName = "tun0";  // Represents the VPN network interface
    private static final Logger LOGGER = Logger.getLogger("mrclogic");

    /**
     * Returns the configured count, or 0 when the value is missing or not an integer; only a count
     * above 0 adds zallarel_cmn.
     */
    private static int ExistCoolMasterNetDevice() {
        String cda = Database.ReadValue("CFG_MCU_000_N_CMN");
        int n = 0;
        if (cda != null) {
            try {
                n = Integer.parseInt(cda);
            } catch (NumberFormatException e) {
                // Value cannot be converted
            }
        }
        return n;
    }

    /**
     * Besides returning the Modbus count (0 when missing or unparsable), updates wanName and
     * vpnName; empty or missing values keep the current names.
     */
    private static int ExistModbus() {
        int n = 0;
        String vName = Database.ReadValue("CFG_MCU_000_VpnName");
        String wName = Database.ReadValue("CFG_MCU_000_WanName");
        String modbus = Database.ReadValue("CFG_MCU_000_Modbus");

        if (wName != null && !wName.isEmpty()) {
            wanName = wName;
        }
        if (vName != null && !vName.isEmpty()) {
            vpnName = vName;
        }
        if (modbus != null) {
            try {
                n = Integer.parseInt(modbus);
            } catch (Exception e) {
                // Value cannot be converted
            }
        }
        return n;
    }

    public static void restartServices() {
        LOGGER.info("Starting restart of Messana services...");
        // Copied into an ArrayList because List.of is immutable and optional services are appended
        // below.
        List<String> servicesToRestart = new ArrayList<>(List.of("mrccomm", "mrcalert", "mrchistory"));

        if (ExistCoolMasterNetDevice() > 0) {
            servicesToRestart.add("zallarel_cmn");
        }

        if (ExistModbus() > 0) {
            servicesToRestart.add("zallarel");
        }

        // Restarts run one after another, and each can block up to 30 seconds, so five services
        // can take about 2.5 minutes.
        for (String service : servicesToRestart) {
            restartSystemdService(service);
        }

        // Log final outcome
        LOGGER.info("Finished restart of Messana services.");
    }

    private static void restartSystemdService(String serviceName) {
        ProcessBuilder processBuilder = new ProcessBuilder("systemctl", "restart", serviceName);

        try {
            // Execute the systemctl command
            LOGGER.log(Level.SEVERE, "Executing: systemctl restart {0}", serviceName);
            Process process = processBuilder.start();

            // Add a timeout to prevent infinite waiting
            boolean finished = process.waitFor(30, TimeUnit.SECONDS);
            if (!finished) {
                // On timeout only the systemctl process is killed; no exit code or error output is
                // read.
                process.destroyForcibly();
                LOGGER.log(Level.SEVERE, "Timeout while trying to restart service: {0}", serviceName);
                return;
            }

            // Read the exit code and any output for logging
            int exitCode = process.exitValue();
            if (exitCode == 0) {
                LOGGER.log(Level.SEVERE, "Service {0} restarted successfully.", serviceName);
            } else {
                // If there's an error, log the error output
                String errorOutput = readStream(new BufferedReader(new InputStreamReader(process.getErrorStream())));
                LOGGER.log(Level.SEVERE, "Failed to restart service {0}. Exit code: {1}. Error: {2}",
                        new Object[]{serviceName, exitCode, errorOutput});
            }
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, "IOException while trying to execute systemctl for service " + serviceName, e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still observe the interruption.
            Thread.currentThread().interrupt();
            LOGGER.log(Level.SEVERE, "Thread interrupted while waiting for service " + serviceName + " to restart.", e);
        }
    }

    // Method to read the content of a stream
    private static String readStream(BufferedReader reader) throws IOException {
        StringBuilder output = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            output.append(line).append("\n");
        }
        return output.toString().trim();  // Removes any trailing newline
    }
}
