/*
 * Holds a schedule as one 64-bit mask per day, with bit n marking half-hour slot n as on. Schedule
 * reads and writes go through the long array at (1,0), and the setpoint getters check the season
 * flag byte at (1,5) first.
 */
package structs;

import Info.InfoLongArray;

import defs.DefSCH;

public class ScheduleBase extends HvacEntity implements DefSCH
{
	public ScheduleBase(byte dsIdx, short idx, SchedulesBase schs)
	{
		this.dsIdx = dsIdx;
		this.idx = idx;
		dss = schs;
		ScheduleInitializer.Init(this, schs);
	}

	boolean IsUp(byte dow, byte idxHH)
	{
		InfoLongArray i = GetSchedule();
		long s = i.GetValue(dow);
		// A long literal keeps slots 32 to 47 on their own bits, because an int shift would wrap
		// at 32; for idxHH 29 the mask is bit 29.
		long m = 1L << idxHH;
		return ((s & m) == m);
	}

	long GetSchedule(byte dow)
	{
		InfoLongArray i = GetSchedule();
		return i.GetValue(dow);
	}

	protected InfoLongArray GetSchedule() {return GetLongArray((byte)1, (short)0); }

	void SetSchedule(byte dow, long s, int def)
	{
		InfoLongArray i = GetSchedule();
		i.SetValue((byte)dow, s, def);
	}

	protected byte GetType() {return GetByte((byte)0, (short)1); }

	protected short GetSetDual(byte season)
	{
		byte s = GetByte((byte)1, (short)5);
		// Bit 0 of the flag byte enables season 0 and bit 1 enables season 1; a disabled season
		// yields -32768.
		if (season == 0 && (s & 1) != 0) return GetShort((byte)3, (short)2);
		if (season == 1 && (s & 2) != 0) return GetShort((byte)3, (short)3);
		return -32768;
	}

	protected short GetSet(byte season)
	{
		byte s = GetByte((byte)1, (short)5);
		if ((season == 0 && (s & 1) != 0) || (season == 1 && (s & 2) != 0))
		{
			return GetShort((byte)3 , (short)1);
		}
		return -32768;
	}

	protected short GetSetFWA(byte season)
	{
		byte s = GetByte((byte)1, (short)5);
		if (season == 0 && (s & 1) != 0) return GetShort((byte)3, (short)1);
		return -32768;
	}
}
