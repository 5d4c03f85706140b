/*
 * Answers aggregate questions about the collection's Zone entities, keyed by a hydronic system
 * index (idxHYS), a room sensor index (idxRMS) or a group index. Each query walks the zones in
 * list order and keeps those whose index matches. It then combines their values by OR, maximum,
 * minimum, average or first match. RoomSensor and HydronicSystem objects are looked up through
 * Structs along the way. Many short results use -32768 to mean no value, both as the starting
 * value and as the reply when nothing qualifies.
 */
package structs;

import Exception.Exceptions;

import java.util.ArrayList;
import java.util.List;

class Zones extends ZonesBase {

	/**
	 * Base state is built by super first, then SetRW is applied to a fixed set of (byte, short)
	 * pairs; pair (0,0) gets false,false, the byte-4 pairs get false,true, and all others get
	 * true,false.
	 */
	public Zones(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException{
		super(dsIdx, mandatory);
		this.SetRW((byte)0, (short)0, false, false);
		this.SetRW((byte)0, (short)1, true, false);
		this.SetRW((byte)0, (short)2, true, false);
		this.SetRW((byte)0, (short)3, true, false);
		this.SetRW((byte)0, (short)4, true, false);
		this.SetRW((byte)0, (short)5, true, false);
		this.SetRW((byte)0, (short)6, true, false);
		this.SetRW((byte)0, (short)7, true, false);
		this.SetRW((byte)0, (short)8, true, false);
		this.SetRW((byte)0, (short)9, true, false);
		this.SetRW((byte)0, (short)10, true, false);
		this.SetRW((byte)0, (short)11, true, false);
		this.SetRW((byte)1, (short)0, true, false);
		this.SetRW((byte)1, (short)1, true, false);
		this.SetRW((byte)2, (short)0, true, false);
		this.SetRW((byte)2, (short)1, true, false);
		this.SetRW((byte)2, (short)2, true, false);
		this.SetRW((byte)2, (short)3, true, false);
		this.SetRW((byte)2, (short)4, true, false);
		this.SetRW((byte)2, (short)5, true, false);
		this.SetRW((byte)2, (short)6, true, false);
		this.SetRW((byte)2, (short)7, true, false);
		this.SetRW((byte)4, (short)0, false, true);
		this.SetRW((byte)4, (short)1, false, true);
		this.SetRW((byte)4, (short)2, false, true);
	}
	
	@Override
	protected void NewDataStruct(short idx){
		// Each new Zone receives the collection's dsIdx, its own index and this collection as
		// owner.
		entities.add(new Zone(dsIdx, idx, this));
	}

	/**
	 * ORs the ConvIntegReq bits of every zone on the sensor, so zones returning 1 and 2 yield 3; 0
	 * when no zone matches.
	 */
	byte ConvIntegReq(short idxRMS){
		byte ciReq = 0;
		for(short idxZN = 0; idxZN < Count(); idxZN++){
			Zone zn = (Zone)entities.get(idxZN);
			if (zn.GetIdxRMS() == idxRMS)
				ciReq |= zn.ConvIntegReq();
		}
		return ciReq;
	}

	/**
	 * True as soon as any zone of the system has a nonzero ThermOn; the loop condition stops at
	 * the first hit.
	 */
	boolean IsEnergyRequest(short idxHYS){
		boolean er = false;

		for(short idxZN = 0; idxZN < this.Count() && !er; idxZN++){
			Zone zn = (Zone)entities.get(idxZN);
			if (zn.GetIdxHYS() == idxHYS && zn.ThermOn() != 0)
				er = true;
		}

		return er;
	}

	boolean CanCirculate(short idxHYS){
		boolean cc = false;
		for(short idxZN = 0; idxZN < Count() && !cc; idxZN++){
			Zone zn = (Zone)entities.get(idxZN);
			if (zn.GetIdxHYS() == idxHYS && zn.CanCirculate())
				cc = true;
		}
		return cc;
	}

	/**
	 * True only if the system has at least one zone and every one of them needs delay; the first
	 * zone that does not returns false at once, and a system with no zones also gives false.
	 */
	boolean NeedDelay(short idxHYS){
		int nZone = 0;

		for(short idxZN = 0; idxZN < Count(); idxZN++){
			Zone zn = (Zone)entities.get(idxZN);
			if (zn.GetIdxHYS() == idxHYS){
				nZone++;
				if (!zn.NeedDelay())
					return false;
			}
		}
		return nZone > 0 ? true : false;
	}

	/**
	 * Highest dew point among the sensors of the system's zones, skipping missing sensors and
	 * -32768 readings; readings 120, -32768 and 150 give 150, and no usable reading leaves -32768.
	 */
	short GetDewPoint(short idxHYS){
		short dp = -32768;

		for(short idxZN = 0; idxZN < Count(); idxZN++){
			Zone zn = (Zone)entities.get(idxZN);
			if (zn.GetIdxHYS() == idxHYS){
				RoomSensor rms = Structs.GetRMS(zn.GetIdxRMS());
				if (rms != null){
					short rsDP = rms.GetDewPoint();
					if (rsDP != -32768){
						if (dp == -32768)
							dp = rsDP;
						else
							if (dp < rsDP)
								dp = rsDP;
					}
				}
			}
		}

		return dp;		
	}

	/**
	 * A zone counts only if its sensor exists, requests hcMode and the zone's on-off state is 2;
	 * its value is dew point plus dynamic DR, and the maximum wins, e.g. 120+20 and 140+10 give
	 * 150.
	 */
	short GetTargetTemperature(short idxHYS, byte hcMode){
		short tt = -32768;

		for(short idxZN = 0; idxZN < Count(); idxZN++){
			Zone zn = (Zone)entities.get(idxZN);
			if (zn.GetIdxHYS() == idxHYS){
				RoomSensor rms = Structs.GetRMS(zn.GetIdxRMS());
				if (rms != null && rms.IsThermReq(hcMode) && (zn.GetOnOffState()== 2)){
					short rsDP = rms.GetDewPoint();
					if (rsDP != -32768){
						// The sum is cast back to short, so a result beyond the short range wraps.
						short rsTT = (short)(rsDP + zn.GetDynamicDR());
						if (tt == -32768 || tt < rsTT)
							tt = rsTT;
					}
				}
			}
		}

		return tt;		
	}

	/**
	 * Unlike GetTargetTemperature, mode 1 is fixed and the on-off state is not checked; dew point
	 * plus dynamic DR is averaged.
	 */
	short GetAverageTemperatureSL(short idxHYS){
		short tt = -32768;
		int tot = 0;
		int count = 0;

		for(short idxZN = 0; idxZN < Count(); idxZN++){
			Zone zn = (Zone)entities.get(idxZN);
			if (zn.GetIdxHYS() == idxHYS){
				RoomSensor rms = Structs.GetRMS(zn.GetIdxRMS());
				if (rms != null && rms.IsThermReq((byte)1)){
					short rsDP = rms.GetDewPoint();
					if (rsDP != -32768){
						// The total is an int, so many zones cannot overflow it before the
						// division.
						tot += rsDP + zn.GetDynamicDR();
						count++;
					}
				}
			}
		}

		// Integer division truncates, so 145 and 150 average to 147; with no qualifying zone the
		// -32768 start value is returned.
		if(count > 0)
			tt = (short)(tot /count);

		return tt;		
	}

	byte Afr(short idxHYS){
		// Starting at 0 means a system without zones, or with only negative Afr values, reports 0.
		byte afr = 0; 

		for(short idxZN = 0; idxZN < Count(); idxZN++){
			Zone zn = (Zone)entities.get(idxZN);
			if (zn.GetIdxHYS() == idxHYS){
				byte zAfr = zn.GetAfr();
				if (zAfr > afr)
					afr = zAfr;
			}
		}

		return afr;		
	}

	/**
	 * Returns true at the first zone whose sensor requests hcMode and reports being far from the
	 * zone's target by the diffAOT threshold; negative sensor indexes are skipped before the
	 * lookup.
	 */
	boolean ExistRoomFarFromSet(short idxHYS, short diffAOT, byte hcMode){
		for(short idxZN = 0; idxZN < Count(); idxZN++){
			Zone zn = (Zone)entities.get(idxZN);
			if (zn.GetIdxHYS() == idxHYS){
				short idxRMS = zn.GetIdxRMS();
				if (idxRMS >= 0){
					RoomSensor rms = Structs.GetRMS(idxRMS);
					if (rms != null && rms.IsThermReq(hcMode) && rms.IsFarFromSet(zn.GetTargetTemperature(), diffAOT))
						return true;
				}
			}
		}

		return false;		
	}

	/**
	 * Gets the maximum value of distance from set of the zones active in a system
	 */
	short GetMaxDistanceFromSet(short idxHYS, byte hcMode){
		// maxD starts at 0, so a counted zone never lowers the result below 0; nZon separately
		// records whether any valid distance was seen, letting -32768 mean none (including a
		// missing system) while 0 stays a real answer.
		short maxD = 0;
		short nZon = 0;

		HydronicSystem hys = Structs.GetHYS(idxHYS);
		if (hys != null){ 
			for(short idxZN = 0; idxZN < Count(); idxZN++){
				Zone zon = (Zone)entities.get(idxZN);
				if (zon.GetIdxHYS() == idxHYS){
					RoomSensor rms = Structs.GetRMS(zon.GetIdxRMS());
					if (rms != null && rms.IsThermReq(hcMode)){
						// Distance is measured against the system's executed season, while hcMode
						// only filters which sensors count.
						short d = rms.GetDistanceFromSet(hys.GetSeasonExe());
						if (d != -32768){
							if (d > maxD)
								maxD = d;
							nZon++;
						}
					}
				}
			}
		}

		return nZon > 0 ? maxD : (short)-32768;		
	}

	/**
	 * Highest target plus DeltaIL over zones whose sensor requests hcMode; targets 200 and 210
	 * with DeltaIL 30 give 230 and 240, so 240.
	 */
	short GetMaxSetpoint(short idxHYS, byte hcMode){
		short maxSP = -32768;

		for(short idxZN = 0; idxZN < Count(); idxZN++){
			Zone zn = (Zone)entities.get(idxZN);
			if (zn.GetIdxHYS() == idxHYS){
				RoomSensor rms = Structs.GetRMS(zn.GetIdxRMS());
				if (rms != null && rms.IsThermReq(hcMode)){
					short tt = zn.GetTargetTemperature();
					if (tt != -32768){
						short sp = (short)(tt + zn.GetDeltaIL());

						if (sp > maxSP)
							maxSP = sp;
					}
				}
			}
		}

		return maxSP;
	}

	/**
	 * Returns the lowest target minus DeltaIL; 200-30 and 210-20 give 170 and 190, so 170.
	 */
	short GetMaxSupplyTemp(short idxHYS, byte hcMode){
		short minSP = -32768;

		for(short idxZN = 0; idxZN < Count(); idxZN++){
			Zone zn = (Zone)entities.get(idxZN);
			if (zn.GetIdxHYS() == idxHYS){
				RoomSensor rms = Structs.GetRMS(zn.GetIdxRMS());
				if (rms != null && rms.IsThermReq(hcMode)){
					short tt = zn.GetTargetTemperature();

					if (tt != -32768){
						short sp = (short)(tt - zn.GetDeltaIL());

						// The -32768 test lets the first value replace the start value, since no
						// short is smaller than it.
						if (minSP == -32768 || sp < minSP){
							minSP = sp;
						}
					}
				}
			}
		}

		return minSP;
	}

	/**
	 * ORs the types of the sensor's zones and is true once the result reaches 3, either from one
	 * type-3 zone or from types 1 and 2 together; the loop stops when 3 is reached.
	 */
	boolean IsHC(short idxRMS){
		byte typeHC = 0;

		for(short idxZON = 0; idxZON < Count() && typeHC != 3; idxZON++){
			Zone zn = (Zone)entities.get(idxZON);
			if (zn.GetIdxRMS() == idxRMS) 
				typeHC |= zn.GetType();
		}

		return typeHC == 3;
	}

	byte PumpState(short idxRMS){
		// Starts at -1, so -1 comes back when no zone is linked to the sensor.
		byte pumpState = (byte)-1;

		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);
			if (zon.GetIdxRMS() == idxRMS){
				byte ps = zon.PumpState();
				if (ps > pumpState)
					pumpState = ps;
			}
		}

		return pumpState;		
	}

	/**
	 * True when the sensor has at least one zone and none of them can circulate; the scan stops at
	 * the first zone that can.
	 */
	boolean IsErrors(short idxRMS){
		boolean canCirculate = false;
		int nZone = 0;

		for(short idxZON = 0; idxZON < Count() && !canCirculate; idxZON++){
			Zone zon = (Zone)entities.get(idxZON);
			if (zon.GetIdxRMS() == idxRMS){
				nZone++;
				if (zon.CanCirculate())
					canCirculate = true;
			}
		}

		return (!canCirculate && nZone > 0) ? true : false;
	}

	void Logic(){
		// Zones are reached through Structs.GetZON for every index below Count(), and Logic runs
		// on them in index order.
		for(short idxZON = 0; idxZON < Count(); idxZON++)
			Structs.GetZON(idxZON).Logic();
	}

	/**
	 * Share, in percent, of the system's CountETV outputs that belong to zones with nonzero
	 * ThermOn; zones with 2 (on) and 3 (off) give 100*2/5 = 40.
	 */
	byte GetFlow(short idxHYS){
		int nOn = 0, nTot = 0;

		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = Structs.GetZON(idxZON);
			if (zon.GetIdxHYS() == idxHYS){
				int nDO = zon.CountETV();

				if (zon.ThermOn() != 0)
					nOn += nDO;
				
				nTot += nDO; 
			}
		}

		// Multiplying before dividing keeps precision, and a zero total returns 0 instead of
		// dividing by zero.
		if (nTot != 0)
			return (byte)(100 * nOn / nTot);

		return 0;
	}

	/**
	 * Needs a single zone whose type is exactly 3, unlike IsHC, which also accepts types that OR
	 * to 3.
	 */
	boolean IsRadiantHC(short idxRMS){
		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = Structs.GetZON(idxZON);

			if (zon.GetIdxRMS() == idxRMS && zon.GetType() == 3) 
				return true;
		}

		return false;
	}

	boolean ExistRelated(short idxRMS){
		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);
			if (zon.GetIdxRMS() == idxRMS)
				return true;
		}

		return false;
	}

	/**
	 * Returns the first linked zone in list order, or null.
	 */
	Zone FirstZoneFromRMS(short idxRMS){
		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxRMS() == idxRMS)
				return zon;
		}

		return null;
	}

	/**
	 * The loop ends as soon as tOn becomes nonzero, so the first ceiling zone with a positive
	 * ThermOn decides the result; zero or negative values leave 0.
	 */
	byte ExistCeilingOn(short idxRMS){
		byte tOn = 0;

		for(short idxZON = 0; idxZON < Count() && tOn == 0; idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxRMS() == idxRMS && zon.IsCeiling()){
				byte zonTOn = zon.ThermOn(); 
				if (zonTOn > tOn)
					tOn = zonTOn;
			}
		}

		return tOn;
	}

	byte ExistFloorOn(short idxRMS){
		byte tOn = 0;

		for(short idxZON = 0; idxZON < Count() && tOn == 0; idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxRMS() == idxRMS && zon.IsFloor()){
				byte zonTOn = zon.ThermOn(); 
				if (zonTOn > tOn)
					tOn = zonTOn;
			}
		}

		return tOn;
	}

	/**
	 * Builds a mask with bit 1 when any selected zone reports ThermOn 1 and bit 2 when one reports
	 * 2, ignoring other values; a 1 and a 2 give 3, and both flags false selects no zone and gives
	 * 0.
	 */
	byte ThermOn(short idxRMS, boolean ceiling, boolean floor){
		byte tOn = 0;

		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxRMS() == idxRMS && ((ceiling && zon.IsCeiling()) || (floor && zon.IsFloor()))){
				switch(zon.ThermOn()){
				case 1:
					tOn |= 1;
					break;
				case 2:
					tOn |= 2;
					break;
				default:
					break;
				}
			}
		}

		return tOn;
	}

	/**
	 * ceiling true looks for ceiling zones and false looks for floor zones, so a zone that is
	 * neither never matches.
	 */
	boolean Exist(short idxRMS, boolean ceiling){
		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxRMS() == idxRMS && ((ceiling && zon.IsCeiling()) || (!ceiling && zon.IsFloor())))
				return true;
		}

		return false;
	}

	/**
	 * Returns the combined (OR-ed) types of the zones linked to a given room sensor
	 */
	byte TermalFunctAvail(short idxRMS){
		// Stays 0 when no zone is linked, which looks the same as linked zones whose types are all
		// 0.
		byte tOn = 0;

		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxRMS() == idxRMS)
				tOn |= zon.GetType();
		}

		return tOn;
	}

	/**
	 * One entry per linked zone in list order, duplicates kept; empty when none is linked.
	 */
	List<Byte> TermalFunctArrayAvail(short idxRMS){
		List <Byte> tOn = new ArrayList<Byte>();

		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxRMS() == idxRMS)
				tOn.add(zon.GetType());
		}

		return tOn;
	}

	boolean IsWFA(short idxRMS){
		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxRMS() == idxRMS && zon.IsWFAlarm())
				return true;
		}

		return false;
	}

	boolean IsEnabledAF(short idxRMS){
		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxRMS() == idxRMS && zon.IsAFE())
				return true;
		}

		return false;
	}

	/**
	 * Precondition: every nonnegative system index of a linked zone must resolve through
	 * Structs.GetHYS, because the result is used directly; true when any such system is not 2P.
	 */
	boolean Is4p(short idxRMS){
		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxRMS() == idxRMS){
				short idxHYS = zon.GetIdxHYS();
				
				if (idxHYS >= 0){
					HydronicSystem hys = Structs.GetHYS(idxHYS);
					if (!hys.Is2P())
						return true;
				}
			}
		}

		return false;
	}

	/**
	 * A zone counts if it is on, its type contains every hcMode bit and its system is on with a
	 * matching executed season: hcMode 1 needs season 0, hcMode 2 needs season 1, and other modes
	 * never give true.
	 */
	boolean ExitZoneOn(short idxRMS, byte hcMode){
		boolean retVal = false;
		
		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			byte type = zon.GetType();
			
			if (zon.GetIdxRMS() == idxRMS && zon.IsZoneOn() && (type & hcMode) == hcMode){
				short idxHYS = zon.GetIdxHYS();
				
				if (idxHYS >= 0){
					HydronicSystem hys = Structs.GetHYS(idxHYS);

					byte hcExe = hys.GetSeasonExe();					
					if (hys.IsOn())
						retVal |= (hcMode == 1 && hcExe == 0) || (hcMode == 2 && hcExe == 1);
				}
			}
		}
		
		return retVal;
	}

	boolean IsUsedDynamicDR(short idxHYS){
		boolean ddr = false;

		for(short idxZN = 0; idxZN < Count() && !ddr; idxZN++){
			Zone zon = (Zone)entities.get(idxZN);

			if (zon.GetIdxHYS() == idxHYS && zon.IsDynamicDR())
				ddr = true;
		}

		return ddr;
	}

	/**
	 * True once any zone of the sensor has on-off state 0.
	 */
	boolean IsOffBySL(short idxRMS){
		boolean off = false;

		for(short idxZN = 0; idxZN < Count() && !off; idxZN++){
			Zone zon = (Zone)entities.get(idxZN);

			if (zon.GetIdxRMS() == idxRMS && zon.GetOnOffState() == 0)
				off = true;
		}

		return off;
	}

	/**
	 * IsScsReq, IsScsStarted and IsShsReq share one pattern: true at the first zone of the system
	 * whose own flag is set.
	 */
	boolean IsScsReq(short idxHYS){
		boolean scs = false;

		for(short idxZON = 0; idxZON < Count() && !scs; idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxHYS() == idxHYS && zon.IsScsReq())
				scs = true;
		}

		return scs;

	}

	boolean IsScsStarted(short idxHYS){
		boolean scsStarted = false;

		for(short idxZON = 0; idxZON < Count() && !scsStarted; idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxHYS() == idxHYS && zon.IsScsStarted())
				scsStarted = true;
		}

		return scsStarted;

	}

	boolean IsShsReq(short idxHYS){
		boolean shs = false;

		for(short idxZON = 0; idxZON < Count() && !shs; idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxHYS() == idxHYS && zon.IsShsReq())
				shs = true;
		}

		return shs;

	}

	/**
	 * Zones with negative sensor indexes are skipped, and nonnegative ones must resolve to a
	 * sensor; true when any zone whose sensor is in the group is cooling or heating.
	 */
	boolean IsEnergyReqByGrp(short idxGRP){
		boolean er = false;

		for(short idxZON = 0; idxZON < Count() && !er; idxZON++){
			Zone zon = (Zone)entities.get(idxZON);
			short idxRMS = zon.GetIdxRMS();
			if (idxRMS >= 0){
				RoomSensor rms = Structs.GetRMS(idxRMS);
				if (rms.GetIdxGRP() == idxGRP && (zon.IsCoolingOn() || zon.IsHeatingOn()))
					er = true;
			}
		}

		return er;
	}

	byte GetAfrTime(short idxRMS){
		// The first linked zone's AfrTime is returned; 15 is used only when no zone is linked.
		byte delay = 15;
		boolean found = false;
		
		for(short idxZON = 0; idxZON < Count() && !found; idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxRMS() == idxRMS){
				delay = zon.GetAfrTime();
				found = true;
			}
		}
		
		return delay;
	}
	
	/**
	 * Calls SaveThermOn on every zone of the system; ResetThermOn below applies ResetThermOn to
	 * the same set of zones.
	 */
	void SaveThermOn(short idxHYS){
		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxHYS() == idxHYS)
				zon.SaveThermOn();
		}
	}

	void ResetThermOn(short idxHYS){
		for(short idxZON = 0; idxZON < Count(); idxZON++){
			Zone zon = (Zone)entities.get(idxZON);

			if (zon.GetIdxHYS() == idxHYS)
				zon.ResetThermOn();
		}

	}

}
