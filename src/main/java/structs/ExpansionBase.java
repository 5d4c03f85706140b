/*
 * Expansion entity that copies its collection's defaults at construction. It writes single
 * elements of its group 4, index 4 array only while holding a per-element lock in Database.
 */
package structs;

import database.Database;

import defs.DefEXP;

public class ExpansionBase extends HvacEntity implements DefEXP {


    public ExpansionBase(byte dsIdx, short idx, ExpansionsBase exps) {
        this.dsIdx = dsIdx;
        this.idx   = idx;
        this.dss   = exps;
        ExpansionInitializer.Init(this, exps);
    }


protected void SetAoValueWithLock(int n, short value, String mcmIdHex, int expiredSec) {
    // Only elements 0–15 are accepted; any other n returns without writing or reporting.
    if (n < 0 || n >= 16) return;
    // For example, collection name N, index 7 and attribute name A give RTT_N_007_A, and with n =
    // 3 the lock key becomes LOCK_RTT_N_007_A_3.
    String redisKeyPrefix = String.format("RTT_%s_%03d_%s", dss.GetName(), GetIdx(), dss.GetAttr((byte) 4, (short) 4).GetName());
    String redisKeyLock = String.format("LOCK_%s_%d", redisKeyPrefix, n);
    try {
        boolean canWrite = false;
        String mcmId = null;
         mcmId = Database.GetLockHolder(redisKeyLock);
        // If this caller holds the lock, its expiry is refreshed and the write goes ahead; if
        // another id holds it, the write is skipped.
        if (mcmId != null) { // locked
            if (mcmIdHex.equals(mcmId)) { // that is me
                // Refresh the lock time-to-live
                Database.WriteValue(redisKeyLock, mcmIdHex, expiredSec);
                canWrite = true; // continue to write new value
            }
        } else {
            if (Database.AcquireLock(redisKeyLock, mcmIdHex, expiredSec)){
                canWrite = true;
            }
        }
        if (canWrite) {
            Set((byte) 4, (short) 4, n, value);
        }
    } catch (Exception e) {
        System.err.println("Exception in SetAoValueWithLock: " + e.getMessage());
    }
}

}
