/*
 * Computes an air system's derived state on each cycle and publishes it as parameter values and a
 * flag array. Logic() copies the capabilities of the related air treatment units, works out the
 * inlet air setpoint and the open-window period, and then runs heat recovery with exhaust
 * extraction, integration with free cooling, and dehumidification with humidification. The private
 * fields hold the results between passes. Flags() and the Is*Req getters read them, so they should
 * run after Logic(). LogicNTD runs last, so humOn as seen by AirInletTemp, LogicHRV and
 * LogicIntegFC is the previous pass's value. Configuration is read from parameter groups 1 and 2,
 * and outputs are written to groups 3 and 4.
 */
package structs;

import Attr.AttrFP16;

import defs.FlagPosition;
import defs.FlagState;
import defs.LegacyValueProvider;

import java.util.Calendar;
import java.util.EnumMap;
import java.util.Map;

import utils.Utils;

public class AirSystem extends AirSystemBase
{
	/**
	 * prevOnFC holds the last free-cooling decision, which keeps the state latched inside the
	 * hysteresis bands in LogicIntegFC.
	 */
	private boolean prevOnFC=false;
	private byte 	percOWL=0;
	private boolean ntdActive=false;
	private boolean humActive=false;
	private boolean periodOW=false;
	private boolean hrvOn=false;
	private boolean ntdOn=false;
	private boolean humOn=false;
	private boolean ciOn=false;
	private boolean fcOn=false;
	private boolean canNTD=false;
	private boolean canHum=false;
	private boolean globalExhaustAirExtractionOn=false;

	public AirSystem(byte dsidx,short idx,AirSystems par)
	{
		super(dsidx,idx,par);
	}

	boolean CanHum()
	{
		return canHum;
	}

	/**
	 * Allowed in dehumidification modes 3 and 1, or in mode 4 only when fOnCOOL is set. The
	 * schedule in slot 6 must also be on, unless the NTD schedule is disabled.
	 */
	boolean DehumEnab(boolean fOnCOOL)
	{
		byte hnm=GetNtdMode();
		return ((hnm==3 || hnm==1 || (hnm==4 && fOnCOOL==true)) &&
				(IsInSchedule((short)6) || IsNtdSchedOn()==false));
	}

	boolean HumEnab(boolean fOnHEAT)
	{
		byte hnm=GetHumMode();
		return ((hnm==3 || hnm==1) &&
				(IsInSchedule((short)7) || IsHumSchedOn()==false));
	}

	/**
	 * Reads a schedule index from group 1 at the given slot. An index of -1 or a schedule that
	 * cannot be found counts as off.
	 */
	private boolean IsInSchedule(short sched)
	{
		short idxSCH=GetShort((byte)1,sched);
		if(idxSCH!=-1)
		{
			Schedule sch=Structs.GetSCH(idxSCH);
			if(sch!=null) return (sch.IsOn());
		}
		return false;
	}

	boolean GetIntegEnab()
	{
		return (GetBoolean((byte)1,(short)10) && IsOnBySched());
	}

	boolean GetOnlyParIntegEnab()
	{
		return (GetBoolean((byte)1,(short)10));
	}

	/**
	 * With tolerance the stored capability (group 4 slot 4, written by SetCans) is returned as is.
	 * Without it, the result is false unless both the HRV switch and the system are on. HRV modes
	 * 3 and 4 then force true, and other modes keep the stored capability.
	 */
	boolean CanHRV(boolean tolerance)
	{
		boolean valueHRVE=GetBoolean((byte)4,(short)4);
		if (tolerance==false)
		{
			if (IsHrvOn()==true && IsOn()==true) switch(GetHrvMode())
			{
			case 3:
			case 4: valueHRVE=true; break;
			default: break;
			}
			else
			{
				valueHRVE=false;
			}
		}

		return valueHRVE;
	}

	boolean CanNTD()
	{
		return canNTD;
	}

	boolean CanInteg()
	{
		return GetBoolean((byte)4,(short)5);
	}

	boolean CanFC()
	{
		return GetBoolean((byte)4,(short)6);
	}

	void Logic()
	{
		// The season-change state is taken only when the group index lies inside the group table;
		// otherwise it stays false.
		short idxGRP=GetIdxGRP();
		boolean OnHCC=false;
		if(idxGRP>=0 && idxGRP<Structs.GetGRPs().Count()) OnHCC=Structs.GetGRP(idxGRP).IsOnSeasonChange();
		SetCans();
		AirInletTemp();
		CheckOWPeriod();
		// Every sub-logic is turned off while the system is off, during an open-window period, or
		// while the group changes season.
		boolean genOn=(IsOn()&&!IsOwPeriod()&&!OnHCC);
		LogicHRV(genOn);
		LogicIntegFC(genOn);
		LogicNTD(genOn);
	}

	void Flags()
	{
		// Only features that are present get an entry. Absent positions stay 0 in the serialized
		// array.
		Map<FlagPosition, LegacyValueProvider<Short>> flags = new EnumMap<>(FlagPosition.class);

		if (this.CanHRV(true))
		{
			flags.put(FlagPosition.HRV, this.hrvOn ? FlagState.Hrv.ON : FlagState.Hrv.VISIBLE);
		}

		if (this.CanHum() || this.CanNTD())
		{
			((Map) flags).put(FlagPosition.HUMIDITY_CONTROL, calculateHumidityControlState());
		}

		FlagState.IntegrationFC integrationState = calculateIntegrationFCState();
		if (integrationState != FlagState.IntegrationFC.NOT_PRESENT)
		{
			((Map) flags).put(FlagPosition.CONVECTIVE_INTEGRATION_FC, integrationState);
		}

		if (this.GetOwl() != 0)
		{
			flags.put(FlagPosition.OPEN_WINDOW_LOGIC, this.IsOwPeriod() ? FlagState.OpenWindow.OPEN : FlagState.OpenWindow.VISIBLE);
		}

		AirTreatmentUnit atu = Structs.GetATUs().GetRelatedATU(this.idx);
		if (atu != null && Structs.GetRMSs().IsExhaustAirExtractionConfigured(atu.idx) && this.HasAnalogERV())
		{
			flags.put(FlagPosition.EXHAUST_AIR_EXTRACTION,
				this.globalExhaustAirExtractionOn ? FlagState.ExhaustAirExtraction.ON : FlagState.ExhaustAirExtraction.VISIBLE);
		}

		serializeFlagsToLegacyArray(flags);
	}

	private FlagState.HumidityControl calculateHumidityControlState()
	{
		// Dehumidifying is checked first, so it wins if both requests are set.
		if(this.ntdOn)
		{
			return FlagState.HumidityControl.DEHUMIDIFYING;
		}
		else if(this.humOn)
		{
			return FlagState.HumidityControl.HUMIDIFYING;
		}
		return FlagState.HumidityControl.VISIBLE;
	}

	private FlagState.IntegrationFC calculateIntegrationFCState()
	{
		if (this.ciOn)
		{
			// Season 0 reports integration heating; any other season value reports cooling.
			return this.GetSeasonExe() == 0 ? FlagState.IntegrationFC.INTEGRATION_HEATING : FlagState.IntegrationFC.INTEGRATION_COOLING;
		}
		else if (this.fcOn)
		{
			return FlagState.IntegrationFC.FREE_COOLING_ON;
		}
		else if (this.CanFC() || this.CanInteg())
		{
			return FlagState.IntegrationFC.VISIBLE;
		}
		return FlagState.IntegrationFC.NOT_PRESENT;
	}

	private void serializeFlagsToLegacyArray(Map<FlagPosition, LegacyValueProvider<Short>> flags)
	{
		// Each entry is written at its position's own index, and the whole array is stored at
		// group 3 slot 0 in one call.
		short[] f = new short[FlagPosition.getRequiredArraySize()];
		for (Map.Entry<FlagPosition, LegacyValueProvider<Short>> entry : flags.entrySet())
		{
			if (entry.getKey() != null && entry.getValue() != null)
			{
				f[entry.getKey().getIndex()] = entry.getValue().getLegacyValue();
			}
		}
		Set((byte)3, (short)0, f);
	}

	boolean IsRelated2HYS(short idxHYS)
	{
		return Structs.GetATUs().IsRelated2HYS(idx, idxHYS);
	}

	boolean HasAnalogERV()
	{
		return Structs.GetATUs().HasAnalogERV(idx);
	}

	boolean IsParAirExtractionOn()
	{
		return GetBoolean((byte)1, (short)26);
	}

	public byte GetAirExtractionMode()
	{
		return GetByte((byte)1, (short)3);
	}

	boolean IsNtdReq()
	{
		return ntdOn;
	}

	boolean IsHrvReq()
	{
		return (hrvOn && !humOn);
	}

	boolean IsIntegOn()
	{
		return ciOn;
	}

	boolean IsFcReq()
	{
		return fcOn;
	}

	boolean IsHumReq()
	{
		return humOn;
	}

	boolean GetFreecOn()
	{
		return GetBoolean((byte)1,(short)29);
	}

	short GetFcIntTempAct()
	{
		return GetFp16((byte)1,(short)11);
	}

	short GetFcIntTempDeact()
	{
		return GetFp16((byte)1,(short)12);
	}

	private short GetFcOutTempLimit()
	{
		return GetFp16((byte)2,(short)0);
	}

	private short GetFcOutDpLimit()
	{
		return GetFp16((byte)2,(short)1);
	}

	boolean IsOn()
	{
		return (GetBoolean((byte)1,(short)0) && Structs.GetMCU().IsOn());
	}

	byte GetNtdMode()
	{
		return GetByte((byte)1,(short)2);
	}

	byte GetHrvMode()
	{
		return GetByte((byte)1, (short)1);
	}

	short GetIdxGRP()
	{
		return GetShort((byte)0, (short)1);
	}

	byte GetHumMode()
	{
		return GetByte((byte)1, (short)4);
	}

	private short GetIdxSchCI()
	{
		return GetShort((byte)1,(short)34);
	}

	private short GetIdxSchHRV()
	{
		return GetShort((byte)1, (short)5);
	}

	private short GetIdxSchAirExtraction()
	{
		return GetShort((byte)1, (short)9);
	}

	private short GetIdxSchNTD()
	{
		return GetShort((byte)1, (short)6);
	}

	private short GetIdxSchHum()
	{
		return GetShort((byte)1, (short)7);
	}

	private short GetIdxSchFC()
	{
		return GetShort((byte)1, (short)8);
	}

	private void AirInletTemp()
	{
		// -32768 is the "no value" marker, and it is published unchanged when the mode is unknown
		// or no room setpoint exists.
		short airInTemp=-32768;
		byte seasonMode = GetSeasonExe();
		// Season values outside 0..1 fall back to 0, so only parameter slots 3/4 and 5/6 are ever
		// read.
		if(seasonMode<0 || seasonMode>1) seasonMode=0;
		switch(GetTempAirMode())
		{
		case 0: // Mandata Mista
			airInTemp=GetSetTempAirIn(seasonMode);
			break;
		case 1: // Compensame
			airInTemp=Structs.GetRMSs().GetMediumSet(idx,seasonMode);
			if(airInTemp!=-32768) airInTemp=(short)(airInTemp+GetDiffAirIn(seasonMode));
			break;
		default:
			break;
		}
		// Slot 4/1 keeps the setpoint without the humidification offset, and slot 4/0 gets the
		// offset added. For example, a medium set of 210 with an offset of 20 gives 230. If humOn
		// is set and the humidification offset is 10, slot 4/0 gets 240.
		Set((byte)4,(short)1,airInTemp);
		if(humOn && airInTemp!=-32768) airInTemp=(short)(airInTemp+GetDiffTemp4Hum());

		Set((byte)4,(short)0,airInTemp);
	}

	private int GetTempAirMode()
	{
		return GetByte((byte)2,(short)2);
	}

	short GetSetTempAirIn(byte s)
	{
		short par;
		par=(s==0) ? (short)3 : (short)4;
		return GetFp16((byte)2,par);
	}

	private short GetDiffAirIn(byte s)
	{
		short par;
		par=(s==0) ? (short)5 : (short)6;
		return GetFp16((byte)2,par);
	}

	private void SetCans()
	{
		AirTreatmentUnits atus=Structs.GetATUs();
		canHum=atus.CanHum(idx);
		// The cached canNTD uses CanNTD(idx,false), while published slot 4/3 uses
		// CanNTD(idx,true).
		canNTD=atus.CanNTD(idx,false);
		Set((byte)4,(short)2,(boolean)atus.CanHum(idx));     // Gestione Umidificazione
		Set((byte)4,(short)3,(boolean)atus.CanNTD(idx,true));   // Gestione Deumidificazione
		Set((byte)4,(short)4,(boolean)atus.CanHRV(idx));    // Gestione Heat Recovery
		Set((byte)4,(short)5,(boolean)atus.CanInteg(idx));     // Gestione Integrazione
		Set((byte)4,(short)6,(boolean)atus.CanFC(idx));     // Gestione Free Cooling
	}

	private byte 	GetOwl() {return GetByte((byte)1,(short)13);}
	/**
	 * Above 50 percent the period always counts as expired. Otherwise it is true during the last
	 * perc*30/100 minutes of each half hour. For example, perc 20 gives 6, so it is true when
	 * mins%30 exceeds 24, at minutes 25-29 and 55-59. perc 0 is never true.
	 */
	private boolean OwlTimeExpired(byte perc)
	{
		if(perc>50) return true;
		Calendar cal=Calendar.getInstance();
		int mins=cal.get(Calendar.MINUTE);
		return ((mins%30)>(30-(perc*30/100)));
	}
	private boolean IsOwPeriod()
	{
		return (periodOW);
	}

	private void CheckOWPeriod()
	{
		byte owl=GetOwl();
		if(owl!=0)
		{
			percOWL=Structs.GetRMSs().GetPercOWL(idx);
			// OWL mode 3 opens the period for any positive room percentage, and mode 2 uses the
			// clock window. Every other non-zero mode leaves it closed.
			periodOW=((owl==3 && percOWL>0)||	(owl==2 && OwlTimeExpired(percOWL)));
		}
		else periodOW=false;
	}

	private void LogicHRV(boolean genOn)
	{
		// ir reports the schedule's state when a schedule gates HRV. act is the final ventilation
		// request, which becomes hrvOn.
		AirTreatmentUnit atu = Structs.GetATUs().GetRelatedATU(idx);
		boolean ir=false, act=false;
		byte eCO2DynamicSpeed=-1;
		boolean analogicExhaustAirExtractionOn=false;
		if(genOn)
		{
			// This uses the previous pass's humidification request, because LogicNTD runs after
			// this method.
			if(CanHRV(true) && !IsHumReq()&&IsHrvOn())
			{
				if(IsHrvSchedOn())
				{
					short idxSCH_HRV=GetIdxSchHRV();
					if(idxSCH_HRV>=0)
					{
						Schedule sch=Structs.GetSCH(idxSCH_HRV);
						if(sch != null)
						{
							ir=Structs.GetSCH(idxSCH_HRV).IsOn();
							act=ir;
						}
					}
				}
				else act=true;
				if(act)
				{
					// Mode 4 takes the demand from the rooms and keeps the unit's current level as
					// the dynamic speed for extraction. Other modes apply the static speed, or the
					// sleep speed when IsSleepMode() returns 2.
					switch(GetHrvMode())
					{
					case 4: act=Structs.GetRMSs().HrvReq(idx, HasAnalogERV());
					if(atu != null) eCO2DynamicSpeed = atu.GetHrvLevel();
					break;
					default:
						if (HasAnalogERV() && atu != null)
						{
							byte staticSpeed=atu.GetHrvStaticSpeed();
							if (atu.IsSleepMode() == 2) atu.SetHrvLevel(atu.GetHrvSleepSpeed());
							else atu.SetHrvLevel(staticSpeed);
						}
						act=true;
						break;
					}
				}
				// Extraction is evaluated even when ventilation ended up off. The dynamic speed
				// stays -1 unless mode 4 found a unit.
				analogicExhaustAirExtractionOn=AnalogicExhaustAirExtractionLogic(eCO2DynamicSpeed);
			}
		}
		// This clears the shared extraction state whenever extraction did not run this pass,
		// including when genOn is false.
		if (!analogicExhaustAirExtractionOn) globalExhaustAirExtractionOn=false;
		// The analog fan level is zeroed only when neither ventilation nor extraction wants it.
		if (!act && !analogicExhaustAirExtractionOn && HasAnalogERV() && atu != null)
			if (HasAnalogERV())
			{
				atu.SetHrvLevel((byte)0);
			}
		hrvOn=act;
		Set((byte)3,(short)1,(boolean)ir);		// Fault Manager Erv - mi indica che c'e' stato un intervento della schedulazione
		Set((byte)3,(short)5,(boolean)(InRangeAirExtractionSch() && IsAirExtractionSchedOn()));

		Set((byte)3,(short)8,hrvOn);		// Fault Manager Erv
	}

	/**
	 * Mi elabora il logico di rottura dello speed in base a un valore dinamico se è piu' elevato di quello statico
	 */
	boolean AnalogicExhaustAirExtractionLogic(byte eCO2DynamicSpeed)
	{
		// Needs an analog ERV and the extraction parameter (group 1 slot 26). The schedule range
		// then decides whether extraction is on.
		if(HasAnalogERV() == true && IsParAirExtractionOn())
		{
			AirTreatmentUnit atu = Structs.GetATUs().GetRelatedATU(idx);
			if (atu != null && Structs.GetRMSs().IsExhaustAirExtractionConfigured(atu.idx))
			{
				boolean eaeReq=Structs.GetRMSs().IsEaeReq(atu.idx);
				boolean eaeReqByHumidity=Structs.GetRMSs().ExistEaeByHumidity(atu.idx);
				if(InRangeAirExtractionSch())
				{
					globalExhaustAirExtractionOn = true;
					// The bath exhaust speed is the base. A humidity request with bit 0 enabled
					// raises it to 100, and a presence request with bit 1 enabled replaces it with
					// the presence speed, so presence wins when both apply.
					byte extractionSpeed = atu.GetHrvBathExhaustSpeed();
					if (IsEnabledHumiditySPAirExtractionMode() && eaeReqByHumidity)
						extractionSpeed = 100;
					if (IsEnabledPresenceAirExtractionMode() && eaeReq)
						extractionSpeed = atu.GetHrvPresenceSpeed();
					// A higher dynamic speed overrides the extraction speed. For example, bath 40
					// and dynamic 60 give 60, and bath 40 and dynamic -1 give 40.
					atu.SetHrvLevel(getMaximum(extractionSpeed, eCO2DynamicSpeed));
				}
				else globalExhaustAirExtractionOn = false;
			}
		}
		else globalExhaustAirExtractionOn = false;

		return globalExhaustAirExtractionOn;
	}

	boolean IsEnabledHumiditySPAirExtractionMode()
	{
		return Utils.TestBitByPosition(GetAirExtractionMode(), 0);
	}

	boolean IsEnabledPresenceAirExtractionMode()
	{
		return Utils.TestBitByPosition(GetAirExtractionMode(), 1);
	}

	byte getMaximum(byte v1, byte v2)
	{
		// Starting at -1 means the result is -1 only when both inputs are negative.
		byte max=-1;
		if (v1 > max) max = v1;
		if (v2 > max) max = v2;
		return max;
	}

	/**
	 * True when no extraction schedule is used. Otherwise it follows the schedule, and a negative
	 * index or a missing schedule gives false.
	 */
	boolean InRangeAirExtractionSch()
	{
		boolean act=false; boolean ir=false;
		if(IsAirExtractionSchedOn())
		{
			short idxSCH_AirEx=GetIdxSchAirExtraction();
			if(idxSCH_AirEx>=0)
			{
				Schedule sch=Structs.GetSCH(idxSCH_AirEx);
				if(sch != null)
				{
					ir=Structs.GetSCH(idxSCH_AirEx).IsOn();
					act=ir;
				}
			}
		}
		else act=true;
		return act;
	}

	short GetSetAirExtractionDP()
	{
		return GetFp16((byte)1,(short)37);
	}

	byte GetSetAirExtraction()
	{
		return GetByte((byte)1,(short)36);
	}

	private void LogicNTD(boolean genOn)
	{
		boolean canHum=CanHum();
		boolean canNTD=CanNTD();
		boolean irHum=false, irNTD=false;

		// The previous dehumidification state is kept for the WDDP band, because ntdOn is cleared
		// just below.
		boolean prevNTD=ntdOn;

		ntdOn=false;
		humOn=false;
		if(genOn)
		{
			if(canNTD && IsNtdOn())
			{
				boolean v=false;
				if(IsNtdSchedOn())
				{
					short idxSCH=GetIdxSchNTD();
					if(idxSCH>=0)
					{
						Schedule sch=Structs.GetSCH(idxSCH);
						if(sch != null)
						{
							irNTD=sch.IsOn();
							v=irNTD;
						}
					}
				}
				else
				{
					irNTD=false;
					v=true;
				}
				if(v)
				{
					// WDDP control applies only in season 0, with WDDP enabled and an outdoor
					// sensor present. Otherwise the NTD mode decides.
					if(GetSeasonExe()==0 && IsWddpOn() && Structs.ExistODS())		// Modalita' WDDP
					{
						short maxInternalDP=Structs.GetRMSs().GetMaxInternalDP(idx);
						short outdoorDbTemp=Structs.GetODS().GetTemp();
						// If either reading is missing, ntdOn stays false as cleared above.
						if(maxInternalDP!=-32768 && outdoorDbTemp!=-32768)
						{
							short wddpOiDeltaT=GetWddpOiDeltaT();
							short wddpOffDeltaT=GetWddpOffDeltaT();
							// The sums are computed in int, so the short values cannot wrap here.
							// For example, outdoor 100, on-delta 20 and off-delta 10 give: dew
							// point 125 turns on, 110 turns off, and 115 keeps the previous state.
							if(maxInternalDP>(outdoorDbTemp+wddpOiDeltaT))
							{
								ntdOn=true;
							}
							else if(maxInternalDP<=(outdoorDbTemp+wddpOiDeltaT-wddpOffDeltaT))
							{
								ntdOn=false;
							}
							else ntdOn=prevNTD;
						}
					}
					else switch(GetNtdMode())
					{
					case 3: ntdOn=true; break;
					// Modes 4 and 1 both ask the rooms, differing only in the boolean argument.
					// Mode 3 is forced on.
					case 4: ntdOn=Structs.GetRMSs().NtdReq(idx,false); break;
					case 1: ntdOn=Structs.GetRMSs().NtdReq(idx,true); break;
					default: ntdOn=false; break;
					}
				}
				ntdActive=v;
			}
			else
			{
				ntdActive=false;
			}
			// Humidification is considered only when dehumidification was not switched on in this
			// same pass.
			if(canHum && !ntdOn && IsHumOn())
			{
				boolean v=false;
				if(IsHumSchedOn())
				{
					short idxSCH=GetIdxSchHum();
					if(idxSCH>=0)
					{
						Schedule sch=Structs.GetSCH(idxSCH);
						if(sch != null)
						{
							irHum=sch.IsOn();
							v=irHum;
						}
					}
				}
				else
				{
					v=true;
					irHum=false;
				}
				if(v)
				{
					switch(GetHumMode())
					{
					case 3: humOn=true; break;
					case 1: humOn=Structs.GetRMSs().HumReq(idx); break;
					default: humOn=false; break;
					}
				}
				humActive=v;
			}
			else
			{
				humActive=false;
			}
		}
		else
		{
			ntdActive=false;
			humActive=false;
		}
		// The maximum-humidity alarm cancels humidification even when genOn is false.
		if(Structs.GetMCU().IsHumMaxAlarm())
		{
			humActive=false;
			humOn=false;
		}
		Set((byte)3,(short)2,(boolean)irNTD);
		Set((byte)3,(short)3,(boolean)irHum);
		Set((byte)3,(short)6,(boolean)ntdActive);
		Set((byte)3,(short)7,(boolean)humActive);
	}

	private void LogicIntegFC(boolean genOn)
	{
		boolean canInteg=CanInteg();
		boolean canFC=CanFC();
		boolean fcIR=false;

		ciOn=false;
		fcOn=false;
		if(genOn)
		{
			// Integration has priority, and free cooling is evaluated only when integration is not
			// requested.
			if(canInteg && GetIntegEnab()&&IsIntegReq())
			{
				ciOn=true;
			}
			else if(canFC)
			{
				boolean v=false;
				if(IsFcSchedOn())
				{
					short idxSCH_FC=GetIdxSchFC();
					if(idxSCH_FC>=0)
					{
						Schedule sch=Structs.GetSCH(idxSCH_FC);
						if(sch != null)
						{
							fcIR=sch.IsOn();
							v=fcIR;
						}
					}
					else
					{
						v=false;
						fcIR=false;
					}
				}
				else
				{
					v=true;
					fcIR=false;
				}
				// This uses the previous pass's humidification request. When integration wins, or
				// free cooling is not available, prevOnFC is left untouched.
				if(v && IsFcOn() && !IsHumReq())
				{
					short indoorTemp=Structs.GetRMSs().GetIndoorTemp(idx);
					boolean existOn=Structs.GetRMSs().ExistOn(idx,(byte)0);
					// Free cooling is blocked by a missing indoor reading, an indoor temperature
					// at or below the deactivation threshold, or any room reported on for argument
					// 0. Between the two thresholds it stays on only if it was already on.
					if(indoorTemp==-32768 || indoorTemp<=GetFcIntTempDeact() || existOn==true) fcOn=false;
					else if((indoorTemp>GetFcIntTempAct()) || (prevOnFC==true))
					{
						// Without valid outdoor readings, free cooling follows the season alone
						// (on only in season 0). With valid readings, only the limits decide.
						fcOn= (GetSeasonExe()==0);
						if (Structs.ExistODS())		// Considero solo quando esiste sonda Temp Esterna
						{
							OutdoorSensor ods=Structs.GetODS();
							short odsTemp=ods.GetTemp();
							short odsDP=ods.GetDewPoint();
							if(odsTemp==-32768 || odsDP==-32768) fcOn=(GetSeasonExe()==0);
							else
							{
								short hystTemp=Structs.GetMCU().GetHystTemp();
								// Both readings below their limits turn it on, and both below
								// limit plus hysteresis keep the previous state. For example, a
								// limit of 200 with hysteresis 10 and an outdoor reading of 205
								// keeps the state, provided the dew point is also inside its band.
								if(odsTemp<GetFcOutTempLimit() && odsDP<GetFcOutDpLimit()) fcOn=true;
								else if(odsTemp<(GetFcOutTempLimit()+hystTemp) && odsDP<(GetFcOutDpLimit()+hystTemp)) fcOn=prevOnFC;
								else fcOn=false;
							}
						}
					}

					prevOnFC=fcOn;
				}
				else
				{
					fcOn=false;
					prevOnFC=false;
				}
			}
		}
		Set((byte)3,(short)4,(boolean)fcIR);
		Set((byte)3,(short)9,(boolean)ciOn);
		Set((byte)3,(short)10,(boolean)fcOn);
	}

	boolean IsNtdActive()
	{
		return ntdActive;
	}

	boolean IsHumActive()
	{
		return humActive;
	}
	byte GetSeasonExe()
	{
		// Falls back to season 0 when no group index is set or the group cannot be found.
		short idxGRP=GetIdxGRP();
		byte sm=0;
		if(idxGRP!=-1)
		{
			Group grp=Structs.GetGRP(idxGRP);
			if(grp != null) sm=grp.GetSeasonExe();
		}
		return sm;
	}

	private byte GetSeasonRef()
	{
		short idxGRP=GetIdxGRP();
		byte sm=0;
		if(idxGRP!=-1)
		{
			Group grp=Structs.GetGRP(idxGRP);
			if(grp != null) return grp.GetSeasonRef();
		}
		return sm;
	}

	boolean IsIntegReq()
	{
		byte hcm=GetSeasonExe();
		byte icReq=Structs.GetRMSs().ConvIntegReq(idx);
		// Bit 0 of the room request is the heating request, used in season 0, and bit 1 is the
		// cooling request, used in season 1. For example, 0x02 in season 0 gives false.
		return ((hcm==0 && ((icReq&0x01)==0x01))||(hcm==1 && ((icReq&0x02)==0x02)));
	}

	/**
	 * Limits come from the air system collection's attribute for the group 1 parameter. The value
	 * is truncated toward zero to a multiple of the step (steps 0 and 1 skip this), then clamped.
	 * For example, step 5 gives 23 to 20 and -23 to -20, before clamping to the minimum and
	 * maximum.
	 */
	private void SetRecalcShort(byte param,short value)
	{
		AirSystems ars=Structs.GetARSs();
		AttrFP16 attr=(AttrFP16)(Object)ars.GetAttr((byte)1,(short)param);
		short step=attr.GetStep();
		short min=attr.GetMin();
		short max=attr.GetMax();
		if(step!=0 && step!=1)
		{
			if(value%step!=0) value=(short)(value/step*step);
		}
		if(value<min) value=min;
		if(value>max) value=max;
		Set((byte)1,(short)param,value);
	}

	boolean IsHrvES()
	{
		return GetBoolean((byte)1, (short)18);
	}

	boolean IsIntegAvailable(byte s)
	{
		return (Structs.GetATUs().IsIntegAvailable(idx) && IsOn() && GetSeasonExe()==s);
	}

	/**
	 * Returns the unit's integration availability code, or 0 while the system is off.
	 */
	byte IsIntegAvailable()
	{
		byte ret=0;

		if(IsOn()) ret=Structs.GetATUs().GetIntegAvailable(idx);

		return ret;
	}

	boolean IsNtdAvailable()
	{
		return (Structs.GetATUs().IsNtdAvailable(idx) && IsOn() && IsNtdOn());
	}

	boolean IsHumAvailable()
	{
		return (Structs.GetATUs().IsHumAvailable(idx) && IsOn() && IsHumOn());
	}

	long GetHccTime()
	{
		short idxGRP=GetIdxGRP();
		long hccTime=0;
		if(idxGRP!=-1)
		{
			hccTime=Structs.GetGRP(idxGRP).GetHccTime();
		}
		return hccTime;
	}

	private boolean IsCiSchedOn()
	{
		return GetBoolean((byte)1,(short)35);
	}

	private boolean IsHrvSchedOn()
	{
		return GetBoolean((byte)1,(short)20);
	}

	private boolean IsAirExtractionSchedOn()
	{
		return GetBoolean((byte)1,(short)24);
	}

	private boolean IsHumSchedOn()
	{
		return GetBoolean((byte)1,(short)22);
	}

	private boolean IsNtdSchedOn()
	{
		return GetBoolean((byte)1,(short)21);
	}

	private boolean IsHrvOn()
	{
		return GetBoolean((byte)1,(short)28);
	}

	boolean IsNtdOn()
	{
		return GetBoolean((byte)1,(short)25);
	}

	private boolean IsHumOn()
	{
		return GetBoolean((byte)1,(short)27);
	}

	private boolean IsFcSchedOn()
	{
		return GetBoolean((byte)1,(short)23);
	}

	boolean  IsFcOn()
	{
		return GetBoolean((byte)1,(short)29);
	}

	byte GetMinHum()
	{
		return GetByte((byte)2,(short)7);
	}

	byte GetMaxHum()
	{
		return GetByte((byte)2,(short)8);
	}

	byte GetMinDehum()
	{
		return GetByte((byte)2,(short)9);
	}

	byte GetMaxDehum()
	{
		return GetByte((byte)2,(short)10);
	}

	/**
	 * Follows the HRV schedule when one is used. A negative index or a missing schedule gives
	 * false, and without a schedule the HRV switch decides.
	 */
	boolean IsHrvActive()
	{
		boolean act=false;
		if(IsHrvSchedOn())
		{
			short idxSCH_HRV=GetIdxSchHRV();
			if(idxSCH_HRV>=0)
			{
				Schedule sch=Structs.GetSCH(idxSCH_HRV);
				if(sch != null)
					act=Structs.GetSCH(idxSCH_HRV).IsOn();
			}
		}
		else act=IsHrvOn();

		return act;
	}

	private boolean IsWddpOn()
	{
		return (GetBoolean((byte)1,(short)31));
	}

	private short GetWddpOiDeltaT()
	{
		return GetShort((byte)1,(short)32);
	}

	private short GetWddpOffDeltaT()
	{
		return GetShort((byte)1,(short)33);
	}

	public short GetDiffTemp4Hum()
	{
		return GetShort((byte)2, (short)11);
	}

	boolean IsEae()
	{
		return Structs.GetATUs().IaEae(idx);
	}

	/**
	 * Zeroes the flag array, the logic outputs and the capability outputs. The private fields keep
	 * their values until the next Logic() pass.
	 */
	void ResetFlagsAndLogic() {
		short[] f = new short[FlagPosition.getRequiredArraySize()];
		Set((byte)3, (short)0, f);//Reset flag system
		
		//Reset logic
		Set((byte)3,(short)1,(boolean)false);		// Fault Manager Erv - mi indica che c'e' stato un intervento della schedulazione
		Set((byte)3,(short)3,(boolean)false);
		Set((byte)3,(short)2,(boolean)false);
		Set((byte)3,(short)4,(boolean)false);
		Set((byte)3,(short)6,(boolean)false);
		Set((byte)3,(short)8,(boolean)false);		// Fault Manager Erv
		Set((byte)3,(short)7,(boolean)false);
		Set((byte)3,(short)9,(boolean)false);
		Set((byte)3,(short)10,(boolean)false);
		
		//Reset cans
		Set((byte)4,(short)2,(boolean)false);     // Gestione Umidificazione
		Set((byte)4,(short)3,(boolean)false);     // Gestione Deumidificazione
		Set((byte)4,(short)4,(boolean)false);    // Gestione Heat Recovery
		Set((byte)4,(short)5,(boolean)false);     // Gestione Integrazione
		Set((byte)4,(short)6,(boolean)false);     // Gestione Free Cooling
	}

	short GetSetDehum()
	{
		return GetByte((byte)1, (short)16);
	}

	short GetSetHum()
	{
		return GetByte((byte)1, (short)14);
	}

	short GetSetCO2()
	{
		return GetShort((byte)1, (short)19);
	}

	/**
	 * True unless the integration schedule is used, resolves to an existing schedule, and is off.
	 */
	private boolean IsOnBySched()
	{
		boolean on=true;

		if(IsCiSchedOn())
		{
			short idxSCH=GetIdxSchCI();
			if(idxSCH!=-1)
			{
				Schedule sch=Structs.GetSCH(idxSCH);
				if(sch!=null) on=sch.IsOn();
			}
		}

		return on;
	}

	short GetSetDehumDP()
	{
		return GetShort((byte)1, (short)17);
	}

	short GetSetHumDP()
	{
		return GetShort((byte)1, (short)15);
	}

	/**
	 * Forced means mode 3, and either no schedule is used or the HRV schedule slot is on.
	 * IsForcedHum and IsForcedNTD apply the same rule to their own modes and slots 7 and 6.
	 */
	boolean IsForcedHRV()
	{
		boolean schedOn = IsHrvSchedOn();
		return ((GetHrvMode() == 3) && (!schedOn || (schedOn && IsInSchedule((short)5))) ) ? true : false;
	}

	boolean IsForcedHum()
	{
		boolean schedOn = IsHumSchedOn();
		return ((GetHumMode() == 3) && (!schedOn  || (schedOn && IsInSchedule((short)7))) ) ? true : false;
	}

	boolean IsForcedNTD()
	{
		boolean schedOn = IsNtdSchedOn();

		return ((GetNtdMode() == 3) && (!schedOn  || (schedOn && IsInSchedule((short)6))) ) ? true : false;
	}

	/**
	 * Returns the extraction state from the last LogicHRV pass.
	 */
	boolean IsAnalogAirExtractionOn()
	{
		return globalExhaustAirExtractionOn;
	}
}
