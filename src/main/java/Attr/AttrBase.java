package Attr;

import utils.Utils;

/**
 * Common state for all attribute kinds. Subclasses assign the type code and override the Set/Get
 * and formatting methods they support.
 */
public class AttrBase implements Types {
    // Attributes tags
    public static final byte STEP = 0b0;
    public static final byte MIN = STEP+0b1;
    public static final byte MAX = MIN+0b1;
    public static final byte DEFAULT = MAX+0b1;
    public static final byte N_OF_BITS = DEFAULT+0b1;
    public static final byte UM = N_OF_BITS+0b1;
    public static final byte HISTORY = UM+0b1;
    public static final byte LINE_TYPE = HISTORY+0b1;
    public static final byte DESC_US = LINE_TYPE+0b1;
    public static final byte DESC_IT = DESC_US+0b1;
    // Representation
    public static final byte REP_DECIMAL = 0b0;
    public static final byte REP_HEX = REP_DECIMAL+0b1;
    public static final byte REP_OCTAL = REP_HEX+0b1;
    public static final byte REP_BINARY = REP_OCTAL+0b1;
    public static final byte REP_U_DEC = REP_BINARY+0b1;
    public static final byte REP_FP = REP_U_DEC+0b1;
    // Attributes descriptions
    protected String DescUS = "";
    protected String DescIT = "";
    protected byte lineType = 2;     // default plot dash
    protected String um = "";        // unità di misura
    protected String name = "";
    /**
     * Stays -1 until a subclass constructor assigns its own code.
     */
    protected byte type=-1;        // AttrByte, AttrFP16,...
    protected boolean read = false;
    protected boolean write = false;
    protected long lwts = 0;         // last write time stamp
    protected String key = "";
    protected long minErrorTs = 0;          // time stamp for first report min errors
    protected long maxErrorTs = 0;          // time stamp for first report max errors
    protected long normalizeErrorTs = 0;    // time stamp for first report normalize errors
    protected long lowerErrorTs = 0;        // time stamp for first report too lower errors
    protected long higherErrorTs = 0;       // time stamp for first report too higher errors
    /**
     * Used to avoid a lot of errors printing.
     * Every 15 minutes prints again errors
     * @param ts Time stamp
     * @param now Time now in ms
     * @return true if the error has to be reported
     * */
    protected boolean needPrintError(long[] ts, long now) {
        // ts is a one-element in/out array. The caller copies its stored timestamp in and must
        // copy ts[0] back after the call, or the throttle restarts every time.
        boolean print = false;
        // First reporting
        if(ts[0] == 0) {
            ts[0] = now;
            print = true;
        }
        // 15 minutes reporting
        if (now >= (ts[0] + Utils.MinToMs(15))) {
            print = true;
            ts[0] = now;
        }
        return print;
    }
    // -------------------------------------------------------------------------------------
    public AttrBase() {}
    public AttrBase(byte type, String name) {
        this.type = type;
        this.name = name;
    }
    public byte GetType() { return type; }
    public String GetUM() { return um; }
    public String GetDescUS() { return DescUS; }
    public String GetDescIT() { return DescIT; }

    protected int history = 0;
    public String GetName() { return name; }
    public void SetName(String name) { this.name = name; }

    /**
     * No-op defaults let a caller set any tag on any attribute. Subclasses that keep the value
     * override them.
     */
    public void SetMin(String min) throws Exception {};
    public void SetMax(String max) throws Exception {};
    public void SetStep(String step) throws Exception {};
    public void SetDefault(String def) throws Exception {};
    public void SetHistory(String history) throws Exception {
        try {
            this.history = Integer.parseInt(history);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
    public void SetHistory(int history) { this.history = history; }
    public void SetRepresentation(String rep) throws Exception {}
    public void SetNOfBits(String nob) throws Exception {}
    public byte GetRepresentation() { return REP_DECIMAL;   /* decimal */ }
    public byte GetLineType() { return lineType; }

    public boolean IsRead() { return this.read; }
    public boolean IsWrite() { return this.write; }
    public long GetLwts() { return this.lwts; }
    public int GetHistory() { return this.history; }

    public void SetLwts(long lwts) {
        this.lwts = lwts;
    }
    public void SetRW(boolean read, boolean write) {
        this.read = read;
        this.write = write;
    }
    public void SetKey(String name) {
        this.key = name;
    }
}
