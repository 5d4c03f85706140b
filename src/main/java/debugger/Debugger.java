package debugger;

/**
 * Development switches, read once from system properties when the class loads and off unless set
 * to true, e.g. -Ddebugger.simulationMode=true.
 */
public class Debugger {

    private static final boolean simulationMode = Boolean.getBoolean("debugger.simulationMode");
    private static final boolean debugMode = Boolean.getBoolean("debugger.debugMode");
    private static final boolean localDebugger = Boolean.getBoolean("debugger.localDebugger");

    /**
     * Shortens the logic timers so that state changes can be watched on a bench.
     */
    public static boolean isSimulationMode() {
        return simulationMode;
    }

    /**
     * Enables the extra console prints.
     */
    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Skips the forced attribute sync to the database.
     */
    public static boolean isLocalDebugger() {
        return localDebugger;
    }
}
