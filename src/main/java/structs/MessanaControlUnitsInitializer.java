/*
 * Builds the attribute schema of the MCU collection. Init names the collection, stores its
 * data-structure index and mandatory flag, then appends typed attributes to five groups: 0
 * identity, 1 control, 2 setup, 3 status and 4 software. Each attribute carries its range,
 * default, step and unit where one is given. Temperature attributes start with Fahrenheit ranges
 * taken from the defVal table. InitializeCelsius later fetches some of them by group and position
 * and re-initializes them with Celsius limits and the °C unit. It must therefore run after Init on
 * the same collection, and its hard-coded positions depend on the order of the AddAttrs calls.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrLong;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefMCU;

/**
 * Stateless: both methods are static and act only on the collection passed in.
 */
public class MessanaControlUnitsInitializer implements DefMCU {

	/**
	 * An exception from any attribute constructor or AddAttrs stops the method partway and reaches
	 * the caller, and attributes added before that point stay in obj.
	 */
	public static void Init(HvacEntityCollection obj, byte dsIdx, boolean isMandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {

		obj.setName("MCU");
		obj.setDsIdx(dsIdx);
		obj.setMandatory(isMandatory);

		// These are step sizes for FP16 attributes. The defVal table that follows holds Fahrenheit
		// {min, max, default} rows, read by row index. For example, row 9 {50, 104, 70} feeds all
		// three SchSetTemp attributes.
		float stepV01 = (float) 0.1;
		float stepV05 = (float) 0.5;
		float stepV10 = (float) 1;

		// { min, max, default }
		float[][] defVal = {
				/* 00 HystTemp          */
				{ (float) 0.2, 4, (float) 0.4 },
				/* 01 DiffTempSB        */
				{ 1, 20, 6 },
				/* 02 DiffTempES        */
				{ 0, 2, (float) 0.5 },
				/* 03 SPDiff            */
				{ 0, 10, 0 },
				/* 04 DPMax             */
				{ 32, 86, 60 },
				/* 05 BiosetDiff        */
				{ 0, 80, 30 },
				/* 06 BiosetHystTemp    */
				{ (float) 0.2, 4, (float) 0.2 },
				/* 07 BiosetDeltaRUConst */
				{ 40, 60, 50 },
				/* 08 BiosetAngularMomentum */
				{ 10, 30, 20 },
				/* 09 SchSetTemp        */
				{ 50, 104, 70 }
		};

		/* +---------------+
		 * | 0x00 Identity |
		 * +---------------+ */
		obj.AddAttrs((byte) 0, new AttrString("Name")); // Attr.AttrString(name)
		// Group 0 positions count from Name at 0, so the trailing //44 and //45 on WanName and
		// VpnName hold only while every earlier call keeps its place.
		obj.AddAttrs((byte) 0, new AttrByte("HWType", 0, 2, 2, 1)); // Attr.AttrByte(name, min, max, def, step)
		obj.AddAttrs((byte) 0, new AttrInt("CfgDiGenAlarm", 0));
		obj.AddAttrs((byte) 0, new AttrByte("GenAlarmType", 0, 2, 2, 1));
		obj.AddAttrs((byte) 0, new AttrByte("DiCmGenAlarm", 0, 1, 0, 1));
		obj.AddAttrs((byte) 0, new AttrByte("DiCmPres", 0, 1, 0, 1));
		obj.AddAttrs((byte) 0, new AttrByte("DiCmOwl", 0, 1, 0, 1));
		obj.AddAttrs((byte) 0, new AttrByte("DataExp", -1, 120, 5, 1, "min"));
		// Most N_ counters allow 0 to 100. The exceptions are N_GRP and N_MCZ, which start at 1,
		// and N_ODS, which is capped at 1. N_RMS, N_ZON and N_SCH reach 1000, and N_HYS defaults
		// to 1 although its minimum is 0.
		obj.AddAttrs((byte) 0, new AttrShort("N_ARS", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_ATU", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_DHW", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_ENR", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_EXP", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_FNC", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_FLS", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_GRP", 1, 100, 1, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_HYS", 0, 100, 1, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_MXV", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_MCZ", 1, 100, 1, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_ODS", 0, 1, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_PMP", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_PRS", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_RMS", 0, 1000, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_SHT", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_TNK", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_TMR", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_TRG", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_ZON", 0, 1000, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_SCH", 0, 1000, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_MRM", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_MNF", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_SCS", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_DVV", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_CMN", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_EMA", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_TMP", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_GEN", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_FWA", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrShort("N_MTR", 0, 100, 0, 1));
		// ExTimeout stays inside the signed 16-bit range of a short (max 32767): 30 to 32000
		// seconds in steps of 10, default 900.
		obj.AddAttrs((byte) 0, new AttrShort("ExTimeout", 30, 32000, 900, 10, "sec"));
		obj.AddAttrs((byte) 0, new AttrString("Code"));
		obj.AddAttrs((byte) 0, new AttrInt("CfgDiOn", 0));
		obj.AddAttrs((byte) 0, new AttrByte("DiCmOn", 0, 1, 0, 1));
		obj.AddAttrs((byte) 0, new AttrByte("WzdHCMode", 0, 3, 0, 1));
		obj.AddAttrs((byte) 0, new AttrString("WanName"));//44
		obj.AddAttrs((byte) 0, new AttrString("VpnName"));//45

		/* +--------------+
		 * | 0x01 Control |
		 * +--------------+ */
		obj.AddAttrs((byte) 1, new AttrBoolean("On", true));//0
		// InitializeCelsius casts group 1 positions 13, 16, 18, 23 and 31 to 33 to AttrFP16. Each
		// of those slots must still hold an AttrFP16 at that exact position, or the cast fails at
		// runtime.
		obj.AddAttrs((byte) 1, new AttrByte("UM", 0, 1, 0, 1));//1
		obj.AddAttrs((byte) 1, new AttrByte("IP_Mode", 0, 2, 1, 1));//2
		obj.AddAttrs((byte) 1, new AttrString("IP_Addr"));//3
		obj.AddAttrs((byte) 1, new AttrString("IP_Gtw"));//4
		obj.AddAttrs((byte) 1, new AttrString("IP_Mask"));//5
		obj.AddAttrs((byte) 1, new AttrString("DNS1"));//6
		obj.AddAttrs((byte) 1, new AttrString("DNS2"));//7
		obj.AddAttrs((byte) 1, new AttrString("Place"));//8
		obj.AddAttrs((byte) 1, new AttrByte("Lang", 0, 10, 0, 1));//9
		obj.AddAttrs((byte) 1, new AttrBoolean("RhMode", true));//10
		obj.AddAttrs((byte) 1, new AttrShort("TechMode", 0, 32767, 0, 1));//11
		obj.AddAttrs((byte) 1, new AttrByte("ES", 0, 1, 0, 0));//12
		// Row 2 of defVal gives 0 to 2 with default 0.5 and step 0.5, and no unit.
		obj.AddAttrs((byte) 1, new AttrFP16("DiffTempES", defVal[2][0], defVal[2][1], defVal[2][2], stepV05));//13
		obj.AddAttrs((byte) 1, new AttrByte("DiffHumES", 5, 30, 10, 1));//14
		obj.AddAttrs((byte) 1, new AttrBoolean("SB", true));//15
		// Row 1 gives 1 to 20, default 6, step 1.
		obj.AddAttrs((byte) 1, new AttrFP16("DiffTempSB", defVal[1][0], defVal[1][1], defVal[1][2], stepV10));//16
		obj.AddAttrs((byte) 1, new AttrByte("FlowRateUM", 0, 1, 1, 1));//17
		// Row 3 gives 0 to 10, default 0, step 0.5.
		obj.AddAttrs((byte) 1, new AttrFP16("SPDiff", defVal[3][0], defVal[3][1], defVal[3][2], (float) 0.5));//18
		obj.AddAttrs((byte) 1, new AttrString("AccuWeatherKey"));//19
		obj.AddAttrs((byte) 1, new AttrBoolean("SpHumZ", false));//20
		obj.AddAttrs((byte) 1, new AttrBoolean("SpDehZ", false));//21
		obj.AddAttrs((byte) 1, new AttrBoolean("SpIaqZ", false));//22
		// Position 23 uses inline Fahrenheit limits, 0 to 6, instead of a defVal row.
		obj.AddAttrs((byte) 1, new AttrFP16("FwaOhDiffH", 0, 6, 0, (float) 0.5, "&deg;F"));//23
		obj.AddAttrs((byte) 1, new AttrByte("FwaConflictTO", 0, 4, 0, 1)); //24
		obj.AddAttrs((byte) 1, new AttrBoolean("FwaOn", true));//25
		obj.AddAttrs((byte) 1, new AttrBoolean("FwaInCooling", false));//26
		obj.AddAttrs((byte) 1, new AttrBoolean("FwaInCoolingEs", false));//27
		obj.AddAttrs((byte) 1, new AttrBoolean("BluetoothEnabled", true));//28
		obj.AddAttrs((byte) 1, new AttrBoolean("CustomLogicLogan", false));//29
		obj.AddAttrs((byte) 1, new AttrBoolean("CustomLogicKatara", false));//30
		// Positions 31 to 33 all read row 9: 50 to 104 °F, default 70, step 0.5.
		obj.AddAttrs((byte) 1, new AttrFP16("SchSetTemp", defVal[9][0], defVal[9][1], defVal[9][2], (float) 0.5, "&deg;F", 0, (byte) 2));
		obj.AddAttrs((byte) 1, new AttrFP16("SchSetTempH", defVal[9][0], defVal[9][1], defVal[9][2], (float) 0.5, "&deg;F", 0, (byte) 2)); // 32
		obj.AddAttrs((byte) 1, new AttrFP16("SchSetTempC", defVal[9][0], defVal[9][1], defVal[9][2], (float) 0.5, "&deg;F", 0, (byte) 2)); // 33
		// Positions 34 to 37 are plain strings that the Celsius pass never touches.
		obj.AddAttrs((byte) 1, new AttrString("Address"));
		obj.AddAttrs((byte) 1, new AttrString("City"));
		obj.AddAttrs((byte) 1, new AttrString("State"));
		obj.AddAttrs((byte) 1, new AttrString("ZipCode"));

		/* +------------+
		 * | 0x02 Setup |
		 * +------------+ */
		obj.AddAttrs((byte) 2, new AttrByte("LogicMode", 0, 3, 0, 1, "", 0, (byte) 2)); //0
		// Group 2 position 1 takes row 0: 0.2 to 4 °F, default 0.4, step 0.1.
		obj.AddAttrs((byte) 2, new AttrFP16("HystTemp", defVal[0][0], defVal[0][1], defVal[0][2], stepV01, "&deg;F", 0, (byte) 2)); // 1
		obj.AddAttrs((byte) 2, new AttrByte("HystHum", 1, 30, 5, 1, "%", 0, (byte) 2)); //2
		obj.AddAttrs((byte) 2, new AttrShort("AtuDelayHC", 0, 32767, 0, 1, "min", 0, (byte) 2)); //3
		obj.AddAttrs((byte) 2, new AttrShort("HystCO2", 10, 100, 50, 10, "ppm", 0, (byte) 2)); //4
		obj.AddAttrs((byte) 2, new AttrBoolean("SPMode", false, 0, (byte) 2)); //5
		obj.AddAttrs((byte) 2, new AttrByte("RHMax", 20, 90, 60, 1, "%", 0, (byte) 2)); //6
		// Row 4 gives 32 to 86 °F, default 60, step 0.5.
		obj.AddAttrs((byte) 2, new AttrFP16("DPMax", defVal[4][0], defVal[4][1], defVal[4][2], (float) 0.5, "&deg;F", 0, (byte) 2)); //7
		obj.AddAttrs((byte) 2, new AttrBoolean("ShowIAQ", false));//8
		obj.AddAttrs((byte) 2, new AttrBoolean("Bioset", false));//9
		// Row 5 gives 0 to 80 °F, default 30, step 1. Row 6 on the next line gives 0.2 to 4 with
		// default 0.2.
		obj.AddAttrs((byte) 2, new AttrFP16("BiosetDiff", defVal[5][0], defVal[5][1], defVal[5][2], stepV10, "&deg;F", 0, (byte) 2));//10
		obj.AddAttrs((byte) 2, new AttrFP16("BiosetHystTemp", defVal[6][0], defVal[6][1], defVal[6][2], stepV01, "&deg;F"));//11
		// Rows 7 and 8 carry no unit, and InitializeCelsius does not revisit them.
		obj.AddAttrs((byte) 2, new AttrFP16("BiosetDeltaRUConst", defVal[7][0], defVal[7][1], defVal[7][2], stepV10));//12
		obj.AddAttrs((byte) 2, new AttrFP16("BiosetAngularMomentum", defVal[8][0], defVal[8][1], defVal[8][2], stepV01));//13
		// Position 14 is the only AttrLong in the schema and starts at 0.
		obj.AddAttrs((byte) 2, new AttrLong("StartupTS", 0));
		obj.AddAttrs((byte) 2, new AttrBoolean("IsChangingUM", false));//15
		obj.AddAttrs((byte) 2, new AttrBoolean("TotalResetDB", false));//16

		/* +-------------+
		 * | 0x03 Status |
		 * +-------------+ */
		obj.AddAttrs((byte) 3, new AttrBoolean("GenAlarm", false));//0
		// In group 3, positions 3 to 6 pair each serial port's exception flag with its text.
		obj.AddAttrs((byte) 3, new AttrShortArray("Flags"));//1
		obj.AddAttrs((byte) 3, new AttrBoolean("HumMaxAlarm", false));//2

		obj.AddAttrs((byte) 3, new AttrBoolean("SerialPortException0", false));
		obj.AddAttrs((byte) 3, new AttrString("SerialPortExceptionText0"));
		obj.AddAttrs((byte) 3, new AttrBoolean("SerialPortException1", false));
		obj.AddAttrs((byte) 3, new AttrString("SerialPortExceptionText1"));
		obj.AddAttrs((byte) 3, new AttrBoolean("UpdateInProgress", false));//7

		/* +---------+
		 * | 0x04 SW |
		 * +---------+ */
		obj.AddAttrs((byte) 4, new AttrBoolean("EmersonReboot", false));
		obj.AddAttrs((byte) 4, new AttrString("SWVersionG"));
		obj.AddAttrs((byte) 4, new AttrString("SWVersionW"));
	}

	/**
	 * Each lookup goes by group and position and casts the result to AttrFP16, so Init must
	 * already have filled obj in the order noted beside each call. Temperature-like attributes not
	 * listed here keep their Init values, for example BiosetDeltaRUConst and
	 * BiosetAngularMomentum.
	 */
	public static void InitializeCelsius(HvacEntityCollection obj) {
		// Initialize Attributes for Celsius mode
		AttrFP16 rec;

		/* +--------------+
		 * | 0x01 Control |
		 * +--------------+ */
		rec = (AttrFP16) obj.GetAttr((byte) 1, (short) 13); // 13
		// Position 13, DiffTempES, gets 0 to 1 with default and step 0.5. It also gains the °C
		// unit, where Init gave it none.
		rec.InitAttrib(0, (float) 1, (float) 0.5, (float) 0.5, "&deg;C");

		rec = (AttrFP16) obj.GetAttr((byte) 1, (short) 16); // 16
		// Position 16, DiffTempSB, gets 1 to 10, default 3, step 0.5, where Init set 1 to 20,
		// default 6, step 1.
		rec.InitAttrib(1, 10, 3, (float) 0.5, "&deg;C");

		rec = (AttrFP16) obj.GetAttr((byte) 1, (short) 18); // 18
		// Position 18, SPDiff, has its maximum halved from 10 to 5.
		rec.InitAttrib(0, 5, 0, (float) 0.5, "&deg;C");

		rec = (AttrFP16) obj.GetAttr((byte) 1, (short) 31); // 31
		// Positions 31 to 33, the schedule set-points, each get 0 to 40 with default 20, in place
		// of 50 to 104 with default 70.
		rec.InitAttrib((float) 0, (float) 40, (float) 20, (float) 0.5, "&deg;C");

		rec = (AttrFP16) obj.GetAttr((byte) 1, (short) 32); // 32
		rec.InitAttrib((float) 0, (float) 40, (float) 20, (float) 0.5, "&deg;C");

		rec = (AttrFP16) obj.GetAttr((byte) 1, (short) 33); // 33
		rec.InitAttrib((float) 0, (float) 40, (float) 20, (float) 0.5, "&deg;C");

		/* +------------+
		 * | 0x02 Setup |
		 * +------------+ */
		rec = (AttrFP16) obj.GetAttr((byte) 2, (short) 1); // 1
		// Setup position 1, HystTemp, gets 0.1 to 0.5, default 0.2, where Init set 0.2 to 4 with
		// default 0.4.
		rec.InitAttrib((float) 0.1, (float) 0.5, (float) 0.2, (float) 0.1, "&deg;C");

		rec = (AttrFP16) obj.GetAttr((byte) 2, (short) 7); // 7
		// Position 7, DPMax, gets 0 to 30, default 16.
		rec.InitAttrib((float) 0, (float) 30, (float) 16, (float) 0.5, "&deg;C");

		rec = (AttrFP16) obj.GetAttr((byte) 2, (short) 10); // 10
		// Position 10, BiosetDiff, gets 0 to 40, default 15, and its step drops from 1 to 0.5.
		rec.InitAttrib(0, (float) 40, (float) 15, (float) 0.5, "&deg;C");

		rec = (AttrFP16) obj.GetAttr((byte) 2, (short) 11); // 11
		// Position 11, BiosetHystTemp, gets 0.1 to 0.2, default 0.1.
		rec.InitAttrib((float) 0.1, (float) 0.2, (float) 0.1, (float) 0.1, "&deg;C");

		// This group 1 attribute is handled after the setup group. FwaOhDiffH goes from 0 to 6 °F
		// to 0 to 3 °C, default 0, step 0.5.
		rec = (AttrFP16) obj.GetAttr((byte) 1, (short) 23); // 23
		rec.InitAttrib((float) 0, (float) 3, (float) 0, (float) 0.5, "&deg;C");
	}
}
