package comm;

import java.util.Arrays;

/**
 * Holds one Modbus request: function code, start address, item count, device id and, for write
 * codes, the values to send.
 */
public class MbCommand {

    private short id = 1; // Destination device when in RTU mode
    private byte cmd;
    private short addr;
    private byte nReg;         // Number of registers
    private short[] regs;      // Values for registers
    private boolean[] coils;   // Values for coils

    public MbCommand(short id, byte cmd, short addr, byte nReg) {
        assert !(cmd == Modbus.WRITE_SINGLE_COIL && nReg != 1);
        assert !(cmd == Modbus.WRITE_SINGLE_REGISTER && nReg != 1);
        // Valid ids are 1 to 246; like the other asserts this is checked only when the JVM runs
        // with assertions enabled.
        assert !(id <= 0 || id >= 247);

        this.id = id;
        this.cmd = cmd;
        this.addr = addr;
        this.nReg = nReg;

        // Only write codes allocate a value array; for any other code both regs and coils stay
        // null.
        switch (cmd) {
            case Modbus.WRITE_SINGLE_COIL:
            case Modbus.WRITE_MULTIPLE_COILS:
                coils = new boolean[nReg];
                break;
            case Modbus.WRITE_MULTIPLE_REGISTER:
            case Modbus.WRITE_SINGLE_REGISTER:
                regs = new short[nReg];
                break;
        }
    }

    public byte GetCmd() {
        return cmd;
    }

    public short GetAddr() {
        return addr;
    }

    public byte GetNReg() {
        return nReg;
    }

    public short GetRegister(int idx) {
        assert idx < regs.length;
        return regs[idx];
    }

    public boolean GetCoil(int idx) {
        assert idx < coils.length;
        return coils[idx];
    }

    public void SetRegister(int idx, short val) {
        assert idx < regs.length;
        regs[idx] = val;
    }

    public void SetCoil(int idx, boolean val) {
        assert idx < coils.length;
        coils[idx] = val;
    }

    public short[] GetRegisters() {
        return regs;
    }

    byte[] GetCoils() {
        // Byte count is the coil count divided by eight, rounded up: 10 coils need 2 bytes.
        byte nBytes = (byte) (coils.length / 8 + (coils.length % 8 != 0 ? 1 : 0));
        byte[] reg = new byte[nBytes];
        // Coil k sets bit k%8 of byte k/8, lowest bit first, so coil 9 becomes 0x02 in byte 1.
        for (byte k = 0; k < coils.length; k++) {
            int nReg = k / 8;
            int nBit = k % 8;
            if (coils[k]) {
                reg[nReg] |= (1 << nBit);
            }
        }
        return reg;
    }

    public void SetRegisters(short[] regs) {
        // The copy is cut or zero-padded to exactly nReg values.
        this.regs = Arrays.copyOf(regs, nReg);
    }

    public void Coils(short mboolean) {
        for (int k = 0; k < nReg; k++) {
            // Bit k of the mask sets coil k; coils from index 16 on are always false.
            coils[k] = k < 16 && (mboolean & (1 << k)) != 0;
        }
    }

    short GetID() {
        return this.id;
    }
}
