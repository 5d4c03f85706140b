/*
 * Fills a trigger entity with info values in groups 0 to 3. Each is taken from the collection's
 * default at the same group and position and wrapped in the Info type matching its getter; for
 * example, GetIntDefault at (3, 2) feeds an InfoInt. Group 2 holds a single FP16 value.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoString;

import defs.DefTRG;

public class TriggerInitializer implements DefTRG
{
	public static void Init(HvacEntity trg, HvacEntityCollection trgs)
	{
		// Info
		trg.AddInfo((byte) 0, new InfoString(trgs.GetStringDefault((byte) 0, (short) 0)));
		trg.AddInfo((byte) 0, new InfoString(trgs.GetStringDefault((byte) 0, (short) 1)));
		trg.AddInfo((byte) 0, new InfoInt(trgs.GetIntDefault((byte) 0, (short) 2)));
		trg.AddInfo((byte) 0, new InfoInt(trgs.GetIntDefault((byte) 0, (short) 3)));
		trg.AddInfo((byte) 0, new InfoByte(trgs.GetByteDefault((byte) 0, (short) 4)));

		trg.AddInfo((byte) 1, new InfoBoolean(trgs.GetBooleanDefault((byte) 1, (short) 0)));

		trg.AddInfo((byte) 2, new InfoFP16(trgs.GetFp16Default((byte) 2, (short) 0)));

		trg.AddInfo((byte) 3, new InfoBoolean(trgs.GetBooleanDefault((byte) 3, (short) 0)));
		trg.AddInfo((byte) 3, new InfoByte(trgs.GetByteDefault((byte) 3, (short) 1)));
		trg.AddInfo((byte) 3, new InfoInt(trgs.GetIntDefault((byte) 3, (short) 2)));
	}
}
