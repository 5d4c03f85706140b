/*
 * Runs one room's control cycle: Logic turns temperature, humidity, CO2 and digital-input
 * readings, together with the linked zones, fan coils and AirSystems found through Structs, into
 * heating, cooling, integration, humidity, HRV and air extraction requests, and publishes them
 * with Set into numbered slots of the base class. Logic runs its steps in a fixed order and
 * records on and inRange last, because the hysteresis logics compare against prevOn and
 * prevInRange to drop their band after a change. Flags packs the fields Logic leaves behind into a
 * legacy short array. -32768 marks a missing value throughout. SetDigitalInputData refreshes the
 * window and presence inputs.
 */
package structs;

import Attr.AttrFP16;

import Info.InfoShortArray;

import defs.FlagPosition;
import defs.FlagState;
import defs.LegacyValueProvider;

import java.text.MessageFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;

import logger.MRCLogger;

import shared.HvacEntityType;

import utils.Utils;

/**
 * Extends RoomSensorBase, whose Get, Set and typed getters address each stored value by a section
 * byte and a parameter short; results written here become readable by other code only through
 * those pairs. The inherited idx is the key passed to every Structs collection query below.
 */
public class RoomSensor extends RoomSensorBase {

	/**
	 * Proportional HRV controller that LogicHRV chooses when either linked AirSystem has an analog
	 * ERV. Each setpoint getter asks the AirTreatmentUnit related to the primary AirSystem first,
	 * and the one related to the secondary AirSystem only when the primary gave nothing.
	 * actuationStrategy writes a speed straight into the sensor's slot and returns true, so hrvOn
	 * stays set while this strategy is in use.
	 */
	private class AnalogHRV implements HrvStrategy {

		private AirSystem ars = null;
		private AirSystem secondaryArs = null;
		private short idxRMS = -1;

		AnalogHRV(AirSystem ars, AirSystem secondaryArs, short idxRms) {
			this.ars = ars;
			this.secondaryArs = secondaryArs;
			this.idxRMS = idxRms;
		}

		/**
		 * Writes to the slot GetHrvSpeed reads back; LogicHRV writes 0 to the same slot when a
		 * strategy throws.
		 */
		private void SetHrvSpeed(byte speed) {
			RoomSensor.this.Set((byte) 4, (short) 15, speed);
		}

		/**
		 * -32768 means no setpoint was found. The primary result wins even when the secondary
		 * differs, because the secondary lookup runs only while lowCO2 is still -32768; an
		 * AirSystem without an analog ERV, or without a related AirTreatmentUnit, contributes
		 * nothing.
		 */
		private short GetLowCO2Setpoint() {
			short lowCO2 = -32768;
			AirTreatmentUnit atu = null;

			if (ars != null && ars.HasAnalogERV()) {
				atu = Structs.GetATUs().GetRelatedATU(ars.idx);

				if (atu != null)
					lowCO2 = atu.GetHrvLowCO2Setpoint();
			}

			if (secondaryArs != null && lowCO2 == -32768 && secondaryArs.HasAnalogERV()) {
				atu = Structs.GetATUs().GetRelatedATU(secondaryArs.idx);

				if (atu != null)
					lowCO2 = atu.GetHrvLowCO2Setpoint();
			}

			return lowCO2;
		}

		/**
		 * Same primary-then-secondary fallback as GetLowCO2Setpoint, returning -32768 when neither
		 * source has a high threshold.
		 */
		private short GetHighCO2Setpoint() {
			short highCO2 = -32768;
			AirTreatmentUnit atu = null;

			if (ars != null && ars.HasAnalogERV()) {
				atu = Structs.GetATUs().GetRelatedATU(ars.idx);

				if (atu != null)
					highCO2 = atu.GetHrvHighCO2Setpoint();
			}

			if (secondaryArs != null && highCO2 == -32768 && secondaryArs.HasAnalogERV()) {
				atu = Structs.GetATUs().GetRelatedATU(secondaryArs.idx);

				if (atu != null)
					highCO2 = atu.GetHrvHighCO2Setpoint();
			}

			return highCO2;
		}

		/**
		 * Speed setpoints are bytes, so -1 rather than -32768 is the not-found marker that lets
		 * the secondary AirSystem's unit be consulted.
		 */
		private byte GetHrvLowSpeedSetpoint() {
			byte lowSpeed = -1;
			AirTreatmentUnit atu = null;

			if (ars != null && ars.HasAnalogERV()) {
				atu = Structs.GetATUs().GetRelatedATU(ars.idx);

				if (atu != null)
					lowSpeed = atu.GetHrvLowSpeedSetpoint();
			}

			if (secondaryArs != null && lowSpeed == -1 && secondaryArs.HasAnalogERV()) {
				atu = Structs.GetATUs().GetRelatedATU(secondaryArs.idx);

				if (atu != null)
					lowSpeed = atu.GetHrvLowSpeedSetpoint();
			}

			return lowSpeed;
		}

		/**
		 * Mirrors GetHrvLowSpeedSetpoint for the upper speed, again with -1 as the not-found
		 * marker.
		 */
		private byte GetHrvHighSpeedSetpoint() {
			byte highSpeed = -1;
			AirTreatmentUnit atu = null;

			if (ars != null && ars.HasAnalogERV()) {
				atu = Structs.GetATUs().GetRelatedATU(ars.idx);

				if (atu != null)
					highSpeed = atu.GetHrvHighSpeedSetpoint();
			}

			if (secondaryArs != null && highSpeed == -1 && secondaryArs.HasAnalogERV()) {
				atu = Structs.GetATUs().GetRelatedATU(secondaryArs.idx);

				if (atu != null)
					highSpeed = atu.GetHrvHighSpeedSetpoint();
			}

			return highSpeed;
		}

		/**
		 * Splits the CO2 reading into three regions: at or below the low threshold the low speed
		 * is written, at or above the high threshold the high speed, and strictly between them a
		 * linear interpolation. The first two tests are independent, so if the thresholds overlap
		 * and both hold, the high speed is written last and stays. The return value is true in
		 * every case.
		 */
		public boolean actuationStrategy() {
			boolean hrvOn = false;

			short lowCO2Set = GetLowCO2Setpoint();
			short highCO2Set = GetHighCO2Setpoint();
			byte lowSpeed = GetHrvLowSpeedSetpoint();
			byte highSpeed = GetHrvHighSpeedSetpoint();

			short co2 = RoomSensor.this.GetCO2();

			// HRV speed must be lowSpeed
			if (co2 <= lowCO2Set)
				SetHrvSpeed(lowSpeed);
			// HRV speed must be highSpeed
			if (co2 >= highCO2Set)
				SetHrvSpeed(highSpeed);

			// HRV speed is based on a linear
			// rule in order to be: lowSpeed at low co2 Setpoint and highSpeed at high
			// co2 Setpoint.
			if (co2 > lowCO2Set && co2 < highCO2Set) {

				// Position of the reading inside the band as a percentage. Example: thresholds 600
				// and 1000 with CO2 800 give 100 * 200 / 400 = 50. Because this branch only runs
				// strictly inside the band, the result lies between 0 and 99 and fits the byte
				// cast.
				byte runtimeSetpointPerc =
						(byte) Math.abs(100 * (short) (co2 - lowCO2Set) / (short) (highCO2Set - lowCO2Set));

				// Interpolates between the two speeds with the same percentage. Continuing the
				// example with speeds 20 and 80: (80 - 20) * 50 / 100 + 20 = 50. Integer division
				// truncates toward zero.
				byte byteVOut =
						(byte) ((((short) highSpeed - (short) lowSpeed) * (short) runtimeSetpointPerc / 100) + lowSpeed);

				SetHrvSpeed(byteVOut);
			}

			return true;
		}
	}

	/**
	 * On/off CO2 controller with hysteresis, used when no linked AirSystem has an analog ERV. It
	 * starts from the previous hrvOn, so readings inside the band keep the last decision. Example:
	 * setpoint 1000 and MCU hysteresis 100 switch the HRV on at 1001, off at 900 or below, and
	 * leave it unchanged from 901 to 1000.
	 */
	private class StandardHRV implements HrvStrategy {

		public boolean actuationStrategy() {
			boolean hrvOn = RoomSensor.this.hrvOn;

			short setCO2 = RoomSensor.this.GetSetCO2();

			short co2 = RoomSensor.this.GetCO2();

			if (co2 > setCO2)
				hrvOn = true;
			else if (co2 <= setCO2 - Structs.GetMCU().GetHystCO2())
				hrvOn = false;

			return hrvOn;
		}
	}

	/**
	 * Contract LogicHRV calls once per cycle; the returned flag becomes hrvOn.
	 */
	private interface HrvStrategy {

		public boolean actuationStrategy();
	}

	/**
	 * Decides whether the room counts as inside its schedule for ThermActive; seasonRef selects
	 * the heating (0) or cooling (1) schedule.
	 */
	private interface InRangeStrategy {

		public boolean getStrategy(byte seasonRef);
	}

	/**
	 * Plain schedule test, used by Flags, IsActive, GetLevelTherm and both temperature logics.
	 */
	private class StandardInRangeStrategy implements InRangeStrategy {
		private RoomSensor _rms;

		StandardInRangeStrategy(RoomSensor rms) {
			_rms = rms;
		}

		public boolean getStrategy(byte seasonRef) {
			return _rms.IsInSchedule(seasonRef);
		}
	}

	private class ComfortRangeInRangeStrategy implements InRangeStrategy {
		private RoomSensor _rms;

		ComfortRangeInRangeStrategy(RoomSensor rms) {
			_rms = rms;
		}

		/**
		 * Also counts the room as in range whenever its schedule is of type 0: the second operand
		 * is only reached when IsInSchedule is false, so the whole expression equals IsInSchedule
		 * or type 0. IsActiveForCR is its user.
		 */
		public boolean getStrategy(byte seasonRef) {
			return _rms.IsInSchedule(seasonRef)
					|| (0 == _rms.ScheduleType(seasonRef) && !_rms.IsInSchedule(seasonRef));
		}
	}

  private static final Logger LOGGER = Logger.getLogger("mrclogic");

  /**
   * ow is the debounced open-window state IsDiWindowsOpen maintains; diOWL is the raw input
   * SetDigitalInputData derives, and prevDiOWL its value at the previous IsDiWindowsOpen call,
   * used to detect edges.
   */
  private boolean ow = false;
  private boolean diOWL = false;
  private boolean prevDiOWL = false;
  /**
   * Millisecond times of the last raw open and close edges; the MacroZone debounce delays are
   * measured from them.
   */
  private long tsOW = 0;
  private long tsCW = 0;

  // Presence DI
  private boolean presence = true; // true if a person is present
  /**
   * Presence at the previous SetDigitalInputData call; comparing it with the new value stamps
   * presOnTS or presOffTS on a change.
   */
  private boolean prevPres = true;
  private long presOnTS = 0; // millisec of last transition false->true
  private long presOffTS = 0; // millisec of last transition true->false

  /**
   * Granted thermal requests as a mask, 1 for heating and 2 for cooling, after CanTherm filtered
   * the raw heatingReq and coolingReq against what the linked equipment can serve; Logic publishes
   * it and Flags, SolLogic1, IsFarFromSet and the dehumidification gates read it.
   */
  private byte thermOn = 0;
  /**
   * ntdOn follows the AirSystem dehumidification setpoint and ntdOn_FNC the room's own fan-coil
   * setpoint; LogicNTD computes them side by side so either can be active alone.
   */
  private boolean ntdOn = false;
  private boolean ntdOn_FNC = false;
  /**
   * humOn and hrvOn are the room's humidification and HRV requests from LogicHum and LogicHRV,
   * read back by Flags, LogicDMP and the accessors other code calls.
   */
  private boolean humOn = false;
  private boolean hrvOn = false;
  /**
   * Learning state for SolLogic1: the thermOn value, time and temperature at the start of the
   * current thermal run. idxSOL_H and idxSOL_C are ring indices 0 to 9 into the heating and
   * cooling rate arrays.
   */
  private byte prevSolOn = 0;
  private long tsSolOn = 0;
  private short tempSolOn = -32768;
  private byte idxSOL_H = 0;
  private byte idxSOL_C = 0;
  /**
   * Set by SolLogic2 when the next schedule range is near enough to start early; IsInSchedule
   * treats it as being in range, and SolLogic clears it every cycle before recomputing.
   */
  private boolean solOn = false;
  /**
   * esOn is written only by calculateEnergySavingState and exposed by IsEsOn. sbOn is written only
   * in Flags and updateSetbackFlag; ThermActive counts it as active, while LogicTemp and
   * LogicBioset exclude a room in setback from integration.
   */
  private boolean esOn = false;
  private boolean sbOn = false;
  /**
   * Reference setpoint chosen by the last LogicTemp or LogicBioset run, -32768 when none; Logic
   * publishes it, and the ES, AAC end and target accessors read the field directly.
   */
  private short setTemp = -32768;

  /**
   * Maximum humidity alarm latched by HumLimitLogic with hysteresis; it raises the yellow warning
   * flag.
   */
  boolean humMaxAlarm = false;
  /**
   * eaeReq is the air extraction request EaeLogic computes each cycle; eaeReqByHumidity keeps the
   * humidity-only result even when a presence evaluation overrides eaeReq afterwards.
   */
  private boolean eaeReq = false;
  private boolean eaeReqByHumidity = false;

  /**
   * Values of on and inRange from the previous Logic call; each hysteresis logic drops its band
   * for one cycle when either differs from the current value.
   */
  private boolean prevOn = false;
  private boolean prevInRange = false;
  /**
   * Last setpoint each hysteresis comparison used. A changed setpoint also drops the band for one
   * cycle, and -32768 forces the next comparison to count as changed.
   */
  private short prevDehumT = -32768;
  private short prevDehumT_FNC = -32768;
  private short prevDpDehumT = -32768;
  private short prevDpDehumT_FNC = -32768;

  //////////////////////////////////////////////////////////////////////////////
  // AirExtraction
  //////////////////////////////////////////////////////////////////////////////
  private short prevDehumAirExtractionT = -32768;
  private short prevDpDehumAirExtractionT = -32768;
  /**
   * 0 means no extraction run window is open; LogicAirExtractionByHumidity stamps it on the first
   * over-threshold cycle and clears it when humidity falls below the band, and
   * evalAirExtractionByHumidity measures the maximum runtime from it.
   */
  private long airExtractionByHumOnTS = 0; // millisec of last transition false->true
  /**
   * Start of the pause that follows an expired run window, 0 while none is running;
   * evalAirExtractionByHumidity clears the run stamp once this pause has lasted one more timeout.
   */
  private long airExtractionByHumResetTS = 0; // millisec of last reset of the runtime window
  private long airExtractionByHumOffTS = 0; // millisec of last transition true->false

  private short prevHumT = -32768;
  private short prevDpHumT = -32768;
  /**
   * afReq is the anti-freeze request from LogicAntiFreeze; prevAF holds the zones' anti-freeze
   * enable from the previous cycle, not the previous request.
   */
  private boolean afReq = false;
  private boolean prevAF = false;
  private short prevAfrTemp = -32768;

  /**
   * Raw heating and cooling requests from the temperature logics, before CanTherm filters them
   * into thermOn; GetHCReq packs them.
   */
  private boolean heatingReq = false;
  private boolean coolingReq = false;

  /**
   * Convective integration requests for heating and cooling, packed by GetCiReq and ConvIntegReq
   * as 1 and 2.
   */
  private boolean cihReq = false;
  private boolean cicReq = false;
  /**
   * Targets used in the previous LogicTemp cycle; a change drops the temperature hysteresis for
   * one cycle.
   */
  private short prevTTH = -32768;
  private short prevTTC = -32768;
  /**
   * Refreshed every cycle while afReq is false, so once a request appears it holds the start of
   * that anti-freeze episode.
   */
  private long tsAFR = Utils.Now();
  /**
   * prevBS is the biosetting value of the previous LogicBioset cycle; tsTrs below is when thermOn
   * last went from 0 to non-zero there, and it delays integration.
   */
  private short prevBS = -32768;
  private long tsTrs = Utils.Now();
  private byte prevThermOn = 0;
  /**
   * Setpoint override state from SetPointOverride or SetPointOverrideDualSetpoint; spo is the
   * combined flag, spoH and spoC the per-season ones of the dual style.
   */
  private boolean spo = false;
  private boolean spoH = false;
  private boolean spoC = false;
  /**
   * Set by LogicTemp, which clears both at its start, when a season restriction blocks a request;
   * LogicDehumHum reads inhibitDehum and the two-argument LogicHum reads inhibitHum.
   */
  private boolean inhibitDehum = false;
  private boolean inhibitHum = false;
  /**
   * Not persisted; only SetComputedAirflow and GetComputedAirflow touch it.
   */
  private float computedAirflow = 0;

  String GetName() {
    return GetString((byte) 0, (short) 0);
  }

  public RoomSensor(byte dsIdx, short idx, RoomSensors rmss) {
    super(dsIdx, idx, rmss);
  }

  /**
   * Reads the configured window and presence inputs. A zero configuration disables an input: the
   * window state then keeps its last value, while presence is forced false. Presence edges stamp
   * presOnTS and presOffTS in milliseconds for evalPresenceRequest.
   */
  void SetDigitalInputData() {
    int cfgDiOwl = GetCfgDiOWL();
    int cfgDiPres = GetInt((byte) 0, (short) 9);
    if (cfgDiOwl != 0) {
      final byte diCmOwl = Structs.GetDiCmOwl();
      final boolean valDi;
      // Configurations of 65537 and above are resolved by Structs.GetDiValue; smaller ones are a
      // bit mask over this sensor's own input byte whose bits must all be set. Example: mask 6
      // with input 7 gives 7 & 6 = 6, so the input counts as set.
      if (cfgDiOwl >= 65537) {
        valDi = Structs.GetDiValue(cfgDiOwl);
      } else {
        valDi = (GetDiValue() & cfgDiOwl) == cfgDiOwl;
      }
      // Mode 1 maps a set input to open and mode 0 a clear input; any other mode yields false.
      diOWL = valDi && (diCmOwl == 1) || !valDi && (diCmOwl == 0);
    }
    if (cfgDiPres != 0) {
      final byte diCmPres = Structs.GetDiCmPres();
      final boolean valDi = Structs.GetDiValue(cfgDiPres);
      long now = Utils.Now();
      prevPres = presence;
      // Polarity is the reverse of the window input: mode 0 maps a set input to presence and mode
      // 1 a clear one.
      presence = (valDi && (diCmPres == 0)) || (!valDi && (diCmPres == 1));
      if (!prevPres && presence) { // transition from no person to person
        presOnTS = now;
      } else if (prevPres && !presence) { // transition from person to no person
        presOffTS = now;
      }
    } else {
      // without a configured DI no presence is detected
      presence = false;
    }
  }

  MacroZone GetMacroZone() {
    return Structs.GetMCZ(GetIdxMCZ());
  }

  /**
   * Picks the first available of the three readings in fixed priority; -32768 only when all three
   * are missing.
   */
  short GetTemp() {

    short tempOp = GetOpTemp();
    short tempAir = GetAirTemp();
    short tempX = GetSensTemp();

    if (tempOp != -32768) {
      return tempOp;
    }
    if (tempAir != -32768) {
      return tempAir;
    }
    if (tempX != -32768) {
      return tempX;
    }
    return -32768;
  }

  /**
   * Without an active schedule for the season the room is always in range. With one, it follows
   * Schedule.IsOn, or solOn for an early start; a missing Schedule object counts as out of range
   * unless solOn is set.
   */
  boolean IsInSchedule(byte season) {
    boolean retVal = false;

    short idxSCH = GetIdxSCH(season);
    if (IsSchOn(season) && idxSCH != -1) {
      boolean inRange = false;
      Schedule sch = Structs.GetSCH(idxSCH);
      if (sch != null) {
        inRange = sch.IsOn();
      }
      retVal = inRange || solOn;
    } else {
      retVal = true;
    }
    return retVal;
  }

  /**
   * Setpoint a continuous schedule supplies for the season, -32768 when the schedule is absent or
   * off; the dual style reads a separate schedule value. GetGroup is dereferenced before any
   * check, so the group index must resolve.
   */
  private short GetContinuousSchedule(byte season) {
    short idxSCH = GetIdxSCH(season);
    Group grp = GetGroup();
    if ((idxSCH != -1) && IsSchOn(season)) {
      Schedule sch = Structs.GetSCH(idxSCH);
      if (sch != null) {
        if (grp.IsAutoModeWithDualSetPointStyle()) {
          return sch.GetSetDual(season);
        } else {
          return sch.GetSet(season);
        }
      }
    }
    return -32768;
  }

  byte GetIntegEnab() {
    return GetByte((byte) 1, (short) 3);
  }

  void SetIntegEnab(byte integVal) {
    Set((byte) 1, (short) 3, integVal);
  }

  /**
   * Compared with setpoints that are byte percentages multiplied by 10, so it is on a tenths
   * scale.
   */
  short GetHum() {
    return GetFp16((byte) 3, (short) 2);
  }

  /**
   * null when the selected index is -1; otherwise whatever Structs.GetARS returns.
   */
  AirSystem GetAirSystem(boolean secondary) {
    short idxARS = -1;
    if (!secondary) {
      idxARS = GetIdxARS();
    } else {
      idxARS = GetSecondaryIdxARS();
    }
    if (idxARS == -1) {
      return null;
    }
    return Structs.GetARS(idxARS);
  }

  boolean IsSystemOn() {
    return Structs.GetMCU().IsOn();
  }

  boolean isFNCWithElectricHeater() {
    return Structs.GetFCUs().ThereIsElectricHeaterOn(idx);
  }

  boolean isFNCWithOverloadHeating() {
    return Structs.GetFCUs().ThereIsOverloadHeating(idx);
  }

  boolean isFNCWithOverloadCooling() {
    return Structs.GetFCUs().ThereIsOverloadCooling(idx);
  }

  /**
   * Main per-cycle entry. ComputeIsHC runs first because GetTargetTemp reads IsHC; the setpoint
   * override runs before the temperature logic that reads spo; NormalizeSetTemp clamps the stored
   * targets before they are read; IsDiWindowsOpen updates ow before the window test. Then exactly
   * one temperature logic runs, followed by HRV, early-start learning, publication of thermOn and
   * setTemp, the humidity limit and air extraction. on and inRange are saved last for the next
   * cycle's hysteresis checks.
   */
  void Logic() {
    final boolean on = IsOn() && IsSystemOn();
    final byte hcModeRef = GetGroup().GetSeasonRef();
    final byte seasonExe = GetGroup().GetSeasonExe();
    final boolean inRange = IsInSchedule(hcModeRef);
    final byte type = GetType();

    ComputeIsHC();

    // The dual setpoint style keeps separate heating and cooling overrides; every other style uses
    // a single one.
    if (GetGroup().IsAutoModeWithDualSetPointStyle()) {
      SetPointOverrideDualSetpoint();
    } else {
      SetPointOverride();
    }

    NormalizeSetTemp();

    IsDiWindowsOpen();
    // Rate-limited by idx so a persistent error does not flood the log.
    if (IsErrComm() || IsErrors()) {
      String formattedMessage = MessageFormat.format(
              "RMS alarm flag ({0}): ErrComm = {1}; Errors = {2}", idx, IsErrComm(), IsErrors()
      );
      MRCLogger.logWithRateLimit(formattedMessage, idx, Level.WARNING);
    }

    // For these sensor types the dew point is computed from air temperature and humidity and
    // stored where GetDewPoint reads it; for other types the slot keeps whatever value it holds.
    switch (type) {
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 9:
      case 15:
      case 16:
      case 18:
      case 22:
        Set((byte) 3, (short) 3, DewPoint(GetAirTemp(), GetHum()));
        break;
      default:
        break;
    }

    // Type 17 takes requests from a digital input only. Bioset mode with the cooling season
    // executing uses LogicBioset, which also decides dehumidification, followed by the
    // humidification-only LogicHum. Everything else uses LogicTemp then LogicDehumHum, which reads
    // the inhibit flags LogicTemp has just set.
    if (type == 17) {
      LogicThermostat(on, inRange);
    } else if (Structs.GetMCU().IsBioset() && (seasonExe == 1)) {
      LogicBioset(on, inRange);
      LogicHum(on, inRange);
    } else {
      LogicTemp(on, inRange);
      // Humidity
      LogicDehumHum(on, inRange);
    }

    LogicHRV();
    // Runs after the temperature logic so SolLogic1 measures runs against this cycle's thermOn.
    SolLogic();

    // Publishes the granted mask and a boolean copy saying any request is active; setTemp is then
    // published where GetSetTemp reads it, so GetLevelTherm and Count_HC see this cycle's value.
    Set((byte) 3, (short) 8, thermOn);
    Set((byte) 3, (short) 19, thermOn > 0);
    Set((byte) 3, (short) 11, setTemp);
    HumLimitLogic();
    EaeLogic();

    // Saved after every sub-logic has compared against the old values.
    prevOn = on;
    prevInRange = inRange;
  }

  /**
   * Decides whether the HRV icon is lit for one AirSystem: a free cooling request hides it in
   * every case, and an active exhaust extraction hides it only when the unit has no analog ERV.
   */
  private boolean hrvIconStrategy(AirSystem ars, boolean onEae ) {
	  if(!ars.HasAnalogERV())
		  return (ars.IsHrvReq() && !ars.IsFcReq() && !onEae);
	  else if (ars.HasAnalogERV())
		  return (ars.IsHrvReq() && !ars.IsFcReq());

	return false;
  }


  /**
   * Builds the display state for the flag positions from the room's relations and the fields the
   * last Logic run left, then serializes them. Helpers run in a fixed order and later puts to the
   * same position replace earlier ones, so the air-system humidity state overrides the fan-coil
   * one and the fan-coil integration state can override the air-system one. Positions for
   * equipment the room does not use stay absent and serialize as 0.
   */
  void Flags() {
    AirSystem ars = GetAirSystem(false);
    AirSystem secondaryArs = GetAirSystem(true);
    Group grp = GetGroup();

    Zones zons = Structs.GetZONs();
    FanCoils fncs = Structs.GetFCUs();
    FloorWarmerAreas fwas = Structs.GetFWAs();

    boolean zonRelC = zons.Exist(idx, true);
    boolean zonRelF = zons.Exist(idx, false);
    boolean fncRel = fncs.ExistRelated(idx);
    boolean fwaRel = fwas.ExistRelated(idx);
    boolean zonRel = zonRelC || zonRelF;

    short idxDMP = GetIdxDMP();
    // A damper counts only when its index is non-negative and Structs returns an object for it.
    boolean hasDamper = ((idxDMP >= 0) && (Structs.GetDMP(idxDMP) != null));

    // An EnumMap holds one state per position, which is what makes the helper order decide
    // conflicts.
    Map<FlagPosition, LegacyValueProvider<Short>> flags = new EnumMap<>(FlagPosition.class);

    // Ceiling flag
    if (zonRelC) {
      byte status = zons.ExistCeilingOn(idx);
      // Status 0 shows the flag as merely visible; any other status is mapped by fromThermValue.
      // The floor flag below follows the same rule.
      flags.put(FlagPosition.CEILING,
              status == 0 ?
                      FlagState.ThermalFunction.VISIBLE :
                      FlagState.ThermalFunction.fromThermValue(status)
      );
    }

    // Floor flag
    if (zonRelF) {
      byte status = zons.ExistFloorOn(idx);
      flags.put(FlagPosition.FLOOR,
              status == 0 ?
                      FlagState.ThermalFunction.VISIBLE :
                      FlagState.ThermalFunction.fromThermValue(status)
      );
    }

    // Fan coil and shutter flags share one helper because the shutter state is derived from the
    // fan coils behind the damper.
    if (fncRel || hasDamper) {
      updateFanCoilAndShutterFlags(flags, fncs);
    }

    // Without MCU ES the ES position stays absent and esOn keeps its last value, since only
    // calculateEnergySavingState writes it.
    if (Structs.GetMCU().IsES()) {
      if (zonRel || fncRel || fwaRel) {
        updateEnergySavingFlag(flags, grp, zonRel, fncRel, fwaRel, fwas);
      }
    }

    // sbOn is cleared here only when setback is off; when neither zones nor fan coils are related,
    // or updateSetbackFlag's schedule conditions fail, it keeps its previous value.
    if (zonRel || fncRel) {
      if (Structs.GetMCU().SetbackOn()) {
        updateSetbackFlag(flags, grp, fncs, zonRel, fncRel);
      } else {
        sbOn = false;
      }
    }

    // Runs after the fan-coil helper, so its HUMIDITY_CONTROL state replaces the fan-coil one
    // unless it is NOT_PRESENT.
    updateAirSystemFlags(flags, ars, secondaryArs, fncs);

    // Integration flag from fan coils
    if (fncRel) {
      // Runs after updateAirSystemFlags and reads the integration state it left.
      updateIntegrationFlagFromFanCoils(flags, grp, fncs, fncRel);
    }

    // Added only when window logic applies to the room; IsWindowOpen reflects the debounced state
    // of the last Logic run.
    if (IsOWL()) {
      flags.put(FlagPosition.OPEN_WINDOW_LOGIC,
              IsWindowOpen() ? FlagState.OpenWindow.OPEN : FlagState.OpenWindow.VISIBLE);
    }

    // check for alarms
    updateAlarmFlag(flags, fncs);

    // Pump flag
    if (zons.ExistRelated(idx)) {
      // Only pump state 1 adds a flag; heating or cooling follows the group's executing season.
      int pumpStatusValue = zons.PumpState(idx);
      if (pumpStatusValue == 1) {
        flags.put(FlagPosition.PUMPS,
                grp.GetSeasonExe() == 0 ? FlagState.Pump.HEATING : FlagState.Pump.COOLING
        );
      }
    }

    // Floor warmer area flag
    if (fwaRel) {
      flags.put(FlagPosition.FLOOR_WARMER_AREA,
              fwas.ExistFloorWarmerAreaOn(idx) ?
                      FlagState.ThermalFunction.HEATING : FlagState.ThermalFunction.VISIBLE
      );
    }

    // Flag livello batteria
    if (GetBatteryLevel() != -32768) {
      // -32768 means no battery reading, so the position is left out.
      flags.put(FlagPosition.BATTERY_LEVEL, computeBatteryFlagLevel());
    }

    // Presence flag
    if (Structs.GetMTRs().GetShowPrecenceUI() &&
            GetType() == 20 &&
            ExistsValidOccupancyValue()) {
      // The presence position is filled in every case, explicitly NOT_PRESENT when the display
      // option, sensor type 20 or a valid occupancy value is missing.
      flags.put(FlagPosition.PRESENCE, computePresenceFlagLevel());
    } else {
    	flags.put(FlagPosition.PRESENCE, FlagState.Presence.NOT_PRESENT);
    }

    // Must be the last
    serializeFlagsToLegacyArray(flags);

    // Published after the flags, using the plain schedule strategy.
    Set((byte) 3, (short) 9, ThermActive(new StandardInRangeStrategy(this)));
  }

  private boolean ExistsValidOccupancyValue() {
    return GetOccupancy() >= 0;
  }

  /**
   * Serializes flag states to legacy format for backwards compatibility. Uses short array
   * representation for the new flag system.
   *
   * @param flags Map of flag positions to their states.
   */
  private void serializeFlagsToLegacyArray(Map<FlagPosition, LegacyValueProvider<Short>> flags) {
    // Array sized by FlagPosition; positions missing from the map stay 0, and the array replaces
    // the whole slot each call, so a flag not put this cycle is cleared.
    short[] f = new short[FlagPosition.getRequiredArraySize()];

    // Fill the array with values from the new system
    for (Map.Entry<FlagPosition, LegacyValueProvider<Short>> entry : flags.entrySet()) {
      if (entry.getKey() != null && entry.getValue() != null) {
        f[entry.getKey().getIndex()] = entry.getValue().getLegacyValue();
      }
    }

    Set((byte) 3, (short) 10, f);
  }

  /**
   * Thin wrapper; calculateEnergySavingState both returns the state and updates esOn.
   */
  private void updateEnergySavingFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags, Group grp,
      boolean zonRel, boolean fncRel, boolean fwaRel, FloorWarmerAreas fwas) {
    FlagState.EnergySaving esState = calculateEnergySavingState(grp.GetSeasonExe(), GetTemp(),
            zonRel, fncRel, fwaRel);
    flags.put(FlagPosition.ENERGY_SAVING, esState);
  }

  /**
   * Occupancy 0 shows the flag as visible and 1 as active; any other value counts as not present.
   */
  private FlagState.Presence computePresenceFlagLevel() {
    final byte presence = GetOccupancy();
    if (presence == 0) {
      return FlagState.Presence.VISIBLE;
    }
    if (presence == 1) {
      return FlagState.Presence.ACTIVE;
    }

    return FlagState.Presence.NOT_PRESENT;
  }

  /**
   * Determines the LED state based on the battery level.
   * Range 0 – 15 → Low Battery
   * Range 16 – 50 → Half Battery
   * Range 51 – 75 → 3/4 Battery
   * Above 75 → Full Battery
   * Negative → Unknown Battery Level (No Led)
   * @return The LED state representing the battery level.
   */
  private FlagState.BatteryLevel computeBatteryFlagLevel() {
    // Flags calls this only when the level is not -32768, so NOT_PRESENT here comes from other
    // negative values.
    final short level = GetBatteryLevel();
    if (level < 0) {
      return FlagState.BatteryLevel.NOT_PRESENT;
    }
    if (level <= 15) {
      return FlagState.BatteryLevel.LOW;
    }
    if (level <= 50) {
      return FlagState.BatteryLevel.HALF;
    }
    if (level <= 75) {
      return FlagState.BatteryLevel.THREE_QUARTERS;
    }
    return FlagState.BatteryLevel.FULL;
  }

  /**
   * Three sources can make ES active, tried in order: a temperature near the setpoint, an unmet
   * humidity demand the linked AirSystems could serve, and a floor warmer area already in ES. The
   * result also becomes esOn. A missing temperature or setpoint skips the matching test rather
   * than clearing an earlier result.
   */
  private FlagState.EnergySaving calculateEnergySavingState(byte sExe, short t, boolean zonRel,
      boolean fncRel, boolean fwaRel) {
    if (!Structs.GetMCU().IsES() || (!zonRel && !fncRel && !fwaRel)) {
      return FlagState.EnergySaving.NOT_PRESENT;
    }

    boolean isEsActive = false;

    // First check temperature-based ES logic
    if (IsES() && t != -32768) {
      // Uses the setTemp field chosen by the last temperature logic, not the user target.
      short ttw = setTemp;
      if (ttw != -32768) {
        short diffES = Structs.GetMCU().GetDiffTempES();
        // Active only while nothing is heated or cooled, the room is on (state 1) and no window is
        // open. Example for heating: setTemp 200 and ES difference 10 activate ES for temperatures
        // below 210.
        if (thermOn == 0 && GetState() == 1 && !ow &&
                ((sExe == 0 && t < ttw + diffES) ||
                        (sExe == 1 && t > ttw - diffES))) {
          isEsActive = true;
        }
      }
    }

    // If not already active, check humidity-based ES logic
    if (!isEsActive && IsES()) {
      AirSystem primaryArs = GetAirSystem(false);
      AirSystem secondaryArs = GetAirSystem(true);
      boolean primaryArsCanHum = primaryArs != null && primaryArs.CanHum();
      boolean secondaryArsCanHum = secondaryArs != null && secondaryArs.CanHum();
      boolean primaryArsCanDehum = primaryArs != null && primaryArs.CanNTD();
      boolean secondaryArsCanDehum = secondaryArs != null && secondaryArs.CanNTD();

      short setHum = GetSetHum(false);
      short setDehum = GetSetDehum(false);
      short setDP = GetSetDehumDP(false);

      // All three setpoints must exist, even though each branch below uses only some of them.
      if (setHum != -32768 && setDehum != -32768 &&
              setDP != -32768) {
        short h = GetHum();
        short dp = GetDewPoint();
        boolean rhMode = Structs.GetMCU().GetRhMode();

        if (GetState() == 1 && !ow) {
          // Heating season: ES when humidity is below the humidification setpoint yet
          // humidification is off and an AirSystem could humidify. Cooling season: ES when
          // dehumidification is off although an AirSystem could dehumidify, and humidity, or dew
          // point in RH mode, is above its setpoint.
          boolean heatingHumCondition = !humOn && sExe == 0 &&
                  h < setHum && (primaryArsCanHum || secondaryArsCanHum);
          boolean coolingHumCondition = !ntdOn && !ntdOn_FNC && sExe == 1 &&
                  (primaryArsCanDehum || secondaryArsCanDehum) &&
                  ((!rhMode && h != -32768 && h > setDehum) ||
                          (rhMode && dp != -32768 && dp > setDP));

          if (heatingHumCondition || coolingHumCondition) {
            isEsActive = true;
          }
        }
      }
    }

    // Finally check if floor warmer area has energy saving
    if (fwaRel && Structs.GetFWAs().ExistFloorWarmerAreaOnEnergySaving(idx)) {
      // Floor warmer ES is checked last and can only switch ES on.
      isEsActive = true;
    }

    // Update the internal ES state flag
    esOn = isEsActive;

    return esOn ? FlagState.EnergySaving.ON : FlagState.EnergySaving.VISIBLE;
  }

  /**
   * Computes the shutter state for a damper behind the room's fan coils, then the fan coil valve
   * state, then a fan-coil humidity state.
   */
  private void updateFanCoilAndShutterFlags(Map<FlagPosition, LegacyValueProvider<Short>> flags,
      FanCoils fncs) {
    ////// start shutter flag ///////////////////////////////////////////////////////
    {
      boolean dumperExists = false;
      boolean dumperState = true;
      short idxDMP = GetIdxDMP();
      if (idxDMP >= 0) {
        Damper dmp = Structs.GetDMP(idxDMP);
        if (dmp != null) {
          dumperExists = true;
          dumperState = dmp.IsOpen(); // state of the dumpers
        }
      }
      // Without a damper no shutter flag is produced, even when fan coils are related.
      if (dumperExists) {
        // evaluations of the fan coil
        boolean fncRelReqH = fncs.ExistRelatedWithThermalOrIntegrationRequestHeating(idx);
        boolean fncRelReqC = fncs.ExistRelatedWithThermalOrIntegrationRequestCooling(idx);
        boolean fncRelReqHum = fncs.ExistRelatedVentilatorWithHumReq(idx);
        boolean fncRelReqHumSharedDumpers = false;
        boolean sharedDumper = Structs.GetSHTs().isDumperSharedForRMS(idx);
        if (sharedDumper) {
          fncRelReqHumSharedDumpers = fncs.ExistRelatedVentilatorWithHumReqSharedDumpers(idx);
        }
        boolean fncRelHumInhibited = fncs.ExistsRelatedWithHumInhibited(idx);
        boolean fncRelDehumInhibited = fncs.ExistsRelatedWithDehumInhibited(idx);
        boolean fncRelReqDehum = fncs.ExistRelatedWithDehumRequest(idx);
        FlagState.Shutter shutterState = null;
        // A closed damper shows CLOSED. An open damper shows heating for any heating, uninhibited
        // humidification or heating integration demand; failing that, ventilation when no cooling,
        // active dehumidification or cooling integration is pending; otherwise cooling. Heating is
        // tested first, so it wins when both are pending.
        if (dumperState) {
          if(fncRelReqH || ((fncRelReqHum || fncRelReqHumSharedDumpers)&& (!fncRelHumInhibited)) || cihReq || humOn) {
            shutterState = FlagState.Shutter.OPEN_HEATING;
          }
          else if(!fncRelReqC && (!fncRelReqDehum || fncRelDehumInhibited) && !cicReq && !ntdOn) {
            shutterState = FlagState.Shutter.OPEN_VENTILATION;
          }
          else {
            shutterState = FlagState.Shutter.OPEN_COOLING;
          }
        } else {
          shutterState = FlagState.Shutter.CLOSED;
        }
        if (shutterState != null){
          flags.put(FlagPosition.SHUTTER, shutterState);
        }
      }
    }

    ////////end shutter flag//////////////////////////////////////////////////////////

    // update the fan coil valve and ventilator status
    byte fncRelThermReq = fncs.GetRelatedFNCThermalRequest(idx);

    // When the related fan coils carry a thermal request, the flag shows heating only if both the
    // room's granted mask and the fan coils' request have bit 1, cooling only if both have bit 2,
    // otherwise visible. Example: room mask 2 and fan coil request 3 give COOLING.
    if(fncRelThermReq != 0) {
    	if ( ((GetThermReq() & 1) == 1) &&
    		 ((fncRelThermReq & 1) == 1) )
    		  flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.HEATING);
    	else if (
    			((GetThermReq() & 2) == 2) &&
    			((fncRelThermReq & 2) == 2)
    			)
    		flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.COOLING);
    	else
    		flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.VISIBLE);
    } else{
    	  // With no fan-coil thermal request, an uninhibited ventilator humidity request shows
    	  // ventilation only; otherwise the flag is visible when any related fan coil can heat or
    	  // cool, and absent if none can.
    	  boolean fncRelReqHum = fncs.ExistRelatedVentilatorWithHumReq(idx);
    	  boolean fncRelHumInhibited = fncs.ExistsRelatedWithHumInhibited(idx);

    	  if(fncRelReqHum && !fncRelHumInhibited)
          	flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.VENTILATION_ONLY);
          else if(fncs.ExistRelatedCanThermH(idx) || fncs.ExistRelatedCanThermC(idx))
	      	flags.put(FlagPosition.FAN_COIL, FlagState.FanCoil.VISIBLE);
    }
    // The guard keeps any humidity entry already at or above VISIBLE's legacy value;
    // updateAirSystemFlags may still replace the entry afterwards.
    boolean fncRelDehumInhibited = fncs.ExistsRelatedWithDehumInhibited(idx);
    if(fncs.CanNTD(idx, true) && (!fncRelDehumInhibited)) {
      LegacyValueProvider<Short> currentHumidityState = flags.get(FlagPosition.HUMIDITY_CONTROL);
      short currentValue = currentHumidityState != null ? currentHumidityState.getLegacyValue() : 0;
      if (currentValue < FlagState.HumidityControl.VISIBLE.getLegacyValue()) {
        flags.put(FlagPosition.HUMIDITY_CONTROL,
            ntdOn_FNC ? FlagState.HumidityControl.DEHUMIDIFYING :
                FlagState.HumidityControl.VISIBLE
        );
      }
    }
  }

  /**
   * Setback applies only when setback is on and the season's schedule is an active type 0
   * schedule. It shows as active when the room is outside the schedule, the room or its fan coils
   * still request heating or cooling, and anti-freeze is not running.
   */
  private void updateSetbackFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags, Group grp,
      FanCoils fncs, boolean zonRel, boolean fncRel) {
    byte sRef = grp.GetSeasonRef();
    if ((zonRel || fncRel) &&
            Structs.GetMCU().SetbackOn() &&
            IsSchOn(sRef) &&
            GetIdxSCH(sRef) != -1 &&
            ScheduleType(sRef) == 0) {
      boolean isSbActive = !IsInSchedule(sRef) &&
              ((thermOn != 0) || fncs.ExistRelatedWithThermalRequest(idx)) &&
              !afReq;

      sbOn = isSbActive;
      flags.put(FlagPosition.SETBACK, sbOn ? FlagState.Setback.ON : FlagState.Setback.VISIBLE);
    }
  }

  /**
   * Folds the primary and secondary AirSystems into one state per flag. HRV ON and extraction ON
   * from either system stick, while VISIBLE is only written over NOT_PRESENT. DEHUMIDIFYING stops
   * further humidity changes, and HUMIDIFYING can still give way to it. Integration states from
   * the secondary system overwrite those of the primary. The humidity state starts from the fan
   * coils' state, and each result is put only when it is not NOT_PRESENT.
   */
  private void updateAirSystemFlags(Map<FlagPosition, LegacyValueProvider<Short>> flags,
      AirSystem ars, AirSystem secondaryArs,
      FanCoils fncs) {
    boolean hasProcessedAnyARS = false;
    FlagState.Hrv hrvState = FlagState.Hrv.NOT_PRESENT;
    FlagState.HumidityControl humidityState = FlagState.HumidityControl.NOT_PRESENT;

    if(fncs.CanNTD(idx, true) && !fncs.ExistsRelatedWithDehumInhibited(idx))
    	humidityState =
                ntdOn_FNC ? FlagState.HumidityControl.DEHUMIDIFYING :
                        FlagState.HumidityControl.VISIBLE;
    FlagState.IntegrationFC integrationState = FlagState.IntegrationFC.NOT_PRESENT;
    FlagState.ExhaustAirExtraction exAirExState = FlagState.ExhaustAirExtraction.NOT_PRESENT;

    boolean fncRelHumInhibited = Structs.GetFCUs().ExistsRelatedWithHumInhibited(idx);

    // Null entries are skipped, so a room with one AirSystem in either position still gets its
    // flags; hasProcessedAnyARS stays false only when both are missing.
    for (AirSystem currentArs : new AirSystem[]{ars, secondaryArs}) {
      if (currentArs == null) {
        continue;
      }
      hasProcessedAnyARS = true;

      boolean onEae = currentArs.IsEae();

      // Process HRV values
      if (currentArs.CanHRV(true)) {
        // With HRV mode 3 the icon depends only on the AirSystem's requests; otherwise the room
        // must also be an IAQ sensor that is on with hrvOn set.
        boolean isHrvIconActive = (currentArs.GetHrvMode() == 3) ?
        		hrvIconStrategy(currentArs, onEae) :
                (IsIaqSensor() && IsOn() && hrvOn) && hrvIconStrategy(currentArs,onEae);

        if (isHrvIconActive) {
          hrvState = FlagState.Hrv.ON;
        } else if (hrvState == FlagState.Hrv.NOT_PRESENT) {
          hrvState = FlagState.Hrv.VISIBLE; // Read-only status
        }
      }

      // Process values Dehum/Hum
      if (humidityState != FlagState.HumidityControl.DEHUMIDIFYING) {
        // Dehumidification is tested first and overrides humidifying; VISIBLE is only set when the
        // room is not dehumidifying and the fan coils cannot dehumidify.
        if (ntdOn && currentArs.IsNtdReq()) {
          // Priority to the dehumidification state
          humidityState = FlagState.HumidityControl.DEHUMIDIFYING;
        } else if (humOn && currentArs.IsHumReq() && !fncRelHumInhibited) {
          humidityState = FlagState.HumidityControl.HUMIDIFYING;
        } else if ((humidityState != FlagState.HumidityControl.HUMIDIFYING)
        			&&
        			( (currentArs.CanNTD() || currentArs.CanHum()))
        			) {
        	// Applies only if no humidifying state is active
        	// If only AO can dehum --> visible
        	// If only AO can hum   --> visible
        	// If both AO can dehum and hum --> visible
        	if(!ntdOn && !fncs.CanNTD(idx, true) && !ntdOn_FNC)
        		humidityState = FlagState.HumidityControl.VISIBLE; // State visible
        }
      }

      // Process values Integ/FC
      if (currentArs.CanInteg() && !onEae && currentArs.IsIntegReq()) {
        // cicReq is tested first, so cooling integration wins when both requests are set.
        if (cicReq) {
          integrationState = FlagState.IntegrationFC.INTEGRATION_COOLING;
        } else if (cihReq) {
          integrationState = FlagState.IntegrationFC.INTEGRATION_HEATING;
        }
      }

      // Free cooling replaces any integration state set above for the same AirSystem, provided a
      // temperature is available.
      if (currentArs.CanFC() && !onEae && currentArs.IsFcReq() && GetTemp() != -32768) {
        // if there is temperature from sensors, the status of FC is active
        integrationState = FlagState.IntegrationFC.FREE_COOLING_ON;
      }

      // Shows the integration flag as merely visible when the system is capable but nothing is
      // active.
      if ((currentArs.CanInteg() || currentArs.CanFC()) &&
              integrationState == FlagState.IntegrationFC.NOT_PRESENT) {
        integrationState = FlagState.IntegrationFC.VISIBLE; // Read-only status
      }
      // Process values Air Extraction

      if (GetIdxATU() != -1) {
        // An AirSystem with an analog ERV shows extraction only while its air extraction parameter
        // and schedule allow it and the room requests it; without an analog ERV the room's request
        // alone is enough.
        boolean exAirExOn = (
                currentArs.IsParAirExtractionOn() &&
                        currentArs.InRangeAirExtractionSch() &&
                        currentArs.HasAnalogERV() &&
                        GetEaeReq()
        ) || (
                GetEaeReq() &&
                        !currentArs.HasAnalogERV()
        );
        if (exAirExOn) {
          exAirExState = FlagState.ExhaustAirExtraction.ON;
        } else if (exAirExState == FlagState.ExhaustAirExtraction.NOT_PRESENT) {
          exAirExState = FlagState.ExhaustAirExtraction.VISIBLE; // Read-only status
        }
      }
    }

    // Setting flags based on processed values
    if (hrvState != FlagState.Hrv.NOT_PRESENT) {
      flags.put(FlagPosition.HRV, hrvState);
    }

    if (humidityState != FlagState.HumidityControl.NOT_PRESENT) {
      flags.put(FlagPosition.HUMIDITY_CONTROL, humidityState);
    }

    if (exAirExState != FlagState.ExhaustAirExtraction.NOT_PRESENT) {
      flags.put(FlagPosition.EXHAUST_AIR_EXTRACTION, exAirExState);
    }
    // The integration flag is only written when at least one AirSystem was examined.
    if(hasProcessedAnyARS) {
    	if(integrationState != FlagState.IntegrationFC.NOT_PRESENT) {
        	flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC, integrationState);
    	}
    }

  }

  /**
   * Fills the integration flag from the fan coils when the AirSystems left it at or below
   * VISIBLE's legacy value.
   */
  private void updateIntegrationFlagFromFanCoils(Map<FlagPosition, LegacyValueProvider<Short>> flags,
      Group grp,
      FanCoils fncs, boolean fncRel) {
    // Process integration values
    LegacyValueProvider<Short> currentIntegrationState =
        flags.get(FlagPosition.CONVECTIVE_INTEGRATION_FC);
    short currentIntegrationValue =
        currentIntegrationState != null ? currentIntegrationState.getLegacyValue() : 0;

    // with the set point differential style the season follows the integration request
    byte seasonExeForFanCoil = grp.GetSeasonExe();
    // With the set point differential style the fan-coil season follows the integration request
    // instead of the group's season; cicReq is applied second, so with both set the cooling season
    // is used.
    if (grp.IsAutoModeWithSetPointDifferentialStyle()) {
      if (cihReq) {
        seasonExeForFanCoil = 0;
      }
      if (cicReq) {
        seasonExeForFanCoil = 1;
      }
    }

    // An active cooling integration with a fan coil for it wins, then heating; capable but idle
    // fan coils show VISIBLE, which also replaces an existing VISIBLE.
    if (currentIntegrationValue <= FlagState.IntegrationFC.VISIBLE.getLegacyValue() &&
            fncs.CanInteg(idx, seasonExeForFanCoil)) {
      if (cicReq && fncs.ExistFCU4CI(idx, (byte) 1)) {
        flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC,
                FlagState.IntegrationFC.INTEGRATION_COOLING);
      } else if(cihReq && fncs.ExistFCU4CI(idx, (byte) 0)) {
          flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC,
                FlagState.IntegrationFC.INTEGRATION_HEATING);
      } else{
    	  flags.put(FlagPosition.CONVECTIVE_INTEGRATION_FC, FlagState.IntegrationFC.VISIBLE);
      }
    }
  }

  /**
   * A red alarm wins over a yellow warning; with neither, the position stays absent. ExistAlarms
   * also writes the WFA state as a side effect. An anti-freeze state of 2 counts as an alarm
   * through ExistAlarms, 1 only as a warning.
   */
  private void updateAlarmFlag(Map<FlagPosition, LegacyValueProvider<Short>> flags,
      FanCoils fncs) {
    if (ExistAlarms()) {
      flags.put(FlagPosition.ALARMS, FlagState.Alarm.ALARM_RED);
    } else if ((GetErrModbus() != 0) ||
            (GetAFR() == 1) ||
            humMaxAlarm ||
            IsWarning() ||
            IsWarningFWA() ||
            fncs.ExistRelatedWithActiveConflictWarning(idx)) {
      flags.put(FlagPosition.ALARMS, FlagState.Alarm.WARNING_YELLOW);
    }
  }

  private short GetAirTemp() {
    return GetFp16((byte) 3, (short) 1);
  }

  private short GetOpTemp() {
    return GetFp16((byte) 3, (short) 0);
  }

  private short GetSensTemp() {
    return GetFp16((byte) 4, (short) 2);
  }

  short GetDewPoint() {
    return GetFp16((byte) 3, (short) 3);
  }

  short GetIdxARS() {
    return GetShort((byte) 0, (short) 3);

  }

  short GetIdxFNC() {
    return GetShort((byte) 0, (short) 20);

  }

  public short GetSecondaryIdxARS() {
    return GetShort((byte) 0, (short) 19);
  }

  short GetIdxATU() {
    return GetShort((byte) 0, (short) 5);
  }

  byte GetSeasonRef() {
    return GetGroup().GetSeasonRef();
  }

  short GetIdxGRP() {
    return GetShort((byte) 0, (short) 11);
  }

  /**
   * Window logic applies only with a positive weight, a configured input and a MacroZone that
   * enables it.
   */
  boolean IsOWL() {
    if ((GetOwlWieght() > 0) && (GetCfgDiOWL() != 0)) {
      MacroZone mcz = GetMacroZone();
      if (mcz != null) {
        return mcz.IsOWL();
      }
    }
    return false;
  }

  short GetOwlWieght() {
    return GetShort((byte) 2, (short) 2);
  }

  short GetIdxMCZ() {
    return GetShort((byte) 0, (short) 2);
  }

  /**
   * Returns ThermActive with the plain schedule strategy whatever the MacroZone lookup returns.
   */
  boolean IsActive() {
    MacroZone mz = GetMacroZone();
    if(mz != null)
      return ThermActive(new StandardInRangeStrategy(this));
    else
      return ThermActive(new StandardInRangeStrategy(this));
  }

  /**
   * Comfort range variant: a schedule of type 0 never makes the room inactive.
   */
  boolean IsActiveForCR() {
    return ThermActive(new ComfortRangeInRangeStrategy(this));
  }

  /**
   * @return true se il termostato puo' produrre una attuazione: on e schedulato
   */
  boolean ThermActive(InRangeStrategy strategy) {
    // An off room is never active. With an active schedule the strategy decides, and an override
    // or setback makes the room active anyway; with no schedule the room is always active.
    // Example: schedule out of range, no override, setback on gives true.
    boolean act = false;
    if (IsOn()) {
      byte sRef = GetSeasonRef();
      ScheduleType(sRef);
      if ((GetIdxSCH(sRef) != -1) && IsSchOn(sRef)) {
        act = (strategy.getStrategy(sRef) || spo || sbOn);
      } else {
        act = true;
      }
    }
    return act;
  }

  boolean HumReq() {
    return (humOn);
  }

  /**
   * ATL 0 compares the temperature with the target widened by diffAOT in the direction of the
   * granted request: heating with target 200 and difference 15 is far at 185 or below. ATL 1 only
   * needs a target. Other ATL values, a missing target, and with ATL 0 a thermOn of 0 or 3 give
   * false.
   */
  boolean IsFarFromSet(short targetTemp, short diffAOT) {
    boolean retVal = false;
    if (targetTemp != -32768) {
      switch (GetATL()) {
        case 0:
          short t = GetTemp();

          switch (thermOn) {
            case 1:
              retVal = t <= (targetTemp - diffAOT);
              break;

            case 2:
              retVal = t >= (targetTemp + diffAOT);
              break;

            default:
              break;
          }
          break;

        case 1:
          retVal = true; // basta che il termostato sia on
          break;

        default:
            break;
      }
    }
    return retVal;
  }

  /**
   * Ritorna la distanza tra la temperatura dello spazio e la temperatura di set tenendo conto del
   * metodo di calcolo del limite di temperatura
   */
  short GetDistanceFromSet(byte hcMode) {
    // Distance measured so that a positive value means the room still needs the given mode:
    // heating target 200 with temperature 190 gives 10. ATL 1 returns Short.MAX_VALUE so the room
    // always counts as far; a missing target or another ATL gives -32768. The target is setTemp
    // from the last temperature logic.
    short targetTemp = GetTargetTemp();
    short deltaT = -32768;
    if (targetTemp != -32768) {
      switch (GetATL()) {
        case 0:
          if (hcMode == 0) {
            deltaT = (short) (targetTemp - GetTemp());
          } else {
            deltaT = (short) (GetTemp() - targetTemp);
          }
          break;

        case 1:
          deltaT = Short.MAX_VALUE;
          break;

        default:
            break;
      }
    }
    return deltaT;
  }

  boolean IsErrComm() {
    return GetBoolean((byte) 3, (short) 5);
  }

  /**
   * A status bit counts as an error only when the mask slot also enables it. The fixed masks here
   * and in IsWarning share no bits, so a bit never counts as both; zone errors are ORed in.
   */
  private boolean IsErrors() {
    return (
            (GetShort((byte) 3, (short) 4) &
                    GetShort((byte) 2, (short) 0)
                    & 0b0000000101010101
            ) != 0
    ) ||
            Structs.GetZONs().IsErrors(idx);
  }

  private boolean IsWarning() {
    return (
            (GetShort((byte) 3, (short) 4) &
                    GetShort((byte) 2, (short) 0) &
                    0b0000011010101010
            ) != 0
    ) ||
            Structs.GetZONs().IsOffBySL(idx);
  }

  /**
   * True when the room has drifted past the season's target by more than diff in the opposite
   * direction: season 0 with target 200 and diff 10 gives true at 211. A missing temperature or
   * target gives false.
   */
  boolean GetAACReqDeadband(byte season, short diff) {
    short temp = GetTemp();
    short tt = GetTargetTemp(season);
    if (temp != -32768 && tt != -32768) {
      if (season == 0) {
        return temp > tt + diff;
      }
      return temp < tt - diff;
    }
    return false;
  }

  /**
   * Compares with the other season's own setpoint: season 0 returns true when the temperature is
   * above the cooling target, season 1 when it is below the heating target.
   */
  boolean GetAACReqDualSetpoint(byte season) {
    short temp = GetTemp();
    short ttH = GetTargetTemp((byte) 0);
    short ttC = GetTargetTemp((byte) 1);
    byte oppositeSeason = -1;
    if (season == 0) {
      oppositeSeason = 1;
    } else {
      oppositeSeason = 0;
    }
    if (temp != -32768 && ttH != -32768 && season == 1 || ttC != -32768 && season == 0) {
      if (season == 0) {
        return temp > ttC;
      }
      return temp < ttH;
    }
    return false;
  }

  /**
   * Returns the room's AAC weight when it is active and asks for the other season, otherwise 0.
   * Auto mode style 0 uses the deadband test and style 2 the dual setpoint test; other styles
   * never request. The style comes from the group passed by index.
   */
  short IsReqAAC(byte season, short diff, short idxGRP) {
    byte autoModeStyle = Structs.GetGRP(idxGRP).GetAutoModeStyle();
    boolean isReqAAC = false;
    if (IsActive()) {
      if (autoModeStyle == 0) {
        isReqAAC = GetAACReqDeadband(season, diff);
      }
      if (autoModeStyle == 2) {
        isReqAAC = GetAACReqDualSetpoint(season);
      }
    }
    return isReqAAC ? GetAacWeight() : (short) 0;
  }

  /**
   * True when setTemp is missing while communication works, or when an active room is past setTemp
   * by more than diff against the season, e.g. season 1 with setTemp 240 and diff 10 at 229. A
   * communication error gives false.
   */
  boolean IsOverTempEndAAC(byte season, short diff) {
    if (setTemp == -32768 && !IsErrComm()) {
      return true;
    }
    if (IsActive() && !IsErrComm()) {
      short temp = GetTemp();
      if (temp != -32768) {
        short tt = setTemp;
        if (season == 0 && temp > tt + diff || season == 1 && temp < tt - diff) {
          return true;
        }
      }
    }
    return false;
  }

  byte GetState() {
    return GetByte((byte) 1, (short) 2);
  }

  boolean IsAirOn() {
    return GetBoolean((byte) 1, (short) 35);
  }

  /**
   * Same slot as GetState; the room is on only for state 1.
   */
  boolean IsOn() {
    return GetByte((byte) 1, (short) 2) == 1;
  }

  boolean IsWindowOpen() {
    return ow;
  }

  /**
   * Debounces the window input with the MacroZone delays in milliseconds: ow turns true once the
   * input has been open longer than the open time, false once closed longer than the close time,
   * and keeps its value in between. Example: open time 60000 and an opening at t give ow true from
   * t + 60001. When window logic is disabled ow is forced false and edges are not recorded, so
   * prevDiOWL keeps its old value.
   */
  private boolean IsDiWindowsOpen() {
    MacroZone mcz = GetMacroZone();
    if (mcz != null && mcz.IsOWL()) {
      long now = Utils.Now();
      if (diOWL && !prevDiOWL) {
        tsOW = now;
      } else if (!diOWL && prevDiOWL) {
        tsCW = now;
      }
      prevDiOWL = diOWL;
      if (diOWL && now > tsOW + mcz.GetOpenWindowTime()) {
        ow = true;
      } else if (!diOWL && now > tsCW + mcz.GetCloseWindowTime()) {
        ow = false;
      }
    } else {
      ow = false;
    }
    return ow;
  }

  private int GetCfgDiOWL() {
    return GetInt((byte) 0, (short) 8);
  }

  private int GetCfgDiOn() {
    return GetInt((byte) 0, (short) 15);
  }

  short GetAacWeight() {
    return GetShort((byte) 2, (short) 1);
  }

  void SetAacWeight(short w) {
    Set((byte) 2, (short) 1, w);
  }

  Group GetGroup() {
    return Structs.GetGRP(GetIdxGRP());
  }

  byte GetThermReq() {
    return thermOn;
  }

  /**
   * Raw requests before CanTherm, packed as 1 for heating and 2 for cooling; GetThermReq returns
   * the granted mask instead.
   */
  byte GetHCReq() {
    return (byte) ((heatingReq ? 1 : 0) + (coolingReq ? 2 : 0));
  }

  byte GetCiReq() {
    return (byte) ((cihReq ? 1 : 0) + (cicReq ? 2 : 0));
  }

  boolean IsCiCoolingReq() {
    return cicReq;
  }

  boolean IsCiHeatingReq() {
    return cihReq;
  }

  /**
   * With all false, dehumidification is reported only while cooling alone is granted (mask 2);
   * NtdReq_FNC below applies the same rule to ntdOn_FNC.
   */
  boolean NtdReq(boolean all) {
    boolean retVal = false;
    if (all) {
      retVal = ntdOn;
    } else if (thermOn == 2) {
      retVal = ntdOn;
    }
    return retVal;
  }

  boolean NtdReq_FNC(boolean all) {
    boolean retVal = false;
    if (all) {
      retVal = ntdOn_FNC;
    } else if (thermOn == 2) {
      retVal = ntdOn_FNC;
    }
    return retVal;
  }

  /**
   * Also writes the WFA state into its slot, so calling it has a side effect. Communication
   * errors, masked errors, an anti-freeze state of 2 or WFA each count as an alarm.
   */
  boolean ExistAlarms() {
    boolean wfa = IsWFA();
    byte afr = GetAFR();
    Set((byte) 3, (short) 13, wfa);
    return IsErrComm() || IsErrors() || afr == 2 || wfa;
  }

  /**
   * Needs both the room's own ES setting (value 1) and ES enabled on the MCU.
   */
  boolean IsES() {
    return GetByte((byte) 1, (short) 8) == 1 && Structs.GetMCU().IsES();
  }

  /**
   * -1 when no schedule index is set or the Schedule object is missing.
   */
  public byte ScheduleType(byte season) {
    short idxSCH = GetIdxSCH(season);
    if (idxSCH != -1) {
      Schedule sch = Structs.GetSCH(idxSCH);
      if (sch != null) {
        return sch.GetType();
      }
    }
    return -1;
  }

  /**
   * The user's stored target for the season, unlike GetTargetTemp() below, which returns the
   * computed setTemp.
   */
  short GetTargetTemp(byte season) {
    return GetFp16((byte) 1, season == 0 ? (short) 0 : (short) 1);
  }

  short GetTargetTemp() {
    return setTemp;
  }

  private boolean GetSOL() {
    MacroZone mcz = GetMacroZone();
    if (mcz != null) {
      return mcz.GetSOL();
    }
    return false;
  }

  /**
   * Any learned-rate array shorter than ten entries gets index 9 written with 60, the same figure
   * GetSolRate falls back to for an empty array.
   */
  void InitSOL() {
    if (GetShortArray((byte) 2, (short) 3).Size() < 10) {
      SetSOL((byte) 0, (byte) 9, (short) 60);
    }
    if (GetShortArray((byte) 2, (short) 4).Size() < 10) {
      SetSOL((byte) 1, (byte) 9, (short) 60);
    }
  }

  /**
   * Learning runs whatever the MacroZone setting is; solOn is cleared before SolLogic2, so it
   * stays true only while the early start is enabled and its condition holds this cycle.
   */
  private void SolLogic() {
    SolLogic1();
    solOn = false;
    if (GetSOL()) {
      SolLogic2();
    }
  }

  /**
   * Learns the rate (minutes per degree) at which the room reaches the setpoint.
   */
  private void SolLogic1() {
    // Measures each thermal run from start to end. A run counts only if the temperature moved by
    // more than 10 in the requested direction; the rate stored is minutes * 10 / change. Example:
    // a heating run of 45 minutes from 180 to 210 stores 45 * 10 / 30 = 15 at idxSOL_H, which then
    // advances modulo 10. Cycles without a temperature leave the state untouched.
    short temp = GetTemp();
    if (temp != -32768) {
      long now = Utils.Now();
      short dt = 10;
      if (prevSolOn == 0 && thermOn != 0) {
        tsSolOn = now;
        // prevSolOn keeps the thermOn value that started the run; a switch between heating and
        // cooling without passing through 0 is credited to the starting direction.
        prevSolOn = thermOn;
        tempSolOn = temp;
      } else if (prevSolOn != 0 && thermOn == 0) {
        if (tempSolOn != -32768) {
          // Whole minutes; shorter remainders are truncated.
          long mins = (now - tsSolOn) / 60000L;
          switch (prevSolOn) {
            case 1:
              if (temp - tempSolOn > dt) {
                SetSOL((byte) 0, idxSOL_H, (short) (mins * 10L / (temp - tempSolOn)));
                idxSOL_H = (byte) ((idxSOL_H + 1) % 10);
              }
              break;

            case 2:
              if (tempSolOn - temp > dt) {
                SetSOL((byte) 1, idxSOL_C, (short) (mins * 10L / (tempSolOn - temp)));
                idxSOL_C = (byte) ((idxSOL_C + 1) % 10);
              }
              break;

            default:
              break;
          }
        }
        prevSolOn = 0;
      }
    }
  }

  /**
   * Starts the room in advance when the time to the next schedule range is shorter than the
   * estimated time needed to reach the setpoint.
   */
  private void SolLogic2() {
    // Estimates the minutes needed to reach the target and starts early when the next range is at
    // least that close. Example: heating target 210, temperature 190, learned rate 15 give 15 * 20
    // / 10 = 30, so solOn becomes true when Time2NextRange returns 30 or less. The estimate is
    // capped at 180.
    byte seasonRef = GetSeasonRef();
    short idxSCH = GetIdxSCH(seasonRef);
    if (idxSCH != -1 && IsSchOn(seasonRef)) {
      int MAX_ADV = 180;
      short temp = GetTemp();
      if (temp != -32768) {
        short setT = GetTargetTemp(seasonRef);
        byte seasonExe = GetGroup().GetSeasonExe();
        // With ES the goal is the lowered heating or raised cooling target.
        if (IsES()) {
          setT += (seasonExe == 0 ? -1 : 1) * Structs.GetMCU().GetDiffTempES();
        }
        if (seasonExe == 0 && setT > temp || seasonExe == 1 && setT < temp) {
          short deltaT = (short) (seasonExe == 0 ? setT - temp : temp - setT);
          if (deltaT > 0) {
            Schedule sch = Structs.GetSCH(idxSCH);
            if (sch != null) {
              int t2nr = sch.Time2NextRange();
              if (t2nr > 0) {
                int tts = GetSolRate((short) seasonExe) * deltaT / 10;
                if (tts > 180) {
                  tts = 180;
                }
                solOn = t2nr <= tts;
                System.out.println("RMS " + idx + ": SolOn = " + solOn);
              }
            }
          }
        }
      }
    }
  }

  /**
   * sm 0 writes the heating rate array and any other value the cooling one.
   */
  private void SetSOL(byte sm, byte idx, short v) {
    SetValue((byte) 2, sm == 0 ? (short) 3 : (short) 4, idx, v, (short) 60);
  }

  /**
   * Mean of the stored rates with integer division, e.g. 10, 20 and 30 give 20; an empty array
   * gives 60. Season 0 reads the heating array.
   */
  private short GetSolRate(short seasonRef) {
    short par = seasonRef == 0 ? (short) 3 : (short) 4;
    InfoShortArray isa = GetShortArray((byte) 2, par);
    int tot = 0;
    int size = isa.Size();
    if (size > 0) {
      for (short i = 0; i < size; i++) {
        tot += isa.GetValue(i);
      }
      return (short) (tot / size);
    }
    return 60;
  }

  /**
   * Same packing as GetCiReq, using OR instead of addition.
   */
  byte ConvIntegReq() {
    return (byte) ((cihReq ? 1 : 0) | (cicReq ? 2 : 0));
  }

  short GetIdxSCH(byte s) {
    return GetShort((byte) 1, s == 0 ? (short) 5 : (short) 6);
  }

  void ResetIdxSCH(byte s) {
    Set((byte) 1, s == 0 ? (short) 5 : (short) 6, (short) -1);
  }

  private int GetDiValue() {
    return GetByte((byte) 4, (short) 3);
  }

  boolean IsEsOn() {
    return esOn;
  }

  boolean IsSbOn() {
    return sbOn;
  }

  /**
   * Maps the zones' pump state: 0 becomes 1, 1 becomes 3 while heating executes and 4 otherwise,
   * anything else 0.
   */
  short GetPumpStatus() {
    switch (Structs.GetZONs().PumpState(idx)) {
      case 0:
        return 1;
      case 1:
        return GetGroup().GetSeasonExe() == 0 ? (short) 3 : (short) 4;
      default:
        return 0;
    }
  }

  /**
   * Opens the damper when a room demand is matched by equipment that can serve it: an AirSystem
   * that is on and has the matching request, or related fan coils. Forced HRV, humidification and
   * dehumidification on the AirSystems count as demands too. The result is written with dmp.Open
   * on every call, so the damper closes when nothing matches.
   */
  private void LogicDMP() {
    short idxDMP = GetIdxDMP();
    if (idxDMP >= 0) {
      Damper dmp = Structs.GetDMP(idxDMP);
      if (dmp != null) {
        boolean on = false;
        boolean hrv = hrvOn || IsForcedHRV();
        boolean hum = humOn || IsForcedHum();
        boolean ntd = ntdOn || IsForcedNTD() || ntdOn_FNC;
        boolean ci = cihReq || cicReq;
        short idxARS = GetIdxARS();
        short idxSecondaryARS = GetSecondaryIdxARS();
        FanCoils fcus = Structs.GetFCUs();
        short idxVentilator = fcus.GetRelatedVentilator(idx);
        // With a ventilator among the fan coils, inhibited humidification on the fan coils cancels
        // the humidity demand for all equipment.
        if (idxVentilator >= 0) {
          boolean fncRelHumInhibited = fcus.ExistsRelatedWithHumInhibited(idx);
          hum &= !fncRelHumInhibited;
        }
        if (idxARS != -1) {
          // Structs.GetARS is dereferenced directly, so a set index must resolve to an AirSystem.
          AirSystem ars = Structs.GetARS(idxARS);
          if (ars.IsOn()) {
            on |= hrv && ars.IsHrvReq();
            on |= hum && ars.IsHumReq();
            on |= ntd && ars.IsNtdReq();
            on |= ci && ars.IsIntegReq() && ars.CanInteg();
          }
        }
        if (idxSecondaryARS != -1) {
          AirSystem secondaryArs = Structs.GetARS(idxSecondaryARS);
          if (secondaryArs.IsOn()) {
            on |= hrv && secondaryArs.IsHrvReq();
            on |= hum && secondaryArs.IsHumReq();
            on |= ntd && secondaryArs.IsNtdReq();
            on |= ci && secondaryArs.IsIntegReq() && secondaryArs.CanInteg();
          }
        }
        // HRV through the fan coils counts only while they have no thermal, integration or
        // dehumidification request and humidification is not inhibited.
        if (ExistFC()) {
          on |= coolingReq && fcus.ExistTherm(idx, (byte) 2);
          on |= heatingReq && fcus.ExistTherm(idx, (byte) 1);
          on |= cicReq && fcus.ExistCI(idx, (byte) 1);
          on |= cihReq && fcus.ExistCI(idx, (byte) 0);
          on |= ntd && fcus.ExistDehum(idx) && !fcus.ExistsRelatedWithDehumInhibited(idx);
          on |= hrv && fcus.ExistHrv(idx) && !fcus.ExistRelatedWithThermalOrIntegrationRequest(idx)
                  && !fcus.ExistRelatedWithDehumRequest(idx) && !fcus.ExistsRelatedWithHumInhibited(idx);
        }
        dmp.Open(on);
      }
    }
  }

  /**
   * Proportional thermal level 0 to 100 from GetSetTemp. Example heating with setpoint 200 and
   * diffAO 20: 190 gives (200 - 190) * 100 / 20 = 50, below 180 gives 100, above 200 gives 0. An
   * inactive room or a missing diffAO gives 0.
   */
  byte GetLevelTherm(byte s, short diffAO) {
    byte retVal = 0;
    if (ThermActive(new StandardInRangeStrategy(this))) {
      short tt = GetSetTemp();
      short t = GetTemp();
      if (diffAO != -32768) {
        if (s == 0) {
          if (t < tt - diffAO) {
            retVal = 100;
          } else if (t <= tt) {
            retVal = (byte) ((tt - t) * 100 / diffAO);
          }
        } else if (s == 1) {
          if (t > tt + diffAO) {
            retVal = 100;
          } else if (t >= tt) {
            retVal = (byte) ((t - tt) * 100 / diffAO);
          }
        }
      }
    }
    return retVal;
  }

  /**
   * Integration level 0 to 100 while an integration request is set. For heating the band runs from
   * tt - diffOff down to tt - diffUnder - diffOn, mirrored for cooling; the deadband offsets are
   * used only with the deadband style. Example heating: tt 200, diffOn 10, diffOff 2, no deadband:
   * 194 gives (200 - 2 - 194) * 100 / (10 - 2) = 50. A non-positive band width gives 100.
   */
  byte GetLevelInteg(byte s) {
    byte retVal = 0;
    if (cicReq || cihReq) {
      Group grp = GetGroup();
      short tt = GetSetTemp();
      short diffUnder = 0;
      short diffOver = 0;
      if (grp != null && grp.IsAutoModeWithDeadbandStyle()) {
        if (s == 0) {
          diffUnder = grp.GetDiffUnderCR();
        }
        if (s == 1) {
          diffOver = grp.GetDiffOverCR();
        }
      }
      short t = GetTemp();
      short diffOn = GetDiffIntegOn();
      short diffOff = GetDiffIntegOff();
      if (s == 0) {
        short lowerThreshold = (short) (tt - diffUnder - diffOn);
        if (t < lowerThreshold) {
          retVal = 100;
        } else if (t <= tt - diffOff) {
          short numerator = (short) (tt - diffOff - t);
          short denominator = (short) (diffUnder + diffOn - diffOff);
          if (denominator <= 0) {
            retVal = 100;
          } else {
            retVal = (byte) (numerator * 100 / denominator);
          }
        }
      } else if (s == 1) {
        short upperThreshold = (short) (tt + diffOver + diffOn);
        if (t > upperThreshold) {
          retVal = 100;
        } else if (t >= tt + diffOff) {
          short numerator = (short) (t - tt - diffOff);
          short denominator = (short) (diffOver + diffOn - diffOff);
          if (denominator <= 0) {
            retVal = 100;
          } else {
            retVal = (byte) (numerator * 100 / denominator);
          }
        }
      }
    }
    return retVal;
  }

  /**
   * Positive AAC weight when heating is granted, negative when only cooling is, 0 with no request;
   * with both bits set, heating wins.
   */
  int SeasonModeReq() {
    if (thermOn == 0) {
      return 0;
    }
    short aacW = GetAacWeight();
    if ((thermOn & 1) == 1) {
      return aacW;
    }
    return -aacW;
  }

  short GetSetTemp() {
    return GetFp16((byte) 3, (short) 11);
  }

  /**
   * Rounds value down to the attribute's step, toward zero for negatives, then clamps into its
   * range. Example: step 5, range 150 to 300: 203 becomes 200 and 140 becomes 150. The attribute
   * comes from the shared RoomSensors definitions, keyed by param in section 1.
   */
  private void SetRecalcShort(byte param, short value) {
    RoomSensors rms = Structs.GetRMSs();
    AttrFP16 attr = (AttrFP16) rms.GetAttr((byte) 1, (short) param);
    short step = attr.GetStep();
    short min = attr.GetMin();
    short max = attr.GetMax();
    if (step != 0 && step != 1 && value % step != 0) {
      value = (short) (value / step * step);
    }
    if (value < min) {
      value = min;
    }
    if (value > max) {
      value = max;
    }
    Set((byte) 1, (short) param, value);
  }

  short GetDiffIntegOn() {
    return GetFp16((byte) 1, (short) 13);
  }

  short GetDiffIntegOff() {
    return GetFp16((byte) 1, (short) 14);
  }

  /**
   * Byte percentage times 10 from the room, unless the MCU does not use per-zone humidification
   * setpoints; then the higher setpoint of the linked AirSystems that can humidify, or 0 when none
   * can. Example: AirSystem setpoints 40 and 45 give 450. With es and ES active, the MCU humidity
   * difference lowers it.
   */
  short GetSetHum(boolean es) {
    MessanaControlUnit mcu = Structs.GetMCU();
    short setHum = (short) (GetByte((byte) 1, (short) 9) * 10);
    short arsSetHum = 0;
    if (!mcu.IsSpHumZ()) {
      short idxARS = GetIdxARS();
      short idxSecondaryARS = GetSecondaryIdxARS();
      if (idxARS != -1) {
        AirSystem ars = Structs.GetARS(idxARS);
        if (ars.CanHum()) {
          arsSetHum = (short) (ars.GetSetHum() * 10);
        }
      }
      if (idxSecondaryARS != -1) {
        AirSystem secondaryArs = Structs.GetARS(idxSecondaryARS);
        if (secondaryArs.CanHum()) {
          arsSetHum = (short) (secondaryArs.GetSetHum() * 10) > arsSetHum
                  ? (short) (secondaryArs.GetSetHum() * 10) : arsSetHum;
        }
      }
      setHum = arsSetHum;
    }
    if (es && IsES()) {
      setHum -= mcu.GetDiffHumES();
    }
    return setHum;
  }

  /**
   * Same source choice as GetSetHum for the humidification dew point: the higher AirSystem value,
   * 0 if none can humidify; ES lowers it by the temperature difference.
   */
  short GetSetHumDP(boolean es) {
    MessanaControlUnit mcu = Structs.GetMCU();
    short setDP = GetShort((byte) 1, (short) 10);
    short arsSetDP = 0;
    if (!mcu.IsSpHumZ()) {
      short idxARS = GetIdxARS();
      short idxSecondaryARS = GetSecondaryIdxARS();
      if (idxARS != -1) {
        AirSystem ars = Structs.GetARS(idxARS);
        if (ars.CanHum()) {
          arsSetDP = ars.GetSetHumDP();
        }
      }
      if (idxSecondaryARS != -1) {
        AirSystem secondaryArs = Structs.GetARS(idxSecondaryARS);
        if (secondaryArs.CanHum()) {
          arsSetDP = secondaryArs.GetSetHumDP() > arsSetDP ? secondaryArs.GetSetHumDP() : arsSetDP;
        }
      }
      setDP = arsSetDP;
    }
    if (es && IsES()) {
      setDP -= mcu.GetDiffTempES();
    }
    return setDP;
  }

  /**
   * Fan coil dehumidification setpoint from the room only; ES raises it, so dehumidification
   * starts later.
   */
  short GetSetDehum_FNC(boolean es) {
    MessanaControlUnit mcu = Structs.GetMCU();
    short setDehum = (short) (GetByte((byte) 1, (short) 11) * 10);
    if (es && IsES()) {
      setDehum += mcu.GetDiffHumES();
    }
    return setDehum;
  }

  /**
   * Room setpoint unless the MCU does not use per-zone dehumidification setpoints and an AirSystem
   * index is set; then the lower setpoint of the AirSystems that can dehumidify, falling back to
   * the room value when none can. Example: room 60, AirSystems 55 and 50 give 500.
   */
  short GetSetDehum(boolean es) {
    MessanaControlUnit mcu = Structs.GetMCU();
    short setDehum = (short) (GetByte((byte) 1, (short) 11) * 10);
    short idxARS = GetIdxARS();
    short idxSecondaryARS = GetSecondaryIdxARS();
    boolean arsCanDehum = false;
    short arsSetDehum = 100;
    if (!mcu.IsSpDehumZ() && (idxARS != -1 || idxSecondaryARS != -1)) {
      if (idxARS != -1) {
        AirSystem ars = Structs.GetARS(idxARS);
        if (ars.CanNTD()) {
          arsSetDehum = (short) (ars.GetSetDehum() * 10);
          arsCanDehum = true;
        }
      }
      if (idxSecondaryARS != -1) {
        AirSystem secondaryArs = Structs.GetARS(idxSecondaryARS);
        if (secondaryArs.CanNTD()) {
          // !arsCanDehum lets the secondary value win outright when the primary could not
          // dehumidify, so the starting 100 never becomes the result.
          arsSetDehum = !arsCanDehum || (short) (secondaryArs.GetSetDehum() * 10) < arsSetDehum
                  ? (short) (secondaryArs.GetSetDehum() * 10) : arsSetDehum;
          arsCanDehum = true;
        }
      }
      if (arsCanDehum) {
        setDehum = arsSetDehum;
      }
    }
    if (es && IsES()) {
      setDehum += mcu.GetDiffHumES();
    }
    return setDehum;
  }

  short GetSetDehumDP_FNC(boolean es) {
    MessanaControlUnit mcu = Structs.GetMCU();
    short setDP = GetShort((byte) 1, (short) 12);
    if (es && IsES()) {
      setDP += mcu.GetDiffTempES();
    }
    return setDP;
  }

  /**
   * Dew point variant: the lower value among the AirSystems able to dehumidify, starting from
   * twice GetDPMax, so with no capable AirSystem the result is that bound; ES raises it.
   */
  short GetSetDehumDP(boolean es) {
    MessanaControlUnit mcu = Structs.GetMCU();
    short setDP = GetShort((byte) 1, (short) 12);
    short arsSetDP = (short) (Structs.GetMCU().GetDPMax() * 2);
    if (!mcu.IsSpDehumZ()) {
      short idxARS = GetIdxARS();
      short idxSecondaryARS = GetSecondaryIdxARS();
      if (idxARS != -1) {
        AirSystem ars = Structs.GetARS(idxARS);
        if (ars.CanNTD()) {
          arsSetDP = ars.GetSetDehumDP();
        }
      }
      if (idxSecondaryARS != -1) {
        AirSystem secondaryArs = Structs.GetARS(idxSecondaryARS);
        if (secondaryArs.CanNTD()) {
          arsSetDP = secondaryArs.GetSetDehumDP() < arsSetDP ? secondaryArs.GetSetDehumDP() : arsSetDP;
        }
      }
      setDP = arsSetDP;
    }
    if (es && IsES()) {
      setDP += mcu.GetDiffTempES();
    }
    return setDP;
  }

  /**
   * The result comes only from the given AirSystem's extraction dew point; with index -1 it is
   * twice GetDPMax.
   */
  short GetSetAirExtractionDPByARS(short idxARS) {
    Structs.GetMCU();
    short setDP = GetShort((byte) 1, (short) 12);
    short arsSetDP = (short) (Structs.GetMCU().GetDPMax() * 2);
    if (idxARS != -1) {
      AirSystem ars = Structs.GetARS(idxARS);
      arsSetDP = ars.GetSetAirExtractionDP();
    }
    setDP = arsSetDP;
    return setDP;
  }

  /**
   * The result comes only from the given AirSystem's extraction setpoint times 10; with index -1
   * it is 100.
   */
  short GetSetAirExtractionByARS(short idxARS) {
    Structs.GetMCU();
    short setDehum = (short) (GetByte((byte) 1, (short) 11) * 10);
    short arsSetDehum = 100;
    if (idxARS != -1) {
      AirSystem ars = Structs.GetARS(idxARS);
      arsSetDehum = (short) (ars.GetSetAirExtraction() * 10);
    }
    setDehum = arsSetDehum;
    return setDehum;
  }

  boolean CanInteg(byte seasonExe) {
    return Structs.GetFCUs().CanInteg(idx, seasonExe);
  }

  boolean IsRadantHC() {
    return Structs.GetZONs().IsRadiantHC(idx);
  }

  private byte GetErrModbus() {
    return GetByte((byte) 4, (short) 1);
  }

  public byte GetAlarmLevel() {
    return (byte) GetFlag((byte) 9);
  }

  boolean IsCeiling() {
    return Structs.GetZONs().Exist(idx, true);
  }

  boolean IsFloor() {
    return Structs.GetZONs().Exist(idx, false);
  }

  /**
   * Reads a position of the array serializeFlagsToLegacyArray writes; GetAlarmLevel reads position
   * 9 of it.
   */
  short GetFlag(byte fPos) {
    return GetShortArray((byte) 3, (short) 10).GetValue(fPos);
  }

  boolean ExistFC() {
    return Structs.GetFCUs().ExistRelated(idx);
  }

  boolean ExistSHT() {
    boolean dumperExists = false;
    short idxDMP = GetIdxDMP();
    if (idxDMP >= 0) {
      Damper dmp = Structs.GetDMP(idxDMP);
      if (dmp != null) {
        dumperExists = true;
      }
    }
    return dumperExists;
  }

  boolean ExistFWA() {
    return Structs.GetFWAs().ExistRelated(idx);
  }

  // zone / hydronic system / group triple
  private class ZHG {
    /**
     * Indices compared field by field in ComputeIsHC.
     */
    public ZHG(short z, short h, short g) {
      zon = z;
      hys = h;
      grp = g;
    }

    public short zon;
    public short hys;
    public short grp;
  }

  /**
   * Determina se lo spazio puo' fare sia caldo sia freddo, in base alle funzioni termiche delle
   * zone associate (con i relativi impianti idronici e gruppi) e dei fan coil.
   */
  void ComputeIsHC() {
    // Decides whether the room can both heat and cool, stored where IsHC reads it. Fan coils set H
    // and C from their state-independent functions. Zone type 1 goes to the H list, 2 to the C
    // list, 3 to both. Heating zones plus cooling fan coils, or cooling zones plus heating fan
    // coils, give true; a side with neither zones nor fan coils gives false; a heating and a
    // cooling zone differing in zone, hydronic system and group give true; H and C together give
    // true.
    Structs.GetZONs().TermalFunctArrayAvail(idx);
    Zones allZons = Structs.GetZONs();
    List<Zone> rmsZones = new ArrayList<>();
    for (short idxZON = 0; idxZON < allZons.Count(); idxZON++) {
      // collect all the zones belonging to this space
      Zone zon = (Zone) allZons.Get(idxZON);
      if (zon.GetIdxRMS() == idx) {
        rmsZones.add(zon);
      }
    }

    List<ZHG> zhgH = new ArrayList<>();
    List<ZHG> zhgC = new ArrayList<>();

    boolean H = false;
    boolean C = false;

    // The FNC don't depend on state of RMS
    byte fncHC_NoState = Structs.GetFCUs().TermalFunctAvail_StateIndependent(idx);
    // Example: one cooling zone and heating-only fan coils, with no zone stopping the scan, give
    // true through the cooling-zones-plus-H rule.
    H = (fncHC_NoState & 1) == 1;
    C = (fncHC_NoState & 2) == 2;

    boolean isHC = false;

    for (short i = 0; i < rmsZones.size(); i++) {
      Zone currentZone = rmsZones.get(i);
      HydronicSystem hys = rmsZones.get(i).GetHydronicSystem();
      short hysId = hys.idx;
      Group grp = hys.GetGroup();
      short grpId = grp.idx;
      // A zone whose hydronic system fails Is2P and belongs to the room's own group stops the
      // scan; later zones are not classified.
      if(!hys.Is2P() && grpId == GetGroup().idx) {
        isHC = false;
        break;
      }
      ZHG zhg = new ZHG(rmsZones.get(i).idx, hysId, grpId);
      if (currentZone.GetType() == 1) {
        zhgH.add(zhg);
      } else if (currentZone.GetType() == 2) {
        zhgC.add(zhg);
      } else if (currentZone.GetType() == 3) {
        zhgH.add(zhg);
        zhgC.add(zhg);
      }
    }

    // The two clearing rules come after the two setting rules, so a side with no zones and no fan
    // coil capability wins here; the pair loop and H && C below can still set the result again.
    if ((zhgC.size() > 0) && H) {
      isHC = true;
    }
    if ((zhgH.size() > 0) && C) {
      isHC = true;
    }
    if ((zhgC.size() == 0) && !C) {
      isHC = false;
    }
    if ((zhgH.size() == 0) && !H) {
      isHC = false;
    }
    for (short k = 0; k < zhgH.size(); k++) {
      for (short j = 0; j < zhgC.size(); j++) {
        if ((zhgH.get(k).zon != zhgC.get(j).zon)
                && (zhgH.get(k).hys != zhgC.get(j).hys)
                && (zhgH.get(k).grp != zhgC.get(j).grp)) {
          isHC = true;
        }
      }
    }
    isHC |= H && C;
    Set((byte) 3, (short) 18, isHC);
  }

  boolean IsHC() {
    return GetBoolean((byte) 3, (short) 18);
  }

  /**
   * Chooses how hrvOn is decided. Nothing is considered unless the room is on, its HRV setting is
   * on and a linked AirSystem or fan coil can run HRV. An IAQ sensor with air on uses the analog
   * strategy when any linked AirSystem has an analog ERV, else the CO2 hysteresis strategy, and
   * without both CO2 readings hrvOn becomes false. Other rooms follow the AirSystems' forced HRV.
   * Synchronized on the sensor.
   */
  private synchronized void LogicHRV() {
	  boolean notSecondary = false;
	  boolean secondary = true;
	  HrvStrategy hrvStrategy = null;

	  AirSystem ars = GetAirSystem(notSecondary);
	  AirSystem secondaryArs = GetAirSystem(secondary);

	  boolean canConsiderHrv =
	      IsOn() && IsHrvOn() && ((ars != null && ars.CanHRV(true)) ||
	          (secondaryArs != null && secondaryArs.CanHRV(true)) || Structs.GetFCUs().CanHRV(idx, true));

	  if(canConsiderHrv) {
		  if (IsIaqSensor() && IsAirOn()) {
			  /*
				* Analog HRV - not on board
				* --------------------------------------------------------------------
				* Workflow:
				* 1) Input CO2%, Set Low, Set Set-Point, Set High
				* 2) Linear relationship between CO2 and HRV percentage regulation.
				* -------------------------------------------------------------------- */
			  boolean useAnalogStrategy = (ars != null && ars.HasAnalogERV()) || (secondaryArs != null && secondaryArs.HasAnalogERV());

			  if(useAnalogStrategy) {
				  hrvStrategy = this.new AnalogHRV(ars, secondaryArs, idx);
			  } else {

				  /*
		    	* HRV on-board
	        * --------------------------------------------------------------------
	        * Workflow:
	        * 1) If CO2 value > CO2 Setpoint turn on HRV;
	        * 2) If CO2 value <= CO2 Setpoint - HYS turn off HRV;
	    		* -------------------------------------------------------------------- */

				  short currentCO2 = GetCO2();
				  short setpointCO2 = GetSetCO2();

				  if (currentCO2 != -32768 && setpointCO2 != -32768) {
					  hrvStrategy = this.new StandardHRV();
				  } else {
					  MRCLogger.logWithRateLimit(MessageFormat.format(
							  "RMS {0}: Cannot use StandardHRV strategy - CO2 data missing/invalid. CO2={1}, Set={2}",
							  idx, currentCO2, setpointCO2), idx, Level.WARNING);
					  hrvStrategy = null;
				  }
			  }

			  // *** Actuation of the selected HRV controller ***
			  if (hrvStrategy != null) {
				  try {
					  hrvOn = hrvStrategy.actuationStrategy();

					  MRCLogger.logWithRateLimit(
							  MessageFormat.format("RMS {0}: HRV strategy resulted in hrvOn={1}",
									  idx, hrvOn),
							  idx, Level.FINEST);

				  } catch (Exception e) {
					  // Any exception from a strategy is logged, clears hrvOn and writes speed 0,
					  // so the stored speed is reset too.
					  LOGGER.log(Level.SEVERE, "RMS " + idx + ": Error executing HRV strategy", e);
					  hrvOn = false;
					  Set((byte) 4, (short) 15, (byte) 0);
				  }
			  } else {
				  hrvOn = false;
			  }
		  } else { // HRV Manual: ON/OFF depends on the AirSystem forcing
			  // Manual mode: the forced HRV flag of either linked AirSystem decides.
			  hrvOn = IsForcedHRV();
		  }
	  } else {
		  hrvOn = false;
	  }
  }

  private byte GetTypeRT() {
    return GetByte((byte) 4, (short) 6);
  }

  /**
   * Room CO2 setpoint unless the MCU does not use per-zone IAQ setpoints; then the primary
   * AirSystem's value replaces it and the secondary one wins if lower. Example: primary 1000 and
   * secondary 900 give 900. AirSystems are used without a capability check.
   */
  private short GetSetCO2() {

	MessanaControlUnit mcu = Structs.GetMCU();
	short setCO2 = GetShort((byte) 1, (short) 15);

	if(!mcu.IsSpIaqZ()) {
		short idxARS = GetIdxARS();
		short idxSecondaryARS = GetSecondaryIdxARS();

		if (idxARS != -1) {
			AirSystem ars = Structs.GetARS(idxARS);
			setCO2 = ars.GetSetCO2();
		}

		if (idxSecondaryARS != -1) {
			AirSystem secondaryArs = Structs.GetARS(idxSecondaryARS);
			setCO2 = (secondaryArs.GetSetCO2() < setCO2 ? secondaryArs.GetSetCO2() : setCO2);
		}
	}
	return setCO2;
  }

  private short GetCO2() {
    return GetShort((byte) 3, (short) 6);
  }

  boolean HrvReq() {
    return hrvOn;
  }

  /**
   * Either GetTypeRT value 12 or GetType value 9 marks the room as an IAQ sensor.
   */
  boolean IsIaqSensor() {
    return (GetTypeRT() == 12 ||
            GetType() == 9);
  }

  boolean IsSchOn(byte season) {
    return GetBoolean((byte) 1, season == 0 ? (short) 16 : (short) 17);
  }

  private byte GetType() {
    return GetByte((byte) 0, (short) 1);
  }

  private boolean IsHrvOn() {
    return GetBoolean((byte) 1, (short) 18);
  }

  /**
   * Se i setpoint cambiano significativamente dal momento in cui la zona viene "toccata", dal
   * centralizzato o dal fronte, come visualizzato nel termostato possono risultare non in linea con
   * il range della macro zona.
   */
  private void NormalizeSetTemp() {
    // Clamps the stored heating and cooling targets into the MacroZone's per-season range and
    // writes back only those that changed. Minimum is applied before maximum, so if a range had
    // its minimum above its maximum, the maximum would win. The MacroZone must exist, as it is
    // dereferenced without a check.
    short idxMCZ = GetIdxMCZ();
    MacroZone mcz = Structs.GetMCZ(idxMCZ);

    short minH = mcz.GetMin((byte) 0);
    short maxH = mcz.GetMax((byte) 0);
    short minC = mcz.GetMin((byte) 1);
    short maxC = mcz.GetMax((byte) 1);

    short setH = GetTargetTemp((byte) 0);
    short setC = GetTargetTemp((byte) 1);

    boolean chH = false;
    boolean chC = false;

    if(setH < minH) {
      setH = minH;
      chH = true;
    }

    if(setC < minC) {
      setC = minC;
      chC = true;
    }

    if(setH > maxH) {
      setH = maxH;
      chH = true;
    }

    if(setC > maxC) {
      setC = maxC;
      chC = true;
    }

    if(chH) {
      Set((byte) 1, (short) 0, setH);
    }

    if(chC) {
      Set((byte) 1, (short) 1, setC);
    }
  }

  byte GetAFR() {
    return GetByte((byte) 3, (short) 12);
  }

  private boolean IsWFA() {
    return Structs.GetZONs().IsWFA(idx);
  }

  /**
   * Verifica massimo livello di UR.
   */
  private void HumLimitLogic() {
    // Latches the alarm when humidity or dew point exceeds its maximum and releases it when either
    // drops to its maximum minus hysteresis. Example: maximum 700, hysteresis 50: 710 sets it, 660
    // keeps it if the dew point also stays above its band, 650 releases it. With the limit
    // disabled the alarm is cleared. The result is published as well.
    if (IsHumLimit()) {
      short hum = GetHum();
      short dp = GetDewPoint();
      short humMax = Structs.GetMCU().GetHumMax();
      short dpMax = Structs.GetMCU().GetDPMax();

      if (hum > humMax || dp > dpMax) {
        humMaxAlarm = true;
      } else if (hum <= (humMax - Structs.GetMCU().GetHystHum()) ||
              dp <= (dpMax - Structs.GetMCU().GetHystTemp())) {
        humMaxAlarm = false;
      }
    } else {
      humMaxAlarm = false;
    }

    Set((byte) 3, (short) 14, humMaxAlarm);
  }

  boolean IsHumLimitExceeded() {
    return humMaxAlarm;
  }

  private boolean IsHumLimit() {
    AirTreatmentUnits atus = Structs.GetATUs();
    // The limit needs the room's setting, a humidifier among the AirTreatmentUnits and a recent
    // humidifier activation as ExistRecentHumOn reports for argument 12.
    return GetBoolean((byte) 2, (short) 9)
            && atus.ExistHumidifier()
            && atus.ExistRecentHumOn((byte) 12);
  }

  byte GetSeasonExe() {
    return GetGroup().GetSeasonExe();
  }

  boolean Is4To2() {
    return GetBoolean((byte) 0, (short) 14);
  }

  short GetIdxDMP() {
    return GetShort((byte) 0, (short) 4);
  }

  //////////////////////////////////////////////////////////////////////////////
  // AirExtraction
  //////////////////////////////////////////////////////////////////////////////

  /**
   * evalPresenceRequest
   * <p>
   * The request is active while a presence is detected, after the on delay and within the
   * maximum runtime of the related ATU, and for the off delay after the presence has ended.
   */
  boolean evalPresenceRequest(short idxATU) {
    // Presence branch: true from the on delay after presence began until the unit's maximum
    // runtime later. Absence branch: true for the off delay after presence ended. Example: on
    // delay 30 s and runtime 10 min: a person arriving at t gives true between t + 30 s and t + 10
    // min 30 s. Without a unit the runtime is 0 and the presence branch never holds.
    long now = Utils.Now();
    short timeout = 0;
    if (idxATU >= 0) {
      AirTreatmentUnit atu = Structs.GetATU(idxATU);
      if (atu != null) {
        timeout = atu.GetPresenceMaxRuntime();
      }
    }
    return (presence && (now > (presOnTS + Utils.SecToMs(GetPresenceOnDelay()))) &&
            (now < (presOnTS + Utils.SecToMs(GetPresenceOnDelay()) + Utils.MinToMs(timeout))))
            ||
            (!presence &&
                    (now < (presOffTS + Utils.SecToMs(GetPresenceOffDelay()))));
  }

  /*
     Air extraction request by humidity (or dew point) over the setpoint of the air system,
     limited to the maximum runtime of the related ATU.
   */
  boolean evalAirExtractionByHumidity(short idxARS, short idxATU) {
    // Humidity-driven extraction with one runtime window per episode. Inside the window opened by
    // LogicAirExtractionByHumidity the humidity result is returned; afterwards false is returned,
    // a pause starts, and once the pause has lasted another timeout the run stamp is cleared, so
    // the next over-threshold cycle opens a new window. Example with timeout 30 min: a rise at t
    // extracts until t + 30 min, then pauses 30 min. With no open window the test fails and false
    // is returned.
    final boolean on = IsOn() && IsSystemOn();
    final short hum = GetHum();
    final short dp = GetDewPoint();
    short timeout = 0;
    // The schedule is ignored: inRange is fixed true, so only on and the readings matter.
    final boolean inRange = true;
    long now = Utils.Now();

    boolean airExtractionRequest = LogicAirExtractionByHumidity(on, inRange, hum, dp, idxARS);
    AirTreatmentUnit atu = Structs.GetATU(idxATU);
    if (atu != null) {
      timeout = atu.GetHumiditySPMaxRuntime();
    }
    // within the maximum runtime the request follows the humidity logic
    if (now < (airExtractionByHumOnTS + Utils.MinToMs(timeout))) {
      return airExtractionRequest;
    }
    if (airExtractionByHumResetTS == 0) {
      airExtractionByHumResetTS = now;
    }
    // after a further timeout the runtime window can start again
    if (now > (airExtractionByHumResetTS + Utils.MinToMs(timeout))) {
      airExtractionByHumOnTS = 0;
    }
    return false;

  }

  /**
   * Chooses the air extraction source from the AirTreatmentUnit's control mode. Mode 1, or mode 0
   * with extraction capability, uses presence. Mode 2 with capability uses the related AirSystem's
   * enabled modes: humidity first, then presence, which overrides eaeReq when both are enabled. In
   * mode 2 without a related AirSystem or with its extraction parameter off, eaeReq keeps its
   * previous value.
   */
  private void EaeLogic() {
    short idxATU = GetIdxATU();
    if (idxATU != -1) {
      AirTreatmentUnit atu = Structs.GetATU(idxATU);

      if ((atu.CanEAE() && (atu.GetCtrl() == 0)) ||
              (atu.GetCtrl() == 1)) {
        eaeReq = evalPresenceRequest(idxATU);
      } else if (atu.CanEAE() && atu.GetCtrl() == 2) {
        AirSystem ars = Structs.GetATUs().GetRelatedARS(atu.idx);
        if (ars != null && ars.IsParAirExtractionOn()){
        short idxARS = ars.idx;
          if(ars.IsEnabledHumiditySPAirExtractionMode()){
            eaeReq = evalAirExtractionByHumidity(idxARS, idxATU);
            eaeReqByHumidity = eaeReq;
          }
          if(ars.IsEnabledPresenceAirExtractionMode()){
            eaeReq = evalPresenceRequest(atu.idx);
          }
        }
      } else {
        eaeReq = false;
      }
    } else {
      eaeReq = false;
    }
  }

  private int GetPresenceOnDelay() {
    return GetShort((byte) 2, (short) 10);
  }

  private int GetPresenceOffDelay() {
    return GetShort((byte) 2, (short) 11);
  }

  public boolean GetEaeReq() {
    return eaeReq;
  }

  public boolean GetEaeReqByHumidity() {
    return eaeReqByHumidity;
  }

  /**
   * returns the RMS weight in the damper system
   */
  short GetDmpWeight() {
    short idxDMP = GetIdxDMP();
    short w = 0;
    if (idxDMP != -1) {
      w = Structs.GetDMP(idxDMP).GetWeight();
    }
    return w;
  }

  boolean IsForcedHRV() {
    // This and the next two forced-state checks OR the flag of whichever linked AirSystems are
    // set; an index of -1 is skipped.
    short idxARS = GetIdxARS();
    short idxSecondaryARS = GetSecondaryIdxARS();
    boolean retVal = false;

    if (idxARS != -1) {
      retVal = Structs.GetARS(idxARS).IsForcedHRV();
    }

    if (idxSecondaryARS != -1) {
      retVal = retVal || Structs.GetARS(idxSecondaryARS).IsForcedHRV();
    }
    return retVal;
  }

  boolean IsForcedHum() {
    short idxARS = GetIdxARS();
    short idxSecondaryARS = GetSecondaryIdxARS();

    boolean retVal = false;

    if (idxARS != -1) {
      retVal = Structs.GetARS(idxARS).IsForcedHum();
    }

    if (idxSecondaryARS != -1) {
      retVal = retVal || Structs.GetARS(idxSecondaryARS).IsForcedHum();
    }

    return retVal;
  }

  boolean IsForcedNTD() {
    short idxARS = GetIdxARS();
    short idxSecondaryARS = GetSecondaryIdxARS();
    boolean retVal = false;

    if (idxARS != -1) {
      retVal = Structs.GetARS(idxARS).IsForcedNTD();
    }

    if (idxSecondaryARS != -1) {
      retVal = retVal || Structs.GetARS(idxSecondaryARS).IsForcedNTD();
    }

    return retVal;
  }

  private boolean IsForcedCI() {
    // ORs the integration request of the linked AirSystems.
    short idxARS = GetIdxARS();
    short idxSecondaryARS = GetSecondaryIdxARS();
    boolean retVal = false;

    if (idxARS != -1) {
      retVal = Structs.GetARS(idxARS).IsIntegReq();
    }

    if (idxSecondaryARS != -1) {
      retVal = retVal || Structs.GetARS(idxSecondaryARS).IsIntegReq();
    }

    return retVal;
  }

  void SetState(short state) {
    Set((byte) 1, (short) 2, state);
  }

  /** **********************
   * DEHUM/HUM
   ********************** */
  private void LogicDehumHum(boolean on, boolean inRange) {
    // Order: gate, capability, dehumidification, then humidification. Any gate failure clears all
    // three requests. Dehumidification needs the room's setting and at least one capable source;
    // an AirSystem with GetNtdMode 4 limits it to cooling-granted cycles unless fan coils can
    // dehumidify, and inhibitDehum from LogicTemp blocks it. Humidification runs only when no
    // dehumidification is active and an AirSystem can humidify.
    Group grp = GetGroup();

    short hum = GetHum();
    short dp = GetDewPoint();

    boolean ParNtdOn = IsNtdOn();

    if (!on // RMS OFF
            || grp.IsOnSeasonChange()
            || (grp.GetSeasonExe() == -2)
            || Structs.GetMCU().IsGeneralAlarm()
            || (hum == -32768)) {

      humOn = false;
      ntdOn = false;
      ntdOn_FNC = false;
      return;
    }

    boolean notSecondary = false;
    boolean secondary = true;

    boolean canNtdPrimary = false;
    boolean canNtd = false;
    boolean canNtdSecondary = false;
    boolean canNtdFNC = false;
    boolean canHumPrimary = false;
    boolean canHumSecondary = false;

    AirSystem ars = GetAirSystem(notSecondary);
    AirSystem secondaryArs = GetAirSystem(secondary);
    FanCoils fcus = Structs.GetFCUs();

    if (ars != null) {
      if (ars.CanNTD() && ars.IsNtdActive()) {
        canNtdPrimary = true;
      }

      if (ars.CanHum() && ars.IsHumActive()) {
        canHumPrimary = true;
      }
    }

    if (secondaryArs != null) {
      if (secondaryArs.CanNTD() && secondaryArs.IsNtdActive()) {
        canNtdSecondary = true;
      }

      if (secondaryArs.CanHum() && secondaryArs.IsHumActive()) {
        canHumSecondary = true;
      }
    }

    if (fcus.CanNTD(idx, true)) {
      canNtdFNC = true;
    }

    if (!ParNtdOn || (!canNtdPrimary && !canNtdSecondary && !canNtdFNC)) {
      ntdOn = false;
      ntdOn_FNC = false;
    } else {
      boolean evaluateHum = true;

      if (ars != null) {
        // GetNtdMode 4 on a capable AirSystem allows dehumidification only while cooling is
        // granted.
        if (canNtdPrimary && (ars.GetNtdMode() == 4)) {
          if ((thermOn & 2) != 2) {
            evaluateHum = false;
          }
        }
      }

      if (secondaryArs != null) {
        if (canNtdSecondary && (secondaryArs.GetNtdMode() == 4)) {
          if ((thermOn & 2) != 2) {
            evaluateHum = false;
          }
        }
      }

      // Fan coil capability lifts that restriction.
      evaluateHum |= canNtdFNC;

      if (evaluateHum && !inhibitDehum) {
        LogicNTD(on, inRange, hum, dp, canNtdFNC);
      } else {
        ntdOn = false;
        ntdOn_FNC = false;
      }
    }

    if (ntdOn || ntdOn_FNC || !canHumPrimary && !canHumSecondary) {
      humOn = false;
    } else {
      LogicHum(on, inRange, hum, dp);
    }
  }

  /**
   * Hysteresis: dehumidification turns on above the setpoint and off below setpoint minus
   * hysteresis, keeping its state in between. Example with RH mode off: setpoint 600, hysteresis
   * 50: 610 turns it on, 560 keeps it, 540 turns it off. The setpoints include the ES shift.
   * Outside the schedule or when off, both requests clear.
   */
  private void LogicNTD(boolean on, boolean inRange, short hum, short dp, boolean canNtdFNC) {
    short hystT;
    short hystH;
    if (on && inRange) {
      MessanaControlUnit mcu = Structs.GetMCU();

      if (mcu.GetRhMode()) {
        hystT = mcu.GetHystTemp(); // isteresi
        short dpT = GetSetDehumDP(true);
        final short dpT_FNC = GetSetDehumDP_FNC(true);

        // On the first cycle after a change of on, inRange or setpoint the band is 0, so the
        // request follows the setpoint alone.
        if (((inRange != prevInRange)
                || (on != prevOn)
                || (dpT != prevDpDehumT))) {
          // Not in mode, use only one hyst
          hystT = 0;
        }

        if (dp > dpT) {
          ntdOn = true;
        } else if (dp < (dpT - hystT)) {
          ntdOn = false;
        }

        prevDpDehumT = dpT;

        if (canNtdFNC) {
          if (((inRange != prevInRange)
                  || (on != prevOn)
                  || (dpT_FNC != prevDpDehumT_FNC))) {
            //  Not in mode, use only one hyst
            hystT = 0;
          }
          if (dp > dpT_FNC) {
            ntdOn_FNC = true;
          } else if (dp < (dpT_FNC - hystT)) {
            ntdOn_FNC = false;
          }
          prevDpDehumT_FNC = dpT_FNC;
        }

      } else {
        // hystH is in percentage
        hystH = mcu.GetHystHum(); // isteresi in punti percentuali
        short dehumT = GetSetDehum(true);
        final short dehumT_FNC = GetSetDehum_FNC(true);

        if (((inRange != prevInRange)
                || (on != prevOn)
                || (dehumT != prevDehumT))) {
          // Not in mode, use only one hysH
          hystH = 0;
        }

        if (hum > dehumT) {
          ntdOn = true;
        } else if (hum < (dehumT - hystH)) {
          ntdOn = false;
        }

        prevDehumT = dehumT;

        if (canNtdFNC) {
          if (((inRange != prevInRange)
                  || (on != prevOn)
                  || (dehumT_FNC != prevDehumT_FNC))) {
            // Not in mode, use only one hysH
            hystH = 0;
          }

          if (hum > dehumT_FNC) {
            ntdOn_FNC = true;
          } else if (hum < (dehumT_FNC - hystH)) {
            ntdOn_FNC = false;
          }
          prevDehumT_FNC = dehumT_FNC;
        }
      }

    } else {
      // Only prevDehumT is reset here, which makes the next cycle with RH mode off drop the band.
      ntdOn = false;
      ntdOn_FNC = false;

      // reset so that the hysteresis is not applied at the next activation
      prevDehumT = -32768;

    }
  }

  /**
   * Like LogicNTD, but returns a fresh result instead of keeping state: inside the hysteresis band
   * it returns false while the run stamp stays set. Crossing above the setpoint stamps the run
   * start once and clears the pause stamp; falling below the band clears the run stamp and records
   * the off time.
   */
  private boolean LogicAirExtractionByHumidity(boolean on, boolean inRange, short hum, short dp, short idxARS) {
    short hystT;
    short hystH;
    boolean airExtraction = false;
    if (on && inRange) {
      MessanaControlUnit mcu = Structs.GetMCU();
      long now = Utils.Now();
      if (mcu.GetRhMode()) {
        hystT = mcu.GetHystTemp(); // isteresi
        short dpT = GetSetAirExtractionDPByARS(idxARS);

        if (((inRange != prevInRange)
                || (on != prevOn)
                || (dpT != prevDpDehumAirExtractionT))) {
          // Not in mode, use only one hyst
          hystT = 0;
        }

        // A missing dew point never triggers extraction; the humidity branch below has the same
        // guard.
        if (dp > dpT && dp != -32768) {
          if (airExtractionByHumOnTS == 0) {
            airExtractionByHumOnTS = now;
            airExtractionByHumResetTS = 0;
          }
          airExtraction = true;
        } else if (dp < (dpT - hystT)) {
          airExtractionByHumOffTS = now;
          airExtractionByHumOnTS = 0;
          airExtraction = false;
        }

        prevDpDehumAirExtractionT = dpT;

      } else {
        // hystH is in percentage
        hystH = mcu.GetHystHum(); // isteresi in punti percentuali
        short dehumT = GetSetAirExtractionByARS(idxARS);

        if (((inRange != prevInRange)
                || (on != prevOn)
                || (dehumT != prevDehumAirExtractionT))) {
          // Not in mode, use only one hysH
          hystH = 0;
        }

        if (hum > dehumT && hum != -32768) {
          if (airExtractionByHumOnTS == 0) {
            airExtractionByHumOnTS = now;
            airExtractionByHumResetTS = 0;
          }
          airExtraction = true;
        } else if (hum < (dehumT - hystH)) {
          airExtractionByHumOffTS = now;
          airExtractionByHumOnTS = 0;
          airExtraction = false;
        }
        prevDehumAirExtractionT = dehumT;
      }

    } else {
      airExtraction = false;

      // reset so that the hysteresis is not applied at the next activation
      prevDehumAirExtractionT = -32768;

    }
    return airExtraction;
  }

  /**
   * Mirror of LogicNTD: humidification turns on below the setpoint and off above setpoint plus
   * hysteresis. Example: setpoint 400, hysteresis 50: 390 turns it on, 430 keeps it, 460 turns it
   * off. Setpoints include the ES shift.
   */
  private void LogicHum(boolean on, boolean inRange, short hum, short dp) {
    short hystT;
    short hystH;
    if (on && inRange) {
      MessanaControlUnit mcu = Structs.GetMCU();

      if (mcu.GetRhMode()) {
        // Utilizzo del punto di rugiada
        hystT = mcu.GetHystTemp(); // isteresi
        short humDpT = GetSetHumDP(true);

        if (((inRange != prevInRange)
                || (on != prevOn)
                || (humDpT != prevDpHumT))) {
          // Not in mode, use only one hyst
          hystT = 0;
        }

        if (dp < humDpT) {
          humOn = true;
        } else if (dp > (humDpT + hystT)) {
          humOn = false;
        }

        prevDpHumT = humDpT;
      } else {
        // Utilizzo dell'umidità
        // hystH is in percentage
        hystH = mcu.GetHystHum(); // isteresi in punti percentuali
        short humT = GetSetHum(true);

        if (((inRange != prevInRange)
                || (on != prevOn)
                || (humT != prevHumT))) {
          // Not in mode, use only one hysH
          hystH = 0;
        }

        if (hum < humT) {
          humOn = true;
        } else if (hum > (humT + hystH)) {
          humOn = false;
        }

        prevHumT = humT;
      }

    } else {
      humOn = false;

      // reset so that the hysteresis is not applied at the next activation
      prevHumT = -32768;

    }
  }

  /**
   * Trova il sistema idronico della prima zona associata al termostato.
   */
  HydronicSystem GetHysOfFirstZoneOfRMS() {
    // null when there are no zones or none is linked to the room.
    Zones zons = Structs.GetZONs();
    HydronicSystem hys = null;

    if (zons != null) {
      Zone zone = zons.FirstZoneFromRMS(this.idx);
      if (zone != null) {
        short zoneIdx = zone.idx;
        hys = zons.FirstZoneFromRMS(this.idx).GetHydronicSystem();
        short idx = hys.idx;
      }
    }
    return hys;
  }

  /**
   * Return true if exist a related ungrouped FAN with
   * Cooling Overload Mode False else
   */
  private boolean HasRelatedUngroupedFanCoilForOverloadCooling() {
    // Scans every fan coil index for one linked to the room, outside any group, with mode bit 128
    // set, the case the comment above names cooling overload.
    int count = Structs.GetFCUs().Count();
    for (short i = 0; i < count; i++) {
      FanCoil fnc = Structs.GetFNC(i);
      if (fnc != null) {
        if (fnc.IsLink2RMS(idx) && fnc.GetIdxGRP() == -1 && (Utils.TestBits(fnc.GetModeFC(),
            128))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Return true if exist a related ungrouped FAN with Heating Overload Mode
   * False else
   */
  private boolean HasRelatedUngroupedFanCoilForOverloadHeating() {
    // Same scan with bit 64, the heating overload case.
    int count = Structs.GetFCUs().Count();
    for (short i = 0; i < count; i++) {
      FanCoil fnc = Structs.GetFNC(i);
      if (fnc != null) {
        if (fnc.IsLink2RMS(idx) && fnc.GetIdxGRP() == -1 && (Utils.TestBits(fnc.GetModeFC(),
            64))) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Computes raw heating, cooling and integration requests for normal rooms. Anti-freeze runs
   * first and can keep the logic going while off; any blocking condition clears all requests.
   * Otherwise targets are chosen by override, group style and Is4P, integration capability is
   * gathered, and one of two request models runs: hysteresis with AAC differentials, or a comfort
   * range band. The chosen target becomes setTemp and CanTherm filters the requests into thermOn.
   */
  private void LogicTemp(boolean on, boolean inRange) {
    final Group grp = GetGroup();
    final MacroZone mcz = GetMacroZone();
    final MessanaControlUnit mcu = Structs.GetMCU();
    final byte hcModeExe = GetSeasonExe(); // stagionalità in esecuzione
    final byte hcModeRef = GetSeasonRef(); // stagionalità in riferimento
    final short temp = GetTemp(); // Temperatura ponderata

    short hystT = mcu.GetHystTemp();
    final short afrTemp = mcz.GetAfrZnTemp();
    short ttH = -32768;
    short ttC = -32768;
    final byte userSeason = grp.GetSeasonPar();
    short diffO = 0; // temperatura flottante - CR
    short diffU = 0; // temperatura flottante - CR

    FanCoils fncs = Structs.GetFCUs();
    boolean fncRelReqH = fncs.ExistRelatedWithThermalRequestHeating(idx);
    boolean fncRelReqC = fncs.ExistRelatedWithThermalRequestCooling(idx);
    boolean fncRelH = fncs.ExistRelatedCanThermH(idx);
    boolean fncRelC = fncs.ExistRelatedCanThermC(idx);

    // Cleared each call so the inhibits reflect only this cycle's decisions.
    inhibitDehum = false;
    inhibitHum = false;

    // OVERRIDE della schedulazione
    if(spo)
      on = true;

    // Runs before the gate so afReq can keep an off room running, with ttH set to the anti-freeze
    // temperature.
    LogicAntiFreeze(temp, afrTemp, hystT);

    // Any of these clears all requests and leaves ttH and ttC at -32768, so in the non-dual styles
    // setTemp becomes -32768 too. A room without related zones, fan coils or AirTreatmentUnits
    // never requests.
    if ((!on && !afReq)
            || mcu.IsGeneralAlarm()
            || grp.IsOnSeasonChange()
            || (hcModeExe == -2)
            || (temp == -32768)
            || IsWindowOpen()
            || (!Structs.GetZONs().ExistRelated(idx)
            && !Structs.GetFCUs().ExistRelated(idx)
            && !Structs.GetATUs().ExistRelated(idx))) {

      heatingReq = false;
      coolingReq = false;

      cihReq = false;
      cicReq = false;

    } else {
      short idxARS = GetIdxARS();
      short idxSecondaryARS = GetSecondaryIdxARS();
      byte integEnab = GetIntegEnab();
      short diffIntegOn = GetDiffIntegOn(); // diff temperatura di attivazione integrazione
      short diffIntegOff = GetDiffIntegOff(); // diff temperatura di spegnimento integrazione
      short diffOn = 0; // diff temperatura di attivazione
      short diffOff = 0; // diff temperatura di spegnimento
      final boolean isActive = ThermActive(new StandardInRangeStrategy(this)) && !sbOn;
      byte canInteg = CanIntegFC();
      Zones zons = Structs.GetZONs();
      byte zoneThermalFunctions = 0;

      // Se il termostato non deve fare mai una certa attuazione ==> spengo
      if (zons != null) {
        zoneThermalFunctions = zons.TermalFunctAvail(idx);
      }
      // Integration bits the zones and fan coils can never use are removed permanently from the
      // stored setting. Example: setting 3, zones that only cool and no fan coil that heats: 3 & 2
      // = 2 is written.
      if (((zoneThermalFunctions & 1) == 0)
              && ((byte) (integEnab & 2) != integEnab)
              && !fncRelH) {
        SetIntegEnab((byte) (integEnab & 2));
      }
      if (((zoneThermalFunctions & 2) == 0)
              && ((byte) (integEnab & 1) != integEnab)
              && !fncRelC) {
        SetIntegEnab((byte) (integEnab & 1));
      }

      if (afReq) {
        ttH = afrTemp;
      } else {
      	// The first path takes rooms for which Is4P is false under the plain styles, or under auto
      	// change-of-season styles when the room can heat and cool; Is4P rooms and auto styles
      	// without change of season take the second path.
      	if(!Is4P() && (!grp.IsAutoModeChangeOfSeasonWithDeadbandStyle() || IsHC()) &&
     		    (!grp.IsAutoModeChangeOfSeasonWithDualSetPointStyle() || IsHC()) &&
     		     !grp.IsAutoModeWithoutChangeOfSeasonWithDeadbandStyle() &&
     		     !grp.IsAutoModeWithoutChangeOfSeasonWithDualSetPointStyle()) {
          // An override here fixes the executing season's target and offsets the other: heating
          // with override 210 and DiffSP_H 20 gives 210 and 230.
          if (spo) {
            short tt = GetSpoTargetTemp();
            if (hcModeExe == 0) {
              ttH = tt;
              ttC = (short) (tt + GetDiffSP_H());
            } else {
              ttH = (short) (tt - GetDiffSP_C());
              ttC = tt;
            }
          } else {
            if (grp.IsAutoModeWithSetPointDifferentialStyle() || grp.IsManualMode() ||
                    grp.IsScOnSchedule()) {
              ttH = GetTargetTemp((byte) 0, hcModeRef, hcModeExe);
              ttC = GetTargetTemp((byte) 1, hcModeRef, hcModeExe);
            }
            // The deadband style reads the cooling target with reference season 0 and executing
            // season 1, so both targets start from the heating setpoint and GetTargetTemp adds no
            // opposite-season offset.
            if (grp.IsAutoModeWithDeadbandStyle()) {
              ttH = GetTargetTemp((byte) 0, hcModeRef, hcModeExe);
              ttC = GetTargetTemp((byte) 1, (byte) 0,
                      (byte) 1);
              diffO = grp.GetDiffOverCR();

            } else if (grp.IsAutoModeWithDualSetPointStyle()) {
              ttH = GetTargetTemp((byte) 0, hcModeRef,
                      hcModeExe);
              ttC = GetTargetTemp((byte) 1, (byte) 1,
                      (byte) 1);
              diffO = grp.GetDiffOverCR();
            }
          }
        } else {
          // Second path: an override centres a band on the override setpoint using the comfort
          // range differentials, or, for the dual style, uses each season's override only while it
          // is active. Example: override 220 with differentials 10 and 10 gives 210 and 230.
          if (spo) {
            if (grp.IsAutoModeWithDeadbandStyle() || grp.IsManualMode() ||
                    grp.IsScOnSchedule()) {
              short tt = GetSpoTargetTemp();
              ttC = (short) (tt + grp.GetDiffOverCR());
              ttH = (short) (tt - grp.GetDiffUnderCR());
            }

            if (grp.IsAutoModeWithDualSetPointStyle()) {
              if (spoH == true) {
                ttH = GetSpoTargetTempH();
              } else {
                ttH = GetTargetTemp((byte) 0,
                        (byte) 0, (byte) 0);
              }
              if (spoC == true) {
                ttC = GetSpoTargetTempC();
              } else {
                ttC = GetTargetTemp((byte) 1,
                        (byte) 1, (byte) 1);
              }
            }
          } else {
            if (grp.IsAutoModeWithDeadbandStyle() || grp.IsManualMode() ||
                    grp.IsScOnSchedule()) {
              ttH = GetTargetTemp((byte) 0, (byte) 0,
                      (byte) 0);
              ttC = GetTargetTemp((byte) 1, (byte) 0,
                      (byte) 1);
            } else if (grp.IsAutoModeWithDualSetPointStyle()) {
              ttH = GetTargetTemp((byte) 0, (byte) 0,
                      (byte) 0);
              ttC = GetTargetTemp((byte) 1, (byte) 1,
                      (byte) 1);
            }
          }
        }
      }

      // Integration becomes available when an AirSystem enables it, or during an override when it
      // only enables it by parameter; bits are ORed into the fan coils' capability.
      if (idxARS >= 0) {
        AirSystem ars = Structs.GetARS(idxARS);
        if (ars != null) {
          if (ars.GetIntegEnab()) {
            canInteg |= ars.IsIntegAvailable();
          } else if (ars.GetOnlyParIntegEnab() && spo){
          	canInteg |= ars.IsIntegAvailable();
          }
        }
      }

      if (idxSecondaryARS >= 0) {
        AirSystem secondaryArs = Structs.GetARS(idxSecondaryARS);
        if (secondaryArs != null) {
          if (secondaryArs.GetIntegEnab()) {
            canInteg |= secondaryArs.IsIntegAvailable();
          } else if (secondaryArs.GetOnlyParIntegEnab() && spo) {
            canInteg |= secondaryArs.IsIntegAvailable();
          }
        }
      }

      // Hysteresis model, used unless comfort range is on or the group uses the deadband style.
      if (!grp.IsComfortRangeOn() && !grp.IsAutoModeWithDeadbandStyle()) {
        // AAC event in progress with a heating or cooling user season
        final boolean onAAC = grp.IsOnAAC()
                && ((grp.GetSeasonPar() == 0)
                || (grp.GetSeasonPar() == 1));

        boolean hasUngroupedFancoilForCooling = HasRelatedUngroupedFanCoilForOverloadCooling();
        boolean hasUngroupedFancoilForHeating = HasRelatedUngroupedFanCoilForOverloadHeating();

        // Band dropped for one cycle after a change of on, inRange or either target.
        if (on != prevOn
                || inRange != prevInRange
                || ttH != prevTTH
                || ttC != prevTTC) {
          // Not in mode, use only one hyst
          hystT = 0;
        }

        // During AAC the group's differentials apply; the dual style uses no activation
        // differential; diffOff stays 0 outside AAC.
        if (onAAC) {
          diffOn = grp.GetAacDiffOn(hcModeRef); // isteresi
          diffOff = grp.GetAacDiffOff(); // isteresi
        } else if (!grp.IsAutoModeWithDualSetPointStyle()) {
          diffOn = hystT; // isteresi
        } else {
          diffOn = 0;
        }

        // Cooling starts above ttC + diffOn and stops below ttC + diffOff. Example: ttC 240,
        // hysteresis 5, no AAC: 246 starts cooling, 240 and above keep it, 239 stops it. During
        // AAC only an executing cooling season may cool.
        if ((ttC != -32768) && (temp > (ttC + diffOn))) {
          coolingReq = ((!onAAC) || (onAAC && hcModeExe == 1));

          heatingReq = false;

          // A user season that is neither cooling nor -1 blocks cooling in the simple styles
          // unless an ungrouped overload fan coil can cool; the block also inhibits
          // dehumidification.
          if ((userSeason != 1)
                  && (userSeason != -1)
                  && !onAAC
                  && !grp.IsAutoModeWithSetPointDifferentialStyle()
                  && !grp.IsAutoModeWithDualSetPointStyle()
                  && !hasUngroupedFancoilForCooling
          ) {
            // Not possible cooling
            coolingReq = false;
            inhibitDehum = true;
          }

          // User season -1 with heating executing blocks cooling as well.
          if (userSeason == -1 && hcModeExe != 1) {
            // Auto is off and another season is possible
            coolingReq = false;
            inhibitDehum = true;
          }
        } else if ((ttC == -32768) || (temp < (ttC + diffOff))) { // On-Off
          coolingReq = false;
        }

        // Evaluated after cooling, so a heating start cancels a cooling request set in the same
        // cycle.
        if ((ttH != -32768) && (temp < (ttH - diffOn))) {
          heatingReq = ((!onAAC) || (onAAC && hcModeExe == 0));

          coolingReq = false;

          if ((userSeason != 0)
                  && (userSeason != -1)
                  && !onAAC
                  && !grp.IsAutoModeWithSetPointDifferentialStyle()
                  && !grp.IsAutoModeWithDualSetPointStyle()
                  && !hasUngroupedFancoilForHeating) {
            // Not possible heating
            heatingReq = false;
            inhibitHum = true;
          }

          if (userSeason == -1 && (hcModeExe != 0)) {
            // Auto is off and another season is possible
            heatingReq = false;
            inhibitHum = true;
          }
        } else if ((ttH == -32768) || (temp > (ttH - diffOff))) { // On-Off
          heatingReq = false;
        }

        // Integration only while the room is active and not in setback. Each side needs the room's
        // enable bit, a zone function or fan coil request on that side and the collected
        // capability bit. Example cooling: ttC 240, integration on 20 and off 10: it starts above
        // 260 while cooling and stops below 250.
        if (isActive) {
          boolean canIntegH =
              TestBits(integEnab, 1) &&
              (((zoneThermalFunctions & 1) != 0) ||
                  fncRelReqH) &&
              TestBits(canInteg, 1);
          boolean canIntegC =
              TestBits(integEnab, 2) &&
              (((zoneThermalFunctions & 2) != 0) ||
                  fncRelReqC) &&
              TestBits(canInteg, 2);

          if (coolingReq && canIntegC &&
                  (ttC != -32768) &&
                  (temp > (ttC + diffIntegOn))) {
            cicReq = true;
          } else if (!canIntegC ||
                  (ttC == -32768) || (temp < (ttC + diffIntegOff))) {
            cicReq = false;
          }

          if (heatingReq && canIntegH &&
                  (ttH != -32768) && (temp < (ttH - diffIntegOn))) {
            cihReq = true;
          } else if (!canIntegH ||
                  (ttH == -32768) || (temp > (ttH - diffIntegOff))) {
            cihReq = false;
          }
        } else {
          cihReq = false;
          cicReq = false;
        }

      } else {
        // Comfort range
        if (ttH == ttC) {
          // Equal targets mean a single setpoint, so the group's over and under differentials
          // create the band.
          diffO = grp.GetDiffOverCR();
          diffU = grp.GetDiffUnderCR();
        }

        // ES widens the band: 200 and 240 with difference 10 become 190 and 250.
        if (IsES()) {
          ttH -= mcu.GetDiffTempES();
          ttC += mcu.GetDiffTempES();
        }

        if ((ttH == -32768) && (ttC == -32768)) {
          coolingReq = false;
          heatingReq = false;
          cihReq = false;
          cicReq = false;

        } else {
          // Outside the band the matching season requests, or either season when simultaneous
          // heating and cooling is allowed. Inside the band a request is only dropped once the
          // temperature is back past its own target.
          if (temp > (ttC + diffO) && (ttC != -32768)) {
            coolingReq = grp.GetSimultaneousHC() ? true : (hcModeExe == 1);
            heatingReq = false;
          } else if (temp < (ttH - diffU) && (ttH != -32768)) {
            coolingReq = false;
            heatingReq = grp.GetSimultaneousHC() ? true : (hcModeExe == 0);
          } else {
            if (temp < ttC) {
              coolingReq = false;
            }
            if (temp > ttH) {
              heatingReq = false;
            }
          }

          if (isActive) {
            boolean canIntegH =
                TestBits(integEnab, 1) &&
                (((zoneThermalFunctions & 1) != 0) ||
                    fncRelReqH) &&
                TestBits(canInteg, 1);
            boolean canIntegC =
                TestBits(integEnab, 2) &&
                (((zoneThermalFunctions & 2) != 0) ||
                    fncRelReqC) &&
                TestBits(canInteg, 2);

            // Integration starts beyond the band by diffIntegOn, clearing the other side when one
            // starts, and stops once within diffIntegOff of its target.
            if (canIntegC && coolingReq &&
                    (temp > (ttC + diffIntegOn + diffO))) {
              cicReq = true;
              cihReq = false;
            } else if (canIntegH && heatingReq &&
                    (temp < (ttH - diffIntegOn - diffU))) {
              cicReq = false;
              cihReq = true;
            } else {
              if (temp < (ttC + diffIntegOff) || !canIntegC) {
                cicReq = false;
              }

              if (temp > (ttH - diffIntegOff) || !canIntegH) {
                cihReq = false;
              }
            }
          } else {
            cihReq = false;
            cicReq = false;
          }
        }
      }

      // Saved only when the gate passed, so a blocked cycle keeps the older targets for the next
      // comparison.
      prevTTH = ttH;
      prevTTC = ttC;
    }

    // Non-dual styles take the executing season's target even while nothing is requested. The dual
    // style changes setTemp only when a request is active, cooling last, so it keeps the previous
    // value between requests. CanTherm then filters the requests into thermOn.
    if (!grp.IsAutoModeWithDualSetPointStyle()) {
      setTemp = ((hcModeExe == 0) ? ttH : ttC); // setpoint di riferimento
    } else if (grp.IsAutoModeWithDualSetPointStyle()) {
      if(heatingReq)
        setTemp = ttH;

      if(coolingReq)
        setTemp = ttC;
    }

    // Verifica che le richieste cadano su termici disponibili per la RMS
    thermOn = CanTherm((byte) ((heatingReq ? 1 : 0)
            | (coolingReq ? 2 : 0)));

    // Avoid using Fancoil humidity control with ducted fan coils while heating
    if(heatingReq) {
      // Only when heating and the installation has fan coils: ducted fan coils able to heat and
      // cool inhibit dehumidification, and the assignment replaces any earlier inhibitDehum, false
      // included.
      if(Structs.GetMCU().GetDsSize(HvacEntityType.FNC.getIndex()) > 0) {
        boolean fncRel_IsDucted = fncs.ExistRelatedDuctedFanCoilBetweenRMS(idx);
        boolean fncRel_BothHCModes = fncs.hasFanCoilWithFullPotentialCapabilities(idx);

        // Devono esistere fan coils ducted in relazione alla rms e caratterizzati dalle
        // capacità di poter fare sia caldo che freddo per poter interdire la deumidificazione
        inhibitDehum = fncRel_IsDucted && fncRel_BothHCModes;
      }
    }
  }

  /**
   * Anti-freeze hysteresis around the MacroZone temperature: on below afrTemp, off above afrTemp
   * plus hysteresis. Example with the band applied: afrTemp 50, hysteresis 5: 49 turns it on, 53
   * keeps it, 56 turns it off. A missing reading clears the request. The published state is 0
   * idle, 1 active, 2 after GetAfrTime minutes of continuous request.
   */
  private void LogicAntiFreeze(short temp, short afrTemp, short hystT) {
    boolean afe = Structs.GetZONs().IsEnabledAF(idx);
    long now = Utils.Now();
    byte afr = 0;

    // The band is dropped when anti-freeze was not enabled in the previous cycle or afrTemp
    // changed.
    if (temp != -32768) {
      if (!prevAF || (prevAfrTemp != afrTemp)) {
        // Not in mode, use only one hyst
        hystT = 0;
      }

      if (temp < afrTemp) {
        afReq = true;
      } else if (temp > (afrTemp + hystT)) {
        afReq = false;
      }
    } else {
      afReq = false;
    }

    // Keeping tsAFR at now while idle makes the timeout count from the first requesting cycle.
    if (!afReq) {
      tsAFR = now;
    }

    if (afReq) {
      // Se afReq il tempo di timeOut deve cominciare a contare
      afr = (byte) ((now > (tsAFR + Utils.MinToMs(GetAfrTime())) ? 2
              : 1));
    }

    // prevAF stores the zones' enable, not afReq.
    prevAF = afe;
    prevAfrTemp = afrTemp;

    Set((byte) 3, (short) 12, afr);
  }

  byte CanIntegFC() {
    return Structs.GetFCUs().CanInteg1(idx);
  }

  short GetDiffSP_H() {
    return GetFp16((byte) 1, (short) 32);
  }

  short GetDiffSP_C() {
    return GetFp16((byte) 1, (short) 33);
  }

  /**
   * Ritorna la temperatura di riferimento in base alla temperatura che si
   * deve ottenere (riscaldamento vs raffreddamento) hcMode: DEVE ESSERE SOLO HEAT o COOL!
   * hcModeRef: è la stagionalità in riferimento hcModeExe: è la stagionalità in esecuzione
   */
  short GetTargetTemp(byte hcMode, byte hcModeRef, byte hcModeExe) {
    // Base is the stored target of hcModeRef, not of hcMode; hcMode only picks the sign of the
    // setback and ES shifts and whether the opposite-season offset applies. Out of a type 0
    // schedule the target moves by the setback difference, or becomes -32768 without setback;
    // types 2 and 3 take the continuous schedule value. Example: heating target 200, ES 10, no
    // schedule: hcMode 0 gives 190 and hcMode 1 gives 210. An off room gives -32768.
    short tt = -32768;
    boolean isSB = false;
    Group grp = GetGroup();
    byte autoModeStyle = grp.GetAutoModeStyle();

    // An invalid or missing schedule clears the stored index, so later checks see -1.
    short schIdx = GetIdxSCH(hcModeRef);
    if (schIdx != -1) {
      Schedule sch = Structs.GetSCH(schIdx);
      if (sch != null) {
        if (sch.IsValid() == false) {
          ResetIdxSCH(hcModeRef);
        }
      } else {
        ResetIdxSCH(hcModeRef);
      }
    }

    if ((grp != null) && (!grp.IsOnSeasonChange() || (hcModeRef != -2)) && IsOn()) {
      MessanaControlUnit mcu = Structs.GetMCU();

      tt = GetTargetTemp(hcModeRef);

      if ((GetIdxSCH(hcModeRef) != -1) && IsSchOn(hcModeRef)) {
        final byte schedType = ScheduleType(hcModeRef);

        switch (schedType) {
          case 0:
            if (!IsInSchedule(hcModeRef)) {
              // Setback schedule out of range
              if (mcu.SetbackOn()) {
                tt += ((hcMode == 0) ? -1 : 1) * mcu.GetDiffSetback();
                isSB = true;
              } else {
                tt = -32768;
              }
            }
            break;

          case 2:
          case 3:
            tt = GetContinuousSchedule(hcModeRef);
            break;

          default:
            break;
        }
      }

      if (tt != -32768) {
        // The deadband style gets no ES shift here; LogicTemp widens its band instead.
        if (IsES() && !grp.IsAutoModeWithDeadbandStyle()) {
          tt += ((hcMode == 0) ? -1 : 1) * mcu.GetDiffTempES();
        }

        // The opposite-season offset is skipped in setback. A cooling target computed while
        // heating executes is raised by DiffSP_H, and a heating target while cooling executes
        // lowered by DiffSP_C, when IsHC or Is4P holds and the auto style is 1 or a matching fan
        // coil mode is present.
        if (!isSB) {

          // target of the opposite mode while the other season is executing
          if (hcMode == 1 &&
                  hcModeExe == 0 &&
                  (IsHC() || Is4P())
                  && ((autoModeStyle == 1) ||
                  isFNCWithElectricHeater() ||
                  isFNCWithOverloadCooling()
          )) {

            tt += GetDiffSP_H();

          } else if (hcMode == 0 &&
                  hcModeExe == 1 &&
                  (IsHC() || Is4P())
                  && ((autoModeStyle == 1) ||
                  isFNCWithElectricHeater() ||
                  isFNCWithOverloadHeating()
          )) {

            tt -= GetDiffSP_C();
          }
        }
      }
    }

    return tt;
  }

  boolean IsThermOnH() {
    return (thermOn & 1) != 0;
  }

  boolean IsThermOnC() {
    return (thermOn & 2) != 0;
  }

  boolean IsHeatingReq() {
    return heatingReq;
  }

  boolean IsCoolingReq() {
    return coolingReq;
  }

  private boolean Is4P() {
    // True when Zones.Is4p holds for the room and the room's group is the group of the first
    // zone's hydronic system; without a hydronic system the index stays -1.
    HydronicSystem hys = GetHysOfFirstZoneOfRMS();
    Group hysGrp = null;
    byte hysGrpSeasonExe = -1;
    short hysGrpIdx = -1;

    if (hys != null) {
      hysGrp = hys.GetGroup();
      hysGrpIdx = hysGrp.idx;

      if (hysGrp != null) {
        hysGrpSeasonExe = hysGrp.GetSeasonExe();
      }
    }

    return (Structs.GetZONs().Is4p(idx) && (GetGroup().idx == hysGrpIdx));
  }

  /**
   * Verifica che il richiesto sia attivo in almeno una zona e se e' una 4/2 anche che sia sulla
   * modalità in corso.
   */
  private byte CanTherm(byte thermOn) {
    // Grants only requests the equipment can serve. For Is4To2 rooms with any zone function, only
    // the executing season's bit passes. Otherwise heating passes if a zone is on for heating,
    // anti-freeze is active, fan coils can heat or an ungrouped heating overload fan coil exists;
    // cooling likewise without the anti-freeze case. Example: request 3 with only cooling zones on
    // and no fan coils gives 2.
    byte realThermOn = 0;
    Zones zons = Structs.GetZONs();
    short fncIdx = -1;
    byte fncPotentialReq = -1;

    if (Is4To2()) {
      byte tfa = zons.TermalFunctAvail(idx);

      if (((tfa & 1) != 0) ||
              ((tfa & 2) != 0)) {
        byte hcModeExe = GetSeasonExe();

        if ((hcModeExe == 0) && ((thermOn & 1) != 0)) {
          realThermOn = 1;
        } else if ((hcModeExe == 1) && ((thermOn & 2) != 0)) {
          realThermOn = 2;
        }
      }
    } else {
      fncPotentialReq = Structs.GetFCUs().TermalFunctAvail_StateIndependent(idx);

      if ((thermOn & 1) == 1) {
        if ((zons.ExitZoneOn(idx, (byte) 1)) || afReq ||
        		( (fncPotentialReq & 1) == 1) ||
        		HasRelatedUngroupedFanCoilForOverloadHeating()
        		) {
          realThermOn |= 1;
        }
      }

      if ((thermOn & 2) == 2) {
        if ((zons.ExitZoneOn(idx, (byte) 2)) ||
        		( (fncPotentialReq & 2) == 2) ||
        		  HasRelatedUngroupedFanCoilForOverloadCooling()
        		) {
          realThermOn |= 2;
        }
      }
    }

    return realThermOn;
  }

  /**
   * Resetta i flag e lo stato termico della RMS.
   */
  void ResetFlagsAndLogic() {
    // Clears only the published slots; fields such as thermOn and the request flags keep their
    // values.
    short[] f = new short[FlagPosition.getRequiredArraySize()];
    Set((byte) 3, (short) 10, f);
    Set((byte) 3, (short) 8, (byte) 0);
    Set((byte) 3, (short) 19, false);
    Set((byte) 3, (short) 9, false);
  }

  /**
   * Ritorna true se c'e' una richiesta per quella stagione
   *
   * @param hcMode
   * @return
   */
  boolean IsThermReq(byte hcMode) {
    // hcMode 0 tests the heating bit and 1 the cooling bit; other values give false.
    byte tr = GetThermReq();

    return (((hcMode == 0) && ((tr & 1) == 1)) ||
            ((hcMode == 1) && ((tr & 2) == 2)));
  }

  /**
   * Requests follow one digital input: a room that is on, in schedule, without general alarm or
   * season change, with a closed window and a configured input gets heating or cooling for the
   * executing season while the input is set. Integration and humidity requests are always cleared.
   */
  private void LogicThermostat(boolean on, boolean inRange) {
    Group grp = GetGroup();
    MessanaControlUnit mcu = Structs.GetMCU();
    byte hcModeExe = GetSeasonExe(); // stagionalità in esecuzione
    int cfgDI = GetCfgDiOn();

    cihReq = false;
    cicReq = false;
    humOn = false;
    ntdOn = false;
    ntdOn_FNC = false;

    if (!on
            || !inRange
            || mcu.IsGeneralAlarm()
            || grp.IsOnSeasonChange()
            || IsWindowOpen()
            || (hcModeExe == -2)
            || (cfgDI == 0)) {
      heatingReq = false;
      coolingReq = false;
    } else {
      boolean valDI = Structs.GetDiValue(cfgDI);

      heatingReq = valDI & (hcModeExe == 0);
      coolingReq = valDI & (hcModeExe == 1);
    }

    thermOn = CanTherm((byte) ((heatingReq ? 1 : 0)
            | (coolingReq ? 2 : 0)));

  }

  boolean IsAfReq() {
    return afReq;
  }

  private byte GetAfrTime() {
    return Structs.GetZONs().GetAfrTime(idx);
  }

  public byte GetATL() {
    return GetByte((byte) 2, (short) 12);
  }

  short GetBiosetDiffDehum() {
    return GetFp16((byte) 1, (short) 19);
  }

  private byte GetBiosetDelayCI() {
    return GetByte((byte) 1, (short) 20);
  }

  private byte GetBiosetCellarEffect() {
    return GetByte((byte) 1, (short) 21);
  }

  private byte GetBiosetArtificialEfct() {
    return GetByte((byte) 1, (short) 22);
  }

  /**
   * Bioset control: cooling and dehumidification follow a perceived temperature corrected for
   * humidity and a biosetting value bs above the cooling target. Integration waits a configured
   * delay after the thermal request starts, and dehumidification follows a cascade of humidity
   * thresholds. setTemp becomes ttH while heating executes and bs otherwise.
   */
  private void LogicBioset(boolean on, boolean inRange) {
    final Group grp = GetGroup();
    final MacroZone mcz = GetMacroZone();
    final MessanaControlUnit mcu = Structs.GetMCU();
    final byte hcModeExe = GetSeasonExe(); // stagionalità in esecuzione
    final byte hcModeRef = GetSeasonRef(); // stagionalità in riferimento
    short temp = GetTemp(); // Temperatura ponderata
    short hystT = mcu.GetHystTemp();
    final short bsHystT = mcu.GetBiosetHystTemp();
    final short deltaRUConst = mcu.GetBiosetDeltaURConst();
    final short angularMom = mcu.GetBiosetAngularMoment();

    // Parametri Antigelo
    final short afrTemp = mcz.GetAfrZnTemp();

    short ttH = -32768;
    short ttC = -32768;
    short bs = -32768;
    short tPerc = -32768;

    // OVERRIDE della schedulazione
    if(spo)
      on  = true;

    // As in LogicTemp, anti-freeze runs before the gate and supplies ttH.
    LogicAntiFreeze(temp, afrTemp, hystT);

    if ((!on && !afReq)
            || mcu.IsGeneralAlarm()
            || grp.IsOnSeasonChange()
            || (hcModeExe == -2)
            || (temp == -32768)
            || IsWindowOpen()
            || (!Structs.GetZONs().ExistRelated(idx) && !Structs.GetFCUs().ExistRelated(idx))) {
      heatingReq = false;
      coolingReq = false;
      cihReq = false;
      cicReq = false;
      ntdOn = false;
    } else {
      short idxARS = GetIdxARS();
      short idxSecondaryARS = GetSecondaryIdxARS();
      byte integEnab = GetIntegEnab();
      short diffOn = 0; // diff temperatura di attivazione
      short diffOff = 0; // diff temperatura di spegnimento
      final boolean isActive = ThermActive(new StandardInRangeStrategy(this)) && !sbOn;
      byte canInteg = CanIntegFC();
      boolean canNtd = false;
      FanCoils fcus = Structs.GetFCUs();
      short dp = GetDewPoint();
      short hum = GetHum();
      // The humidity deviation from the MCU constant shifts the temperature by deltaRU /
      // angularMom * 10. Example: humidity 600, constant 500, moment 50: 100 / 50 * 10 = 20, so
      // tPerc is temp + 20; humidity 400 gives temp - 20.
      short deltaRU = (short) (hum - deltaRUConst); // DeltaRU

      // perceived temperature corrected by the humidity deviation
      tPerc = (deltaRU > 0) ?
              (short) (temp + Math.round((float) deltaRU / angularMom * 10)) :
              (short) (temp - Math.abs(Math.round((float) deltaRU / angularMom) * 10));

      if (afReq) {
        ttH = afrTemp;
      } else {
        if(Is4P() && grp.IsComfortRangeOn()) {
     	   if (spo) {
     		   short tt = GetSpoTargetTemp();
               ttC = (short) (tt + grp.GetDiffOverCR());
               ttH = (short) (tt - grp.GetDiffUnderCR());
            } else {
               ttH = GetTargetTemp((byte) 0, (byte) 0, (byte) 0);
               ttC = GetTargetTemp((byte) 1, (byte) 0, (byte) 1);
            }
        } else if (spo) {
          short tt = GetSpoTargetTemp();

          if (hcModeExe == 0) {
            ttH = tt;
            ttC = (short) (tt + GetDiffSP_H());
          } else {
            ttH = (short) (tt - GetDiffSP_C());
            ttC = tt;
          }
        } else {
          ttH = GetTargetTemp((byte) 0, hcModeRef, hcModeExe);
          ttC = GetTargetTemp((byte) 1, hcModeRef, hcModeExe);
        }

        // Biosetting
        if (ttC != -32768) {
          // bs stays -32768 without a cooling target, which blocks cooling in the non-comfort
          // model.
          bs = (short) (ttC + Structs.GetMCU().GetBiosetDiff());
        }
      }


      if (idxARS >= 0) {
        AirSystem ars = Structs.GetARS(idxARS);

        if (ars != null) {
          if (ars.GetIntegEnab()) {
            canInteg |= ars.IsIntegAvailable();
          } else if (ars.GetOnlyParIntegEnab() && spo){
          	canInteg |= ars.IsIntegAvailable();
          }

          if (ars.CanNTD() && ars.IsNtdActive()) {
            canNtd = true;
          }
        }
      }

      if (idxSecondaryARS >= 0) {
        AirSystem secondaryArs = Structs.GetARS(idxSecondaryARS);

        if (secondaryArs != null) {
          if (secondaryArs.GetIntegEnab()) {
            canInteg |= secondaryArs.IsIntegAvailable();
          } else if (secondaryArs.GetOnlyParIntegEnab() && spo) {
            canInteg |= secondaryArs.IsIntegAvailable();
          }

          if (secondaryArs.CanNTD() && secondaryArs.IsNtdActive()) {
            canNtd = true;
          }
        }
      }

      if (fcus != null && fcus.CanNTD(idx, true)) {
        canNtd = true;
      }

      // Comfort range: cooling tests tPerc and heating the plain temperature; the band edges use
      // the temperature hysteresis unless the two targets coincide, when the group differentials
      // apply.
      if (grp.IsComfortRangeOn()) {
        short diffO = hystT;
        short diffU = hystT;

        if (ttH == ttC) {
          diffO = grp.GetDiffOverCR();
          diffU = grp.GetDiffUnderCR();
        }

        if (tPerc > (ttC + diffO) && (ttC != -32768)) {
          coolingReq = true;
          heatingReq = false;
        } else if ((ttH != -32768) && (temp < (ttH - diffU))) {
          coolingReq = false;
          heatingReq = true;
        } else {
          if (tPerc < (ttC - hystT)) {
            coolingReq = false;
          }

          if ((ttH != -32768) && (temp > (ttH + hystT))) {
            heatingReq = false;
          }
        }
      } else {
        // Non-comfort model with the same AAC and hysteresis rules as LogicTemp, except that
        // changes of ttH and bs drop the band.
        boolean onAAC = grp.IsOnAAC(); // evento di AAC in corso

        if ((on != prevOn)
                || (inRange != prevInRange)
                || (ttH != prevTTH)
                || (bs != prevBS)) {
          // Not in mode, use only one hyst
          hystT = 0;
        }

        if (onAAC) {
          diffOn = grp.GetAacDiffOn(hcModeRef); // isteresi
          diffOff = grp.GetAacDiffOff(); // isteresi
        } else {
          diffOn = hystT; // isteresi
        }

        // Heating is cleared whenever bioset mode is on, which covers every call Logic makes; the
        // later branches only matter otherwise.
        if ((ttH == -32768) || Structs.GetMCU().IsBioset()) {
          heatingReq = false;
        } else if ((ttH != -32768) && (temp < (ttH - diffOn))) {
          heatingReq = true;
          coolingReq = false;
        } else if ((ttH == -32768) || (temp > (ttH - diffOff))) { // On-Off
          heatingReq = false;
        }

        // Cooling needs bs and a dew point; it starts when tPerc exceeds ttC + diffOn and stops
        // below ttC + diffOff.
        if ((bs == -32768) || (dp == -32768)) {
          coolingReq = false;
        } else {
          if (tPerc > (ttC + diffOn)) {
            coolingReq = true;
            heatingReq = false;
          } else if (tPerc < (ttC + diffOff)) { // On-Off
            coolingReq = false;
          }
        }
      }

      if (isActive) {
        boolean canIntegH = TestBits(integEnab, 1) && TestBits(canInteg, 1);
        boolean canIntegC = TestBits(integEnab, 2) && TestBits(canInteg, 2);

        byte bsDelayCI = GetBiosetDelayCI();
        long now = Utils.Now();

        // Integration starts only after bsDelayCI minutes since thermOn last switched on, and
        // stops as soon as its base request ends.
        if (coolingReq && canIntegC && (now > (tsTrs + Utils.MinToMs(bsDelayCI)))) {
          cicReq = true;
        } else if (!canIntegC || !coolingReq) {
          cicReq = false;
        }

        if (heatingReq && canIntegH && (now > (tsTrs + Utils.MinToMs(bsDelayCI)))) {
          cihReq = true;
        } else if (!canIntegH || !heatingReq) {
          cihReq = false;
        }

        // Above the cellar effect threshold dehumidification is always on; from the artificial
        // effect threshold, temp + dp is compared with bs plus offsets and a band of bsHystT;
        // below it, it is off. Both thresholds are bytes times 10. Example: bs 260, diffOn 5,
        // offset 0, band 5: temp + dp of 270 starts it.
        if (canNtd) {
          // Condizioni Bioset per DEHUM. Cascata di condizioni.
          if (hum != -32768 && hum > (GetBiosetCellarEffect() * 10)) {
            // Deumidifica sempre
            ntdOn = true;
            ntdOn_FNC = true;
          } else if (hum != -32768 && hum >= (GetBiosetArtificialEfct() * 10)) {
            short bsDiffDehum = GetBiosetDiffDehum(); // offset deumidifica

            if (((temp + dp) >= (bs + diffOn + bsDiffDehum + bsHystT)) && (bs != -32768)) {
              ntdOn = true; // Deumidifica
              ntdOn_FNC = true;
            } else if (((temp + dp) <= (bs + diffOff + bsDiffDehum - bsHystT)) && (bs != -32768)) {
              ntdOn = false; // Non deumidificare
              ntdOn_FNC = false;
            }
          } else {
            ntdOn = false;
            ntdOn_FNC = false;
          }
        } else {
          ntdOn = false;
          ntdOn_FNC = false;
        }
      } else {
        cihReq = false;
        cicReq = false;
        ntdOn = false;
        ntdOn_FNC = false;
      }

      prevTTH = ttH;
      prevBS = bs;
    }

    // setpoint di riferimento: ttH in riscaldamento, altrimenti il biosetting
    setTemp =
            (hcModeExe == 0) ?
                    ttH : bs;

    // Verifica che le richieste cadano su termici disponibili per la RMS
    thermOn = CanTherm((byte) ((heatingReq ? 1 : 0)
            | (coolingReq ? 2 : 0)));

    // Stamped only on the transition from no request to a request, for the integration delay.
    if ((thermOn != 0) && (prevThermOn == 0)) {
      tsTrs = Utils.Now();
    }

    prevThermOn = thermOn;
  }

  /**
   * Humidification entry for the bioset path: it also needs a dew point, prefers the primary
   * AirSystem, and is blocked by active dehumidification or inhibitHum.
   */
  private void LogicHum(boolean on, boolean inRange) {
    Group grp = GetGroup();

    short hum = GetHum();
    short dp = GetDewPoint();

    if (!on // RMS OFF
            || grp.IsOnSeasonChange()
            || (grp.GetSeasonExe() == -2)
            || Structs.GetMCU().IsGeneralAlarm()
            || (hum == -32768)
            || (dp == -32768)
            ) {
      humOn = false;
      return;
    }

    boolean notSecondary = false;
    boolean secondary = true;

    boolean canHum = false;

    AirSystem ars = GetAirSystem(notSecondary);
    AirSystem secondaryArs = GetAirSystem(secondary);

    if ((ars != null) && ars.CanHum() && ars.IsHumActive()) {
      canHum = true;
    } else if ((secondaryArs != null) && secondaryArs.CanHum() && secondaryArs.IsHumActive()) {
      canHum = true;
    }

    if (ntdOn || ntdOn_FNC || !canHum || inhibitHum) {
      humOn = false;
    } else {
      LogicHum(on, inRange, hum, dp);
    }
  }

  // SPO---------------------------------------------------------------------------------------------------------

  private short GetSpoSetpoint() {
    return GetShort((byte) 1, (short) 23);
  }

  private short GetSpoSetpointH() {
    return GetShort((byte) 1, (short) 26);
  }

  private short GetSpoSetpointC() {
    return GetShort((byte) 1, (short) 29);
  }

  private long GetSpoStart() {
    return GetLong((byte) 1, (short) 25);
  }

  private long GetSpoStartH() {
    return GetLong((byte) 1, (short) 28);
  }

  private long GetSpoStartC() {
    return GetLong((byte) 1, (short) 31);
  }

  private void SetSpoRemain(int fr) {
    Set((byte) 3, (short) 15, fr);
  }

  private void SetSpoRemainH(int fr) {
    Set((byte) 3, (short) 16, fr);
  }

  private void SetSpoRemainC(int fr) {
    Set((byte) 3, (short) 17, fr);
  }

  private void ResetSpoPeriod() {
    Set((byte) 1, (short) 24, (short) 0);
    Set((byte) 3, (short) 15, 0);
  }

  private void ResetSpoPeriodH() {
    Set((byte) 1, (short) 27, (short) 0);
    Set((byte) 3, (short) 16, 0);
  }

  private void ResetSpoPeriodC() {
    Set((byte) 1, (short) 30, (short) 0);
    Set((byte) 3, (short) 17, 0);
  }

  private short GetSpoPeriod() {
    return GetShort((byte) 1, (short) 24);
  }

  private short GetSpoPeriodH() {
    return GetShort((byte) 1, (short) 27);
  }

  private short GetSpoPeriodC() {
    return GetShort((byte) 1, (short) 30);
  }

  /**
   * funzione di calcolo spo semplice
   */
  private void SetPointOverride() {
    // Override window in epoch seconds; the stored period is in minutes. Example: start 1000,
    // period 30: active until 2800, with the remaining seconds published. At expiry the period is
    // cleared, so the next call takes the zero branch.
    final short spoPeriod = GetSpoPeriod();

    // Se spo_period = 0 lo spo non e' attivo
    if(spoPeriod != 0) {
      long now = Instant.now().getEpochSecond(); // epoch corrente
      long fs = GetSpoStart(); // epoch di partenza
      long fpS = spoPeriod * 60; // Periodo in secondi

      if (now < (fs + fpS)) {
        spo = true;
        SetSpoRemain((int) ((fs + fpS) - now));

      } else { // scaduto: reset
        spo = false;
        ResetSpoPeriod();
      }
    } else {
      spo = false;
      SetSpoRemain(0);
    }
  }

  /**
   * funzione di calcolo spo semplice con dual Setpoint
   */
  private void SetPointOverrideDualSetpoint() {
    // Runs the heating and cooling overrides independently; spo is active if either is.
    final short spoPeriodH = GetSpoPeriodH();
    final short spoPeriodC = GetSpoPeriodC();

    long now = Instant.now().getEpochSecond(); // epoch corrente

    spoH = processOverride(spoPeriodH, GetSpoStartH(), now,
            this::SetSpoRemainH, this::ResetSpoPeriodH);
    spoC = processOverride(spoPeriodC, GetSpoStartC(), now,
            this::SetSpoRemainC, this::ResetSpoPeriodC);

    spo = spoH || spoC;
  }

  /**
   * Shared window check: returns true and publishes the remaining seconds while now is before
   * start + period * 60; a period of 0 publishes 0; expiry runs resetPeriod.
   */
  private boolean processOverride(short period, long startTime, long now,
                                  Consumer<Integer> setRemaining,
                                  Runnable resetPeriod) {
    if (period == 0) {
      setRemaining.accept(0);
      return false;
    }

    long periodInSeconds = period * 60L;
    long endTime = startTime + periodInSeconds;

    if (now < endTime) {
      setRemaining.accept((int)(endTime - now));
      return true;
    } else {
      resetPeriod.run();
      return false;
    }
  }

  /**
   * funzione di calcolo della temperatura Target per SPO
   */
  short GetSpoTargetTemp() {
    // -32768 during a season change, otherwise the stored override setpoint; the H and C variants
    // follow the same rule.
    short tt = -32768;
    Group grp = GetGroup();

    if ((grp != null) && !grp.IsOnSeasonChange()) {
      tt = GetSpoSetpoint();
    }
    return tt;
  }

  short GetSpoTargetTempH() {
    short tt = -32768;
    Group grp = GetGroup();

    if ((grp != null) && !grp.IsOnSeasonChange()) {
      tt = GetSpoSetpointH();
    }
    return tt;
  }

  short GetSpoTargetTempC() {
    short tt = -32768;
    Group grp = GetGroup();

    if ((grp != null) && !grp.IsOnSeasonChange()) {
      tt = GetSpoSetpointC();
    }
    return tt;
  }

  // END SPO------------------------------------------------------------------------------------------------------

  /**
   * Ritorna aac_weight se tOp - tSet > diff_over, -aac_weight se tOp - tSet < -diff_under,
   * altrimenti 0.
   */
  short Count_HC(short diffOver, short diffUnder) {
    // Example: setpoint 210 with differentials 10 and 10: 225 gives the positive weight, 195 the
    // negative weight, 205 gives 0.
    short n = 0;
    short sp = GetSetTemp();
    short tOp = GetTemp();

    if ((sp != -32768) && (tOp != -32768)) {
      if (tOp > sp + diffOver) {
        n = GetAacWeight();
      } else if (tOp < sp - diffUnder) {
        n = (short) -GetAacWeight();
      }
    }

    return n;
  }

  public byte GetHrvSpeed() {
    return GetByte((byte) 4, (short) 15);
  }

  public boolean ExistRelatedSharedFancoil() {

    boolean isShared = false;

    FanCoils fncs = Structs.GetFCUs();
    if (fncs != null) {
      isShared = fncs.ExistRelatedSharedFanCoilBetweenRMSWithoutDumpers(idx);
    }

    return isShared;
  }

  boolean IsWarningFWA() {
    return Structs.GetFWAs().IsActiveWarning(idx);
  }

  boolean IsNtdOn() {
    return GetBoolean((byte) 1, (short) 34);
  }

  short GetMinRequiredAirflow(byte s) {
    // s 0 selects the first slot of each pair and any other value the second; the setters use the
    // same mapping.
    return GetShort((byte) 2, s == 0 ? (short) 14 : (short) 16);
  }

  void SetMinRequiredAirflow(byte s, short value) {
    Set((byte) 2, s == 0 ? (short) 14 : (short) 16, value);
  }

  short GetMaxAllowedAirflow(byte s) {
    return GetShort((byte) 2, s == 0 ? (short) 15 : (short) 17);
  }

  void SetMaxAllowedAirflow(byte s, short value) {
    Set((byte) 2, s == 0 ? (short) 15 : (short) 17, value);
  }

  /**
   * Non memorizzato nel database
   */
  void SetComputedAirflow(float computedAirflow) {
    this.computedAirflow = computedAirflow;
  }

  float GetComputedAirflow() {
    return computedAirflow;
  }

  /**
   * Only the primary AirSystem's humidification request is checked when it exists; the secondary
   * counts only when there is no primary.
   */
  boolean IsHumOn() {
    boolean notSecondary = false;
    boolean secondary = true;

    AirSystem ars = GetAirSystem(notSecondary);
    AirSystem secondaryArs = GetAirSystem(secondary);

    if(ars != null) {
      return humOn && ars.IsHumReq();
    } else if (secondaryArs != null) {
      return humOn && secondaryArs.IsHumReq();
    }

    return false;
  }

  /**
   * Returns humOn whenever either AirSystem is linked, without checking their requests.
   */
  boolean IsHumOn_Count() {
    boolean notSecondary = false;
    boolean secondary = true;

    AirSystem ars = GetAirSystem(notSecondary);
    AirSystem secondaryArs = GetAirSystem(secondary);
    if(ars != null) {
      return humOn;
    } else if (secondaryArs != null) {
      return humOn;
    }

    return false;
  }

  public short GetBatteryLevel() {
    // Flags treats -32768 as no battery reading.
    return GetShort((byte) 3, (short) 25);
  }

  public byte GetOccupancy() {
    // Flags treats negative values as no valid occupancy.
    return GetByte((byte) 3, (short) 21);
  }

  public float GetIlluminance() {
    return GetFloat((byte) 3, (short) 22);
  }
}
