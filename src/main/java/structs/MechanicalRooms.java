/*
 * Manages the collection of mechanical-room entities. The constructor registers per-field access
 * settings by section and index, and NewDataStruct adds one MechanicalRoom per index. Logic and
 * ResetLogic run each room's own step in index order.
 */
package structs;

class MechanicalRooms extends MechanicalRoomsBase
{
	public MechanicalRooms(byte dsIdx, boolean mandatory)
	{
		super(dsIdx, mandatory);
		SetRW((byte)0, (short)0, false, false);
		SetRW((byte)0, (short)1, true, false);
		SetRW((byte)0, (short)2, true, false);
		SetRW((byte)0, (short)3, true, false);
		SetRW((byte)0, (short)4, true, false);
		SetRW((byte)0, (short)5, true, false);
		SetRW((byte)0, (short)6, true, false);
		SetRW((byte)0, (short)7, true, false);

		SetRW((byte)1, (short)0, true, false);
		
		SetRW((byte)4, (short)0, false, true);
		SetRW((byte)4, (short)1, false, true);
	}

	@Override
	protected void NewDataStruct(short idx) 
	{
		entities.add(new MechanicalRoom(dsIdx, idx, this));
	}

	@Override
	void Logic() 
	{
		// Rooms are fetched through Structs.GetMRM by index, up to Count(), rather than read from
		// the entities list directly.
		for(short idxMRM = 0; (idxMRM < Count()); idxMRM++)
		{
			Structs.GetMRM(idxMRM).Logic();
		}
	}
	
	@Override
	void ResetLogic() 
	{
		for(short idxMRM = 0; (idxMRM < Count()); idxMRM++)
		{
			Structs.GetMRM(idxMRM).ResetLogic();
		}
	}
}
