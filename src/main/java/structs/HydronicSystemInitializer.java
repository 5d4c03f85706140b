/*
 * Fills one hydronic-system entity with its full set of info values, 100 in all, spread over five
 * blocks numbered 0 to 4. Each info is built from the default that the template collection returns
 * for the same block and index, so a new entity starts with the template's defaults. On every line
 * the block passed to AddInfo equals the block passed to the lookup, and the getter used matches
 * the Info type built. Within a block the lookup indices rise by one in call order, so the call
 * order mirrors the template's index order. Three slots get an empty short array with no default
 * instead.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoLong;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefHYS;

public class HydronicSystemInitializer implements DefHYS{
	// Adds every info of a hydronic system, taking each default from the template collection

	public static void Init(HvacEntity e, HvacEntityCollection hysTemplate) {

		// Block 0 holds 23 infos, indices 0 to 22, and the Id is the only string info in the whole
		// entity.
		e.AddInfo((byte) 0, new InfoString(hysTemplate.GetStringDefault((byte) 0, (short) 0))); //Id
		e.AddInfo((byte) 0, new InfoByte (hysTemplate.GetByteDefault((byte) 0, (short) 1))); //mode
		e.AddInfo((byte) 0, new InfoByte(hysTemplate.GetByteDefault((byte) 0, (short) 2))); //schedule
		e.AddInfo((byte) 0, new InfoByte(hysTemplate.GetByteDefault((byte) 0, (short) 3))); //custom setpoint offset
		// The six setpoints are shorts in two triples of default, lower and upper: cooling at
		// indices 4 to 6, then heating at 7 to 9.
		e.AddInfo((byte) 0, new InfoShort(hysTemplate.GetShortDefault((byte) 0, (short) 4))); //cooling default setpoint
		e.AddInfo((byte) 0, new InfoShort(hysTemplate.GetShortDefault((byte) 0, (short) 5))); //cooling lower setpoint
		e.AddInfo((byte) 0, new InfoShort(hysTemplate.GetShortDefault((byte) 0, (short) 6))); //cooling upper setpoint
		e.AddInfo((byte) 0, new InfoShort(hysTemplate.GetShortDefault((byte) 0, (short) 7))); //heating default setpoint
		e.AddInfo((byte) 0, new InfoShort(hysTemplate.GetShortDefault((byte) 0, (short) 8))); //heating lower setpoint
		e.AddInfo((byte) 0, new InfoShort(hysTemplate.GetShortDefault((byte) 0, (short) 9))); //heating upper setpoint

		// Index 10 takes no template default: a fresh empty InfoShortArray fills the slot, which
		// is why the next lookup jumps from 9 to 11. Removing this line would put every later
		// block 0 call one place before the index it looks up.
		e.AddInfo((byte) 0, new InfoShortArray());

		// Faults, status, errors and the override code are the only ints in block 0, each read
		// with GetIntDefault.
		e.AddInfo((byte) 0, new InfoInt(hysTemplate.GetIntDefault((byte) 0, (short) 11))); //faults
		e.AddInfo((byte) 0, new InfoInt(hysTemplate.GetIntDefault((byte) 0, (short) 12))); //status
		e.AddInfo((byte) 0, new InfoInt(hysTemplate.GetIntDefault((byte) 0, (short) 13))); //errors
		e.AddInfo((byte) 0, new InfoInt(hysTemplate.GetIntDefault((byte) 0, (short) 14))); //schedule override code
		// Indices 15 to 19 mix shorts at 15, 18 and 19 with booleans at 16 and 17.
		e.AddInfo((byte) 0, new InfoShort(hysTemplate.GetShortDefault((byte) 0, (short) 15))); //next scheduled event
		e.AddInfo((byte) 0, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 0, (short) 16))); //scheduler override
		e.AddInfo((byte) 0, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 0, (short) 17))); //scheduler on flag
		e.AddInfo((byte) 0, new InfoShort(hysTemplate.GetShortDefault((byte) 0, (short) 18))); //schedule override delta
		e.AddInfo((byte) 0, new InfoShort(hysTemplate.GetShortDefault((byte) 0, (short) 19))); //schedule override duration

		// Index 20 is again an empty short array with no default, the same kind of gap as at index
		// 10, so the lookups resume at 21.
		e.AddInfo((byte) 0, new InfoShortArray());

		e.AddInfo((byte) 0, new InfoByte(hysTemplate.GetByteDefault((byte) 0, (short) 21)));// setpoint override detection
		e.AddInfo((byte) 0, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 0, (short) 22))); //demand active

		// Block 1 has only two infos: a boolean at index 0 and an FP16 at index 1, read with
		// GetFp16Default.
		e.AddInfo((byte) 1, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 1, (short) 0))); // DB setup
		e.AddInfo((byte) 1, new InfoFP16(hysTemplate.GetFp16Default((byte) 1, (short) 1))); //weather temp
		
		// Block 2 is the largest, with 61 infos at indices 0 to 60, mostly FP16 with bytes, shorts
		// and booleans between them. Only its first six lines carry a name comment, so the
		// remaining slots are known here solely by index and type.
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 0))); //dew point
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 1))); //week of year
		e.AddInfo((byte) 2, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 2, (short) 2))); //daylight savings
		e.AddInfo((byte) 2, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 2, (short) 3))); //leap year
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 4))); //average temp
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 5))); //forecast 1-12 hrs
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 6)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 7)));
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 8)));
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 9)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 10)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 11)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 12)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 13)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 14)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 15)));
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 16)));
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 17)));
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 18)));
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 19)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 20)));
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 21)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 22)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 23)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 24)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 25)));
		e.AddInfo((byte) 2, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 2, (short) 26)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 27)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 28)));
		e.AddInfo((byte) 2, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 2, (short) 29)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 30)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 31)));
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 32)));
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 33)));
		// Index 34 is the first short in block 2; shorts also appear at 39, 41, 42, 44 to 48 and
		// 58.
		e.AddInfo((byte) 2, new InfoShort(hysTemplate.GetShortDefault((byte) 2, (short) 34)));
		e.AddInfo((byte) 2, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 2, (short) 35)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 36)));
		e.AddInfo((byte) 2, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 2, (short) 37)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 38)));
		e.AddInfo((byte) 2, new InfoShort(hysTemplate.GetShortDefault((byte) 2, (short) 39)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 40)));
		e.AddInfo((byte) 2, new InfoShort(hysTemplate.GetShortDefault((byte) 2, (short) 41)));
		e.AddInfo((byte) 2, new InfoShort(hysTemplate.GetShortDefault((byte) 2, (short) 42)));
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 43)));
		e.AddInfo((byte) 2, new InfoShort(hysTemplate.GetShortDefault((byte) 2, (short) 44)));
		e.AddInfo((byte) 2, new InfoShort(hysTemplate.GetShortDefault((byte) 2, (short) 45)));
		e.AddInfo((byte) 2, new InfoShort(hysTemplate.GetShortDefault((byte) 2, (short) 46)));
		e.AddInfo((byte) 2, new InfoShort(hysTemplate.GetShortDefault((byte) 2, (short) 47)));
		e.AddInfo((byte) 2, new InfoShort(hysTemplate.GetShortDefault((byte) 2, (short) 48)));
		e.AddInfo((byte) 2, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 2, (short) 49)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 50)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 51)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 52)));
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 53)));
		e.AddInfo((byte) 2, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 2, (short) 54)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 55)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 56)));
		e.AddInfo((byte) 2, new InfoByte(hysTemplate.GetByteDefault((byte) 2, (short) 57)));
		e.AddInfo((byte) 2, new InfoShort(hysTemplate.GetShortDefault((byte) 2, (short) 58)));
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 59)));
		// Index 60 ends block 2, so the next block 2 info in call order would look up index 61.
		e.AddInfo((byte) 2, new InfoFP16(hysTemplate.GetFp16Default((byte) 2, (short) 60)));

		// Block 3 holds six infos, indices 0 to 5, and its index 1 below is the third slot filled
		// with an empty short array instead of a template default.
		e.AddInfo((byte) 3, new InfoInt(hysTemplate.GetIntDefault((byte) 3, (short) 0)));
		e.AddInfo((byte) 3, new InfoShortArray());
		e.AddInfo((byte) 3, new InfoByte(hysTemplate.GetByteDefault((byte) 3, (short) 2)));
		// Index 3 is the only long in the entity, read with GetLongDefault.
		e.AddInfo((byte) 3, new InfoLong(hysTemplate.GetLongDefault((byte) 3, (short) 3)));
		e.AddInfo((byte) 3, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 3, (short) 4)));
		e.AddInfo((byte) 3, new InfoShort(hysTemplate.GetShortDefault((byte) 3, (short) 5)));
		
		// Block 4 holds eight infos, indices 0 to 7: four FP16 values, then booleans at 4 and 6
		// alternating with bytes at 5 and 7.
		e.AddInfo((byte) 4, new InfoFP16(hysTemplate.GetFp16Default((byte) 4, (short) 0)));
		e.AddInfo((byte) 4, new InfoFP16(hysTemplate.GetFp16Default((byte) 4, (short) 1)));
		e.AddInfo((byte) 4, new InfoFP16(hysTemplate.GetFp16Default((byte) 4, (short) 2)));
		e.AddInfo((byte) 4, new InfoFP16(hysTemplate.GetFp16Default((byte) 4, (short) 3)));
		e.AddInfo((byte) 4, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 4, (short) 4)));
		e.AddInfo((byte) 4, new InfoByte(hysTemplate.GetByteDefault((byte) 4, (short) 5)));
		e.AddInfo((byte) 4, new InfoBoolean(hysTemplate.GetBooleanDefault((byte) 4, (short) 6)));
		// Last info of the entity; the method returns nothing, so callers see the result only
		// through the entity they passed in.
		e.AddInfo((byte) 4, new InfoByte(hysTemplate.GetByteDefault((byte) 4, (short) 7)));
	}
}
