/*
 * Populates one tank entity with Info values, one per attribute, across groups 0 to 4. Each scalar
 * entry is built from the collection's default at its own group and position, using the getter
 * that matches its Info type. The two InfoShortArray entries start without a default. Group sizes
 * are 12, 9, 33, 7 and 2, and the positions are written out by hand, so they must be renumbered if
 * an entry is inserted mid-group.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefTNK;

public class TankInitializer implements DefTNK
{
	/**
	 * Called from the TankBase constructor after its indexes and owning collection are set; tnks
	 * supplies every default.
	 */
	public static void Init(final HvacEntity entity, final HvacEntityCollection tnks)
	{		
		entity.AddInfo((byte) 0, new InfoString(tnks.GetStringDefault((byte) 0, (short) 0)));
		entity.AddInfo((byte) 0, new InfoInt(tnks.GetIntDefault((byte) 0, (short) 1)));
		// Position 2 of group 0 is an array and gets no default, yet the next call still asks for
		// position 3, keeping the numbers aligned with the attribute order.
		entity.AddInfo((byte) 0, new InfoShortArray());
		entity.AddInfo((byte) 0, new InfoShort(tnks.GetShortDefault((byte) 0, (short) 3)));
		entity.AddInfo((byte) 0, new InfoByte(tnks.GetByteDefault((byte) 0, (short) 4)));
		entity.AddInfo((byte) 0, new InfoBoolean(tnks.GetBooleanDefault((byte) 0, (short) 5)));
		entity.AddInfo((byte) 0, new InfoShort(tnks.GetShortDefault((byte) 0, (short) 6)));
		entity.AddInfo((byte) 0, new InfoByte(tnks.GetByteDefault((byte) 0, (short) 7)));		
		entity.AddInfo((byte) 0, new InfoInt(tnks.GetIntDefault((byte) 0, (short) 8)));		
		entity.AddInfo((byte) 0, new InfoBoolean(tnks.GetBooleanDefault((byte) 0, (short) 9)));
		entity.AddInfo((byte) 0, new InfoBoolean(tnks.GetBooleanDefault((byte) 0, (short) 10)));
		// Last entry of group 0, position 11; group 1 restarts at position 0.
		entity.AddInfo((byte) 0, new InfoShort(tnks.GetShortDefault((byte) 0, (short) 11)));


		
		// Group 1 mixes bytes and FP16 values: positions 3, 4 and 8 are FP16, the rest are bytes.
		entity.AddInfo((byte) 1, new InfoByte(tnks.GetByteDefault((byte) 1, (short) 0)));
		entity.AddInfo((byte) 1, new InfoByte(tnks.GetByteDefault((byte) 1, (short) 1)));		
		entity.AddInfo((byte) 1, new InfoByte(tnks.GetByteDefault((byte) 1, (short) 2)));
		entity.AddInfo((byte) 1, new InfoFP16(tnks.GetFp16Default((byte) 1, (short) 3)));
		entity.AddInfo((byte) 1, new InfoFP16(tnks.GetFp16Default((byte) 1, (short) 4)));
		entity.AddInfo((byte) 1, new InfoByte(tnks.GetByteDefault((byte) 1, (short) 5)));
		entity.AddInfo((byte) 1, new InfoByte(tnks.GetByteDefault((byte) 1, (short) 6)));
		entity.AddInfo((byte) 1, new InfoByte(tnks.GetByteDefault((byte) 1, (short) 7)));
		entity.AddInfo((byte) 1, new InfoFP16(tnks.GetFp16Default((byte) 1, (short) 8)));
		
		// Group 2 is the largest, with 33 entries at positions 0 to 32; schedule and sensor
		// entities have no group 2 entries.
		entity.AddInfo((byte) 2, new InfoByte(tnks.GetByteDefault((byte) 2, (short) 0)));
		entity.AddInfo((byte) 2, new InfoByte(tnks.GetByteDefault((byte) 2, (short) 1)));		
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 2)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 3)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 4)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 5)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 6)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 7)));
		// Group 2 has booleans only at positions 8 and 20; its other entries are bytes or FP16.
		entity.AddInfo((byte) 2, new InfoBoolean(tnks.GetBooleanDefault((byte) 2, (short) 8)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 9)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 10)));
		entity.AddInfo((byte) 2, new InfoByte(tnks.GetByteDefault((byte) 2, (short) 11)));
		entity.AddInfo((byte) 2, new InfoByte(tnks.GetByteDefault((byte) 2, (short) 12)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 13)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 14)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 15)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 16)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 17)));
		entity.AddInfo((byte) 2, new InfoByte(tnks.GetByteDefault((byte) 2, (short) 18)));
		entity.AddInfo((byte) 2, new InfoByte(tnks.GetByteDefault((byte) 2, (short) 19)));
		entity.AddInfo((byte) 2, new InfoBoolean(tnks.GetBooleanDefault((byte) 2, (short) 20)));
		entity.AddInfo((byte) 2, new InfoByte(tnks.GetByteDefault((byte) 2, (short) 21)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 22)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 23)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 24)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 25)));
		entity.AddInfo((byte) 2, new InfoByte(tnks.GetByteDefault((byte) 2, (short) 26)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 27)));
		// Positions 28 to 31 are four bytes in a row, followed by one FP16 at 32 that closes the
		// group.
		entity.AddInfo((byte) 2, new InfoByte(tnks.GetByteDefault((byte) 2, (short) 28)));
		entity.AddInfo((byte) 2, new InfoByte(tnks.GetByteDefault((byte) 2, (short) 29)));
		entity.AddInfo((byte) 2, new InfoByte(tnks.GetByteDefault((byte) 2, (short) 30)));
		entity.AddInfo((byte) 2, new InfoByte(tnks.GetByteDefault((byte) 2, (short) 31)));
		entity.AddInfo((byte) 2, new InfoFP16(tnks.GetFp16Default((byte) 2, (short) 32)));

		// Group 3 has seven entries: positions 0 and 1 are FP16, 2 is a short and 3 is a byte.
		entity.AddInfo((byte) 3, new InfoFP16(tnks.GetFp16Default((byte) 3, (short) 0)));
		entity.AddInfo((byte) 3, new InfoFP16(tnks.GetFp16Default((byte) 3, (short) 1)));		
		entity.AddInfo((byte) 3, new InfoShort(tnks.GetShortDefault((byte) 3, (short) 2)));
		entity.AddInfo((byte) 3, new InfoByte(tnks.GetByteDefault((byte) 3, (short) 3)));
		// Position 4 is the second array entry and, like group 0 position 2, starts with no
		// collection default; position 5 follows directly.
		entity.AddInfo((byte) 3, new InfoShortArray());
		entity.AddInfo((byte) 3, new InfoByte(tnks.GetByteDefault((byte) 3, (short) 5)));
		entity.AddInfo((byte) 3, new InfoFP16(tnks.GetFp16Default((byte) 3, (short) 6)));

	
		// Group 4 ends the entity with a byte at position 0 and a boolean at position 1.
		entity.AddInfo((byte) 4, new InfoByte(tnks.GetByteDefault((byte) 4, (short) 0)));
		entity.AddInfo((byte) 4, new InfoBoolean(tnks.GetBooleanDefault((byte) 4, (short) 1)));
	
	}	
}
