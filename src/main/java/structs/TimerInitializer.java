/*
 * Gives a timer entity one info value per attribute TimersInitializer declares, matched by group
 * and position. Each value is typed by the getter used, so group 1, position 3 pairs
 * GetLongDefault with the long ForceStart. Defaults are read once, when the entity is built.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoLong;
import Info.InfoShort;
import Info.InfoString;

import defs.DefTMR;

public class TimerInitializer implements DefTMR
{
	public static void Init(HvacEntity tmr, HvacEntityCollection tmrs)
	{
		// Info
		tmr.AddInfo((byte) 0, new InfoString(tmrs.GetStringDefault((byte) 0, (short) 0)));
		tmr.AddInfo((byte) 0, new InfoInt(tmrs.GetIntDefault((byte) 0, (short) 1)));
		tmr.AddInfo((byte) 0, new InfoByte(tmrs.GetByteDefault((byte) 0, (short) 2)));
		tmr.AddInfo((byte) 0, new InfoByte(tmrs.GetByteDefault((byte) 0, (short) 3)));
		tmr.AddInfo((byte) 0, new InfoShort(tmrs.GetShortDefault((byte) 0, (short) 4)));

		tmr.AddInfo((byte) 1, new InfoByte(tmrs.GetByteDefault((byte) 1, (short) 0)));
		tmr.AddInfo((byte) 1, new InfoShort(tmrs.GetShortDefault((byte) 1, (short) 1)));
		tmr.AddInfo((byte) 1, new InfoShort(tmrs.GetShortDefault((byte) 1, (short) 2)));
		tmr.AddInfo((byte) 1, new InfoLong(tmrs.GetLongDefault((byte) 1, (short) 3)));

		// Group 2 holds only TargetTemp, the one attribute the Celsius setup rewrites.
		tmr.AddInfo((byte) 2, new InfoFP16(tmrs.GetFp16Default((byte) 2, (short) 0)));

		tmr.AddInfo((byte) 3, new InfoBoolean(tmrs.GetBooleanDefault((byte) 3, (short) 0)));
		tmr.AddInfo((byte) 3, new InfoShort(tmrs.GetShortDefault((byte) 3, (short) 1)));
	}
}
