/*
 * Boolean attribute with type code 5 that keeps a default flag plus history, line type and two
 * descriptions, and renders DEFAULT, UM, HISTORY and LINE_TYPE as text by tag.
 */
package Attr;

public class AttrBoolean extends AttrBase {
    protected boolean def = false;

    public AttrBoolean() {
        this.type = 5;
    }
    public AttrBoolean(String name, boolean def) {
        super((byte) 5, name);
        this.def = def;
    }
    public AttrBoolean(String name, boolean def, int history, byte lineType) {
        super((byte) 5, name);
        this.def = def;
        this.history = history;
        this.lineType = lineType;
    }
    public AttrBoolean(String name, boolean def, int history, byte lineType, String DescUS, String DescIT) {
        super((byte) 5, name);
        this.def = def;
        this.history = history;
        this.lineType = lineType;
        this.DescIT = DescIT;
        this.DescUS = DescUS;
    }

    public void SetDefault(boolean def) {
        this.def = def;
    }
    /**
     * Only "1" or "true" in any letter case gives true; "0", "yes" or any other text silently
     * gives false rather than throwing.
     */
    public void SetDefault(String def) throws Exception {
        this.def = def.equals("1") || Boolean.parseBoolean(def);
    }
    public boolean GetDefault() {
        return this.def;
    }

    /**
     * Any other tag, such as MIN or STEP, yields an empty string.
     */
    public String AttrToString(byte hashEntry) {
        String retVal = "";
        switch(hashEntry) {
            case DEFAULT:
                retVal = String.format(def ? "true" : "false");
                break;
            case UM:
                retVal = um; break;
            case HISTORY:
                retVal = String.valueOf(history);
                break;
            case LINE_TYPE:
                retVal = String.valueOf(lineType);
                break;
        }
        return retVal;
    }
}
