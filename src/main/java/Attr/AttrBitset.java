/*
 * Attribute holding a bit count, set directly or parsed from text, which sizes the empty BitSet
 * returned as its default; only the N_OF_BITS tag renders as text.
 */
package Attr;

import java.util.BitSet;

public class AttrBitset extends AttrNum {
    private byte nOfBits = 8;
    // Costruttore
    public AttrBitset(String name) {
        super((byte) 11, name);
    }

    /**
     * Zero and negatives are rejected, so nOfBits stays at least 1; text outside -128..127 already
     * fails in Byte.parseByte with NumberFormatException.
     */
    public void SetNOfBits(byte nob) throws Exception {
        if (nob > 0) {
            this.nOfBits = nob;
        } else {
            throw new Exception("AttrBitset: for parameter " + name + " - error in number of bits.");
        }
    }
    @Override
    public void SetNOfBits(String nob) throws Exception {
        SetNOfBits(ToByte(nob));
    }
    public byte GetNOfBits() { return  nOfBits; }
    public BitSet GetDefault() {
        return new BitSet(nOfBits);
    }

    // Convert String to byte
    protected byte ToByte(String val) {
        return Byte.parseByte(val);
    }

    @Override
    public String AttrToString(byte hashEntry) {
        String retVal = "";
        switch(hashEntry) {
            case N_OF_BITS: retVal = String.format("%d", nOfBits); break;
        }
        return retVal;
    }
}
