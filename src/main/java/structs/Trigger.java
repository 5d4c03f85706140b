/*
 * Evaluates a trigger's expression text each cycle and acts on the integer result. Type 0 treats a
 * non-zero result as true, fires the configured digital action and records an on flag. Type 1
 * sends the result, clamped to 0–100, to an analog output. The raw result is always stored in
 * group 3.
 */
package structs;

import java.util.logging.Logger;

import parser.Parser;

import utils.Utils;

class Trigger extends TriggerBase {
    private final static Logger LOGGER = Logger.getLogger("mrclogic");

    public Trigger(byte dsIdx, short idx, Triggers trgs) {
        super(dsIdx, idx, trgs);
    }

    void Logic() {
        int val = EvaluateExpr();
        switch(GetType()){
            // Type 0 writes the on flag every pass, and other types leave it unchanged.
            case 0:
                if (val != 0)
                    Structs.DoAct(GetCfgDO());
                Set((byte) 3, (short) 0,val != 0);
                break;
            case 1:
                AoAct(val);
                break;
        }
        // The raw value is stored for every type, including unknown ones.
        Set((byte) 3, (short) 2, val);
    }

    private int GetCfgDO() {
        return GetInt((byte) 0, (short)2);
    }

    void AoAct(int value) {
        int cfgAO = GetCfgAO();
        if(cfgAO!=0){
            short idxEXP = Utils.GetIdxDS(cfgAO);
            if (idxEXP >= 0) {
                // Example: 130 becomes 100 and -5 becomes 0. Clamping happens only when an
                // expansion output is configured, so otherwise the stored value is the plain byte
                // cast.
                if(value < 0) value = 0;
                if(value > 100) value = 100;
                // Example: index 7 gives the suffix "_007" after the container name.
                String callerID = String.format("Caller_%s_%03d", dss.GetName(), GetIdx());
                Expansion exp = Structs.GetEXP(idxEXP);
                exp.SetAO(Utils.LoWord(cfgAO), (byte) value, callerID);
            }
        }
        Set((byte) 3, (short) 1, (byte) value);
    }

    private int GetCfgAO() {
        return GetInt((byte) 0, (short) 3);
    }

    private byte GetType() {
        return GetByte((byte) 0, (short)4);
    }

    private int EvaluateExpr() {
        double result;
        Parser prs = new Parser();
        // The int cast truncates toward zero, so 2.9 becomes 2 and -0.5 becomes 0, which type 0
        // then treats as false.
        result = prs.parse(GetString((byte) 0, (short)1));
        return (int) result;
    }

    void ResetLogic() {
        Set((byte) 3, (short) 0, false);
        Set((byte) 3, (short) 1, (byte) 0);
        Set((byte) 3, (short) 2, 0);
    }
}
