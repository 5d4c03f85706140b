/*
 * Wraps the single control-unit record and turns its stored fields into system-wide state. Getters
 * read typed values from numbered sections and indexes. SetDigitalInputData maps the configured
 * alarm and on/off inputs into section 3 index 0 and into the private on field. IsOn combines a
 * stored switch with that field. Flags collects merged status from the other structure groups into
 * one short array, which it writes to section 3 index 1. SetDigitalInputData should run before
 * IsOn or Flags so that the on field reflects the current input.
 */
package structs;

import defs.FlagPosition;
import defs.FlagState;

//in entities jest tylko jeden obiekt MessanaControlUnitBase
public class MessanaControlUnit extends MessanaControlUnitBase
{
	/**
	 * Starts true and is reset to true whenever no on/off input is configured, so IsOn then
	 * depends only on the stored switch.
	 */
	private boolean on = true;
	
	public MessanaControlUnit(byte dsIdx, short idx, MessanaControlUnits mcus) 
	{
		super(dsIdx, idx, mcus);
	}
	
	//=================//
	short GetDsSize(byte dsID)
	{
		// Size parameters start at info index 8, so dsID 1 reads index 8 and dsID 3 reads index
		// 10.
		byte idxPAR  = (byte)(8 + dsID - 1);		
		return info.GetShort((byte)0, idxPAR).GetValue();
	}

	//=================//
	String GetCode()
	{
		return GetString((byte)0, (short)40);
	}

	//=================//
	boolean GetCustomLogicLogan()
	{
		return GetBoolean((byte)1, (short)29);
	}

	//=================//
	boolean GetCustomLogicKatara()
	{
		return GetBoolean((byte)1, (short)30);
	}
	
	//=================//
	void SetDigitalInputData()
	{
		int cfgDiAlarm = GetInt((byte)0, (short)2);
		int cfgDiOn = GetInt((byte)0, (short)41);
		
		// A zero input number means no alarm input is configured, so the general alarm is cleared.
		if(cfgDiAlarm != 0)
		{
			byte diCmAlarm = GetByte((byte)0, (short)4);
			boolean diValue = Structs.GetDiValue(cfgDiAlarm);
			// The mode byte chooses polarity: 0 raises the alarm on an active input and 1 on an
			// inactive one, while any other mode value always gives false.
			Set((byte)3, (short)0, (diValue && (diCmAlarm == 0)) || (!diValue && (diCmAlarm == 1)));
		}
		else
			Set((byte)3, (short)0, false);

		if(cfgDiOn != 0)
		{
			byte diCmOn = GetByte((byte)0, (short)42);
			boolean diValue = Structs.GetDiValue(cfgDiOn);
			// Same polarity rule as the alarm. For example, diValue false with mode 1 leaves the
			// unit on, while any mode other than 0 or 1 switches it off.
			on = (diValue && (diCmOn == 0)) || (!diValue && (diCmOn == 1));
		}
		else
			on = true;			
	}
	
	//=================//
	byte GetDiCmOwl()
	{		
		return GetByte((byte)0, (short)6);
	}
	
	short GetFwaOhDiff()
	{		
		return GetShort((byte)1, (short)23);
	}
	
	//=================//
	byte GetDiCmPres()
	{
		return GetByte((byte)0, (short)5);
	}
	
	//=================//
	int GetDbTO()
	{
		// The stored byte is scaled by 60, so 5 becomes 300.
		return (int)(60 * info.GetByte((byte)0, (short)7).GetValue());
	}
	
	//=================//
	short GetHystTemp()
	{
		return GetFp16((byte)2, (short)1);
	}
	
	short GetBiosetHystTemp()
	{
		return GetFp16((byte)2, (short)11);
	}
	
	short GetBiosetDeltaURConst()
	{
		return GetFp16((byte)2, (short)12);
	}
	
	short GetBiosetAngularMoment()
	{
		return GetFp16((byte)2, (short)13);
	}
	
	//=================//
	short GetHystHum()
	{
		// The stored byte is scaled by 10, so 45 becomes 450; GetHumMax uses the same scaling.
		return (short)(10 * GetByte((byte)2, (short)2));
	}
	
	//=================//
	boolean IsGeneralAlarm()
	{
		return GetBoolean((byte)3, (short)0);
	}
	
	//=================//
	short GetDiffTempES()
	{
		return GetFp16((byte)1, (short)13);
	}
	
	//=================//
	short GetDiffHumES()
	{
		return GetByte((byte)1, (short)14);
	}
	
	//====================//
	boolean GetRhMode()
	{
		return GetBoolean((byte)1, (short)10);
	}
	
	//====================//
	boolean ExistsODS()
	{
		return GetShort((byte)0, (short)19) > 0;
	}
	//=================//
	void Flags()
	{
		DomesticHotWaterSystems dhws = Structs.GetDHWs();
		// Slots this method does not assign keep whatever values the array from GetZeroFlags
		// holds.
		short[] f = Structs.GetZeroFlags();
		
		if(IsOn())
		{		
			AirSystems arss = Structs.GetARSs();
			AirTreatmentUnits atus = Structs.GetATUs();
			RoomSensors rmss = Structs.GetRMSs();
			EnergyResources enrs = Structs.GetENRs();
			FanCoils fncs = Structs.GetFCUs();
			Groups grps = Structs.GetGRPs();
			MacroZones mczs = Structs.GetMCZs();
			FloorWarmerAreas fwas = Structs.GetFWAs();
			
			boolean canNTD = false;
			boolean canHum = false;
	
			// The ceiling and floor slots are only written when rmss.Exist reports a match for
			// true and for false respectively; otherwise those slots keep their starting value.
			if(rmss.Exist((short)-1, true))
				f[FlagPosition.CEILING.getIndex()] = rmss.MergeThermFlags((short)-1, FlagPosition.CEILING.getIndex());
			if(rmss.Exist((short)-1, false))
				f[FlagPosition.FLOOR.getIndex()] = rmss.MergeThermFlags((short)-1, FlagPosition.FLOOR.getIndex());
			f[FlagPosition.PRESENCE.getIndex()] = rmss.MergeFlags((short)-1, FlagPosition.PRESENCE.getIndex());
			f[FlagPosition.BATTERY_LEVEL.getIndex()] = rmss.MergeFlags((short)-1, FlagPosition.BATTERY_LEVEL.getIndex());
			f[FlagPosition.ENERGY_SAVING.getIndex()] = rmss.MergeEsFlags((short)-1);
			f[FlagPosition.SETBACK.getIndex()] = rmss.MergeFlags((short)-1, FlagPosition.SETBACK.getIndex());
			// The convective-integration slot takes the larger of the room-sensor and
			// air-treatment merged values.
			f[FlagPosition.CONVECTIVE_INTEGRATION_FC.getIndex()] =  (short)Math.max(rmss.MergeFlags((short)-1, FlagPosition.CONVECTIVE_INTEGRATION_FC.getIndex()), atus.MergeFlags(FlagPosition.CONVECTIVE_INTEGRATION_FC.getIndex()));

			// mczs is checked for null before use, and the open-window slot is written only when
			// ExistOWL is true.
			if(mczs != null && mczs.ExistOWL())
				f[FlagPosition.OPEN_WINDOW_LOGIC.getIndex()] = rmss.IsOW() ? FlagState.OpenWindow.OPEN.getLegacyValue() : FlagState.OpenWindow.VISIBLE.getLegacyValue();
			
			canNTD = arss.CanNTD() || fncs.CanNTD();
			canHum = arss.CanHum();
	
			if(arss.CanHRV())
				f[FlagPosition.HRV.getIndex()] = (short)Math.max(atus.MergeFlags(FlagPosition.HRV.getIndex()), fncs.MergeFlags(FlagPosition.HRV.getIndex()));
			// Room-sensor HRV flags are merged in even when CanHRV is false, so this slot can
			// still become nonzero in that case.
			f[FlagPosition.HRV.getIndex()] = (short)Math.max(f[FlagPosition.HRV.getIndex()], rmss.MergeFlags((short)-1, FlagPosition.HRV.getIndex()));

			f[FlagPosition.EXHAUST_AIR_EXTRACTION.getIndex()] =  atus.MergeFlags(FlagPosition.EXHAUST_AIR_EXTRACTION.getIndex());

			// Precedence works as follows. Dehumidifying wins if NTD is possible, NTD is running,
			// and the larger merged humidity value equals DEHUMIDIFYING. Next comes humidifying,
			// by the same pattern but using air-treatment units only. Otherwise the slot is set to
			// VISIBLE if either capability exists; with neither, it is left untouched.
			if(canNTD && (arss.OnNTD() || fncs.OnNTD())
					&& Math.max(atus.MergeFlags(FlagPosition.HUMIDITY_CONTROL.getIndex()), fncs.MergeFlags(FlagPosition.HUMIDITY_CONTROL.getIndex())) == FlagState.HumidityControl.DEHUMIDIFYING.getLegacyValue())
				f[FlagPosition.HUMIDITY_CONTROL.getIndex()] = FlagState.HumidityControl.DEHUMIDIFYING.getLegacyValue();
			else if(canHum && arss.OnHum() && (atus.MergeFlags(FlagPosition.HUMIDITY_CONTROL.getIndex()) == FlagState.HumidityControl.HUMIDIFYING.getLegacyValue()))
				f[FlagPosition.HUMIDITY_CONTROL.getIndex()] = FlagState.HumidityControl.HUMIDIFYING.getLegacyValue();
			else if(canNTD || canHum)
				f[FlagPosition.HUMIDITY_CONTROL.getIndex()] = FlagState.HumidityControl.VISIBLE.getLegacyValue();
				
			switch(enrs.State())
			{
			case 0:
				f[FlagPosition.ENERGY_RESOURCE.getIndex()] = FlagState.EnergyResource.VISIBLE.getLegacyValue();
				break;
			case 1:
				f[FlagPosition.ENERGY_RESOURCE.getIndex()] = FlagState.EnergyResource.HEATING.getLegacyValue();
				break;
			case 2:
				f[FlagPosition.ENERGY_RESOURCE.getIndex()] = FlagState.EnergyResource.COOLING.getLegacyValue();
				break;
			default:
				break;
			}
	
			f[FlagPosition.SEASON_CHANGEOVER.getIndex()] = grps.SeasonFlag().getLegacyValue();
	
			// Merged tank states 1 to 4 map onto tank flag values, while 0 and any other value
			// leave the slot unchanged.
			switch(Structs.GetTNKs().MergeFlags().getLegacyValue())
			{
			case 0:
				break;
			case 1:
				f[FlagPosition.TANKS.getIndex()] = FlagState.Tank.VISIBLE.getLegacyValue();
				break;
			case 2:
				f[FlagPosition.TANKS.getIndex()] = FlagState.Tank.HEATING.getLegacyValue();
				break;
			case 3:
				f[FlagPosition.TANKS.getIndex()] = FlagState.Tank.COOLING.getLegacyValue();
				break;
			case 4:
				f[FlagPosition.TANKS.getIndex()] = FlagState.Tank.HEATING_WITH_ELECTRIC_HEATER.getLegacyValue();
				break;
			}		
			
			// Recirculation overrides pump status. Otherwise the slot holds the largest of the
			// hydronic, room-sensor and air-treatment pump statuses.
			if(dhws.IsRecOn())
			{
				f[FlagPosition.PUMPS.getIndex()] = FlagState.Pump.RECIRCULATION.getLegacyValue();
			}
			else
			{
				f[FlagPosition.PUMPS.getIndex()] = Structs.GetHYSs().GetPumpStatus();
				f[FlagPosition.PUMPS.getIndex()] = (short)Math.max(rmss.GetPumpStatus(), f[FlagPosition.PUMPS.getIndex()]); 
				f[FlagPosition.PUMPS.getIndex()] = (short)Math.max(Structs.GetATUs().GetPumpStatus(), f[FlagPosition.PUMPS.getIndex()]);
			}
	
			if(rmss.ExistFC((short)-1))
				f[FlagPosition.FAN_COIL.getIndex()] = rmss.MergeFlags((short)-1, FlagPosition.FAN_COIL.getIndex());
			
			if(rmss.ExistSHT((short)-1))
				f[FlagPosition.SHUTTER.getIndex()] = rmss.MergeFlags((short)-1, FlagPosition.SHUTTER.getIndex());
	
			f[FlagPosition.BOILER.getIndex()] = enrs.MergeFlags(FlagPosition.BOILER.getIndex());
			f[FlagPosition.CHILLER.getIndex()] = enrs.MergeFlags(FlagPosition.CHILLER.getIndex());
			f[FlagPosition.HEAT_PUMP.getIndex()] = enrs.MergeFlags(FlagPosition.HEAT_PUMP.getIndex());
			f[FlagPosition.ENERGY_RESOURCE.getIndex()] = enrs.MergeFlags(FlagPosition.ENERGY_RESOURCE.getIndex());
			
			f[FlagPosition.FLOOR_WARMER_AREA.getIndex()] = fwas.MergeFlags().getLegacyValue();
		}
		else
		{
			// When the unit is off, only this slot plus the DHW and alarm slots below are set, so
			// every other slot keeps its starting value.
			f[FlagPosition.ON_OFF.getIndex()] = FlagState.GeneralSystemOff.OFF.getLegacyValue();
		}
		// DHW state is handled outside the on check, so it is reported even when the unit is off;
		// unknown states leave the slot unchanged.
		switch (dhws.State()) 
		{
		case 0:
			f[FlagPosition.DHW.getIndex()] = FlagState.Dhw.OFF.getLegacyValue();
			break;
		case 1:
			f[FlagPosition.DHW.getIndex()] = FlagState.Dhw.VISIBLE.getLegacyValue();
			break;
		case 2:
			f[FlagPosition.DHW.getIndex()] = FlagState.Dhw.ON.getLegacyValue();
			break;
		default:
			break;
		}
		
		f[FlagPosition.ALARMS.getIndex()] = GetGlobalAlarmLevel();
		
		Set((byte)3, (short)1, f);
	}

	//=================//
	boolean IsOn()
	{
		// Both the stored switch at section 1 index 0 and the input-derived on field must be true.
		return GetBoolean((byte)1, (short)0) && on;
	}
	
	//========================//
	boolean IsFWALogicOn()
	{
		return GetBoolean((byte)1, (short)25);
	}
	
	//===========================//
	private byte GetGlobalAlarmLevel() 
	{
		// An active general alarm forces level 3; otherwise the level comes from
		// Structs.GetAlarmLevel.
		byte alarm = 0;
		if(IsGeneralAlarm())
		{
			alarm = 3;
		}
		else
		{
			alarm = Structs.GetAlarmLevel();
		}
		return alarm;
	}

	//===========================//
	private boolean IsOdsAlarms() 
	{
		if(ExistsODS())
		{
			return Structs.GetODS().ExistAlarms();
		}
		return false;
	}
	
	//===========================//
	short GetDiffSetback()
	{
		return GetFp16((byte)1, (short)16);
	}

	//===========================//
	boolean SetbackOn()
	{
		return GetBoolean((byte)1, (short)15);
	}

	//===========================//
	boolean IsES()
	{
		return GetByte((byte)1, (short)12) == 1;
	}

	//===========================//
	public byte GetUmTemp()
	{
		return GetByte((byte)1, (short)1);
	}

	//===========================//
	public byte GetUmFlow()
	{
		return GetByte((byte)1, (short)17);
	}

	//===========================//
	short GetAtuDelayHC()
	{
		return GetShort((byte)2, (short)3);
	}

	//===========================//
	short GetHystCO2()
	{
		return GetShort((byte)2, (short)4);
	}
	
	
	//===========================//
	boolean IsCfm()
	{
		// True when the byte that GetUmFlow reads equals 1.
		return GetByte((byte)1, (short)17) == 1;
	}

	//===========================//
	void Logic()
	{
		// Stores whether the room sensors report the humidity limit as exceeded; IsHumMaxAlarm
		// reads this back.
		Set((byte)3, (short)2, Structs.GetRMSs().IsHumLimitExceeded());
	}

	//===========================//
	short GetHumMax()
	{
		return (short)(GetByte((byte)2, (short)6) * 10);
	}

	//===========================//
	boolean IsHumMaxAlarm()
	{
		return GetBoolean((byte)3, (short)2);
	}

	//===========================//
	short GetDPMax()
	{
		return GetFp16((byte)2, (short)7);
	}

	//===========================//
	public byte GetLogicMode()
	{
		return GetByte((byte)2, (short)0);
	}
	
	//===========================//
	void ResetFlags()
	{
		// Writes 21 explicit zeros to the same flags slot that Flags fills.
		short[] f = {0 , 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		Set((byte)3, (short)1, f);
	}
	
	//===========================//
	boolean IsSpDehumZ()
	{
		return GetBoolean((byte)1, (short)21);
	}
	
	//===========================//
	boolean IsSpHumZ()
	{
		return GetBoolean((byte)1, (short)20);
	}
	
	//===========================//
	boolean IsSpIaqZ()
	{
		return GetBoolean((byte)1, (short)22);
	}

	boolean IsBioset()
	{
		return GetBoolean((byte)2, (short)9);
	}
	
	short GetBiosetDiff()
	{
		return GetFp16((byte)2, (short)10);
	}
	
	boolean GetCanFwaInCooling()
	{
		return GetBoolean((byte)1, (short)26);
	}
	
	boolean GetCanFwaInCoolingES()
	{
		return GetBoolean((byte)1, (short)27);
	}
	
	byte GetFwaCoolingConflictTimeOut()
	{
		return GetByte((byte)1, (short)24);
	}
	
	String GerSwVersionG()
	{
		return GetString((byte)4, (short)1);
	}
	
	/**
	 * A null, empty or blank stored version returns false. targetVersion must not be null, since
	 * compareVersions calls split on it.
	 */
	public boolean IsSwVersionGreaterOrEqual(String targetVersion) 
	{
	    String currentVersion = GerSwVersionG();
	    
	    // Jeśli wersja systemu nie istnieje, zwróć false
	    if (currentVersion == null || currentVersion.trim().isEmpty()) 
	    {
	        return false;
	    }
	    
	    // Porównaj wersje
	    return compareVersions(currentVersion, targetVersion) >= 0;
	}
	
	/**
	 * Compares dot-separated parts numerically from left to right and returns at the first
	 * difference. Missing parts count as 0, so 1.2 equals 1.2.0 and 1.10 is greater than 1.9.
	 */
	private int compareVersions(String version1, String version2) 
	{
	    String[] parts1 = version1.split("\\.");
	    String[] parts2 = version2.split("\\.");
	    
	    int length = Math.max(parts1.length, parts2.length);
	    
	    for (int i = 0; i < length; i++) 
	    {
	        int num1 = i < parts1.length ? parseVersionPart(parts1[i]) : 0;
	        int num2 = i < parts2.length ? parseVersionPart(parts2[i]) : 0;
	        
	        if (num1 < num2) 
	        {
	            return -1;
	        }
	        if (num1 > num2) 
	        {
	            return 1;
	        }
	    }
	    
	    return 0; // Wersje są równe
	}
	
	/**
	 * Any part that is not a plain integer, such as 3a or the empty part in 1..2, is treated as 0.
	 */
	private int parseVersionPart(String part) 
	{
	    try 
	    {
	        return Integer.parseInt(part);
	    } 
	    catch (NumberFormatException e) 
	    {
	        return 0; // Jeśli nie można sparsować, traktuj jako 0
	    }
	}
}
