/*
 * Owns the control-unit collection and its field access table. The constructor passes the section
 * index and mandatory flag to the base class, then calls SetRW for each listed section and index;
 * indexes left out, such as 3, 33 and 38 in section 0, get no call here. NewDataStruct creates
 * MessanaControlUnit entries, and the other methods delegate to the unit stored at position 0.
 */
package structs;

import Exception.Exceptions;

public class MessanaControlUnits extends MessanaControlUnitsBase
{
	/**
	 * The declared exceptions can propagate out of this constructor's calls, so callers must
	 * handle them.
	 */
	public MessanaControlUnits(byte dsIdx, boolean mandatory)throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException 
	{
		super(dsIdx, mandatory);
		SetRW((byte)0, (short)0, false, false);
		SetRW((byte)0, (short)1, true, false);
		SetRW((byte)0, (short)2, true, false);
		SetRW((byte)0, (short)4, true, false);
		SetRW((byte)0, (short)5, true, false);
		SetRW((byte)0, (short)6, true, false);
		SetRW((byte)0, (short)7, true, false);
		SetRW((byte)0, (short)8, true, false);
		SetRW((byte)0, (short)9, true, false);
		SetRW((byte)0, (short)10, true, false);
		SetRW((byte)0, (short)11, true, false);
		SetRW((byte)0, (short)12, true, false);
		SetRW((byte)0, (short)13, true, false);
		SetRW((byte)0, (short)14, true, false);
		SetRW((byte)0, (short)15, true, false);
		SetRW((byte)0, (short)16, true, false);
		SetRW((byte)0, (short)17, true, false);
		SetRW((byte)0, (short)18, true, false);
		SetRW((byte)0, (short)19, true, false);
		SetRW((byte)0, (short)20, true, false);
		SetRW((byte)0, (short)21, true, false);
		SetRW((byte)0, (short)22, true, false);
		SetRW((byte)0, (short)23, true, false);
		SetRW((byte)0, (short)24, true, false);
		SetRW((byte)0, (short)25, true, false);
		SetRW((byte)0, (short)26, true, false);
		SetRW((byte)0, (short)27, true, false);
		SetRW((byte)0, (short)28, true, false);
		SetRW((byte)0, (short)29, true, false);
		SetRW((byte)0, (short)30, true, false);
		SetRW((byte)0, (short)31, true, false);
		SetRW((byte)0, (short)32, true, false);
		SetRW((byte)0, (short)34, true, false);
		SetRW((byte)0, (short)35, true, false);
		SetRW((byte)0, (short)36, true, false);
		SetRW((byte)0, (short)37, true, false);
		SetRW((byte)0, (short)39, true, false);
		SetRW((byte)0, (short)40, true, false);
		SetRW((byte)0, (short)41, true, false);
		SetRW((byte)0, (short)42, true, false);

		SetRW((byte)1, (short)0, true, false);
		SetRW((byte)1, (short)1, true, false);
		// Section 1 mixes the two settings: indexes 2 to 9, 11 and 18 take false as the first
		// argument, while 19 and 28 are not listed.
		SetRW((byte)1, (short)2, false, false);
		SetRW((byte)1, (short)3, false, false);
		SetRW((byte)1, (short)4, false, false);
		SetRW((byte)1, (short)5, false, false);
		SetRW((byte)1, (short)6, false, false);
		SetRW((byte)1, (short)7, false, false);
		SetRW((byte)1, (short)8, false, false);
		SetRW((byte)1, (short)9, false, false);
		SetRW((byte)1, (short)10, true, false);
		SetRW((byte)1, (short)11, false, false);
		SetRW((byte)1, (short)12, true, false);
		SetRW((byte)1, (short)13, true, false);
		SetRW((byte)1, (short)14, true, false);
		SetRW((byte)1, (short)15, true, false);
		SetRW((byte)1, (short)16, true, false);
		SetRW((byte)1, (short)17, true, false);
		SetRW((byte)1, (short)18, false, false);
		SetRW((byte)1, (short)20, true, false);
		SetRW((byte)1, (short)21, true, false);
		SetRW((byte)1, (short)22, true, false);
		SetRW((byte)1, (short)23, true, false);
		SetRW((byte)1, (short)24, true, false);
		SetRW((byte)1, (short)25, true, false);
		SetRW((byte)1, (short)26, true, false);
		SetRW((byte)1, (short)27, true, false);
		SetRW((byte)1, (short)29, true, false);
		SetRW((byte)1, (short)30, true, false);

		SetRW((byte)2, (short)0, true, false);
		SetRW((byte)2, (short)1, true, false);
		SetRW((byte)2, (short)2, true, false);
		SetRW((byte)2, (short)3, true, false);
		SetRW((byte)2, (short)4, true, false);
		SetRW((byte)2, (short)5, true, false);
		SetRW((byte)2, (short)6, true, false);
		SetRW((byte)2, (short)7, true, false);
		SetRW((byte)2, (short)9, true, false);
		SetRW((byte)2, (short)10, true, false);
		// Indexes 15 and 16 are the only section 2 entries with true as the second argument; 8 and
		// 11 to 14 get no call.
		SetRW((byte)2, (short)15, true, true);
		SetRW((byte)2, (short)16, true, true);
		
		// Section 3 holds the entries that MessanaControlUnit writes with Set: general alarm, flag
		// array and humidity-limit state. All three take false then true.
		SetRW((byte)3, (short)0, false, true);
		SetRW((byte)3, (short)1, false, true);
		SetRW((byte)3, (short)2, false, true);
		
		// Section 4 index 1 is the version string that MessanaControlUnit reads in GerSwVersionG.
		SetRW((byte)4, (short)0, true, false);
		SetRW((byte)4, (short)1, true, false);
		SetRW((byte)4, (short)2, true, false);
	}

	@Override
	protected void NewDataStruct(short idx)
	{	
		entities.add(new MessanaControlUnit(dsIdx, idx, this));
	}
	
	MessanaControlUnit GetMCU()
	{
		// Always returns the entry at position 0, cast to MessanaControlUnit, so at least one
		// entry must exist before any delegating call.
		return (MessanaControlUnit)entities.get(0);
	}
	
	byte GetDiCmOwl()
	{		
		return GetMCU().GetDiCmOwl();
	}
	
	byte GetDiCmPres()
	{
		return GetMCU().GetDiCmPres();
	}
}
