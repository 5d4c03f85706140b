/*
 * Keeps a static lookup table, one per Modbus data area, that maps each 16-bit register address to
 * four int references (a data-set id, an index within it, a parameter type and a parameter index).
 * Every call first turns the function code into a table index through GetCmdIndex. SetRegister
 * fills entries. IsAddrOk checks that a whole request range is mapped, and the GetRef getters read
 * the single fields back. A value of -1 in slot 0 marks a free entry. The table is plain static
 * state with no locking.
 */
package comm;

/**
 * Class used by MB master to store registry mapping
 */
public class AddressMap {
    static final int N_CMD = 4;
    static final int N_REG = 65536;
    /**
     * Holds 4 × 65536 × 4 ints, about 4 MiB, allocated when the class loads.
     */
    private static int[][][] map = new int[N_CMD][N_REG][4];

    // all elements of map to -1
    static {
        // Only slot 0 is set to -1, so for an unmapped address the other three slots keep Java's
        // default 0.
        for(int i=0; i < N_CMD; i++)
            for(int j=0; j < N_REG; j++)
                map[i][j][0] = -1;
    }
    
    /**
     * Returns true when the entry was free and is now written, or when it already holds the same
     * slots 1 to 3; any other clash returns false. addr must be 0..65535 or the array access
     * throws.
     */
    public static boolean SetRegister(int cmd, int addr, int refDs, int refDsIdx, int refParT, int refParIdx) {
        boolean err = false;
        int cmdIdx = GetCmdIndex(cmd);

        if(cmdIdx >= 0) {
            // if register is not already busy write it
            if(map[cmdIdx][addr][0] == -1) {
                map[cmdIdx][addr][0] = refDs;
                map[cmdIdx][addr][1] = refDsIdx;
                map[cmdIdx][addr][2] = refParT;
                map[cmdIdx][addr][3] = refParIdx;
                err = true;
            }
            // if register was written with the same references return true
            else {
                // This match does not compare slot 0, so a different refDs with equal index and
                // parameter fields still returns true.
                if((map[cmdIdx][addr][1] == refDsIdx) &&
                   (map[cmdIdx][addr][2] == refParT) &&
                   (map[cmdIdx][addr][3] == refParIdx))
                   err = true;
            }
        }

        return err;
    }
    
    /**
     * Returns true only if each of the count addresses starting at addr is in range and mapped;
     * despite its name, busy means free or out of range. Example: addr 10 and count 3 checks 10,
     * 11 and 12. A count of 0 returns true.
     */
    static boolean IsAddrOk(byte cmd, int addr, short count) {
        int i, cmdIdx;
        boolean busy;

        cmdIdx = GetCmdIndex(cmd);
        busy = false;
        if(cmdIdx >= 0)
          if(cmdIdx < map.length)
              for(i=0; ((i < count) && !busy); i++)
                  if((addr + i >= 0) && (addr + i < map[cmdIdx].length)) {
                      if(map[cmdIdx][addr+i][0] == -1)
                          busy = true;
                  } else
                      busy = true;

        return !busy;
    }
    
    /**
     * Each getter returns -1 for an unknown function code or an address outside 0..65535,
     * otherwise the stored slot.
     */
    static int GetRefDS(byte cmd, int addr) {
        int cmdIdx;
        int refDS = -1;
        
        cmdIdx = GetCmdIndex(cmd);
        if((cmdIdx >= 0) && (cmdIdx < map.length))
            if((addr >= 0) && (addr < map[cmdIdx].length))
                refDS = map[cmdIdx][addr][0];
            
        return refDS;
    }

    static int GetRefDSIdx(byte cmd, int addr) {
        int cmdIdx;
        int refDSIdx = -1;
        
        cmdIdx = GetCmdIndex(cmd);
        if((cmdIdx >= 0) && (cmdIdx < map.length))
            if((addr >= 0) && (addr < map[cmdIdx].length))
                refDSIdx = map[cmdIdx][addr][1];
            
        return refDSIdx;
    }

    static int GetRefParT(byte cmd, int addr) {
        int cmdIdx;
        int refParT = -1;
        
        cmdIdx = GetCmdIndex(cmd);
        if((cmdIdx >= 0) && (cmdIdx < map.length))
            if((addr >= 0) && (addr < map[cmdIdx].length))
                refParT = map[cmdIdx][addr][2];
            
        return refParT;        
    }
    
    static int GetRefParIdx(byte cmd, int addr) {
        int cmdIdx;
        int refParIdx = -1;
        
        cmdIdx = GetCmdIndex(cmd);
        if((cmdIdx >= 0) && (cmdIdx < map.length))
            if((addr >= 0) && (addr < map[cmdIdx].length))
                refParIdx = map[cmdIdx][addr][3];
            
        return refParIdx;                
    }
    
    /**
     * Groups the standard Modbus function codes by data area: coils (read 0x01, write 0x05 and
     * 0x0f), discrete inputs (0x02), holding registers (read 0x03, write 0x06 and 0x10) and input
     * registers (0x04). Read and write codes for the same area therefore share one table.
     */
    private static int GetCmdIndex(int cmd) {
        int idx;
        
        switch(cmd) {
          case 0x01:
          case 0x05:
          case 0x0f:
              idx = 0;
              break;
          case 0x02:
              idx = 1;
              break;
          case 0x03:
          case 0x06:
          case 0x10:
              idx = 2;
              break;
          case 0x04:
              idx = 3;
              break;
          default:
              idx = -1;
              break;
        }
        
        return idx;
    }
}
