/*
 * Defines the attribute schema shared by every mixer valve. Init names the collection MXV, records
 * its index and mandatory flag, then appends typed attributes with range, default and step to
 * groups 0, 1, 2 and 4. MixerValveInitializer reads these back by group and position to seed each
 * valve, so the order and types here must stay in step with that file.
 */
package structs;

import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrShort;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefMXV;

public class MixerValvesInitializer implements DefMXV {

	/**
	 * An exception from building any attribute stops the remaining definitions and reaches the
	 * caller.
	 */
	public static void Init(HvacEntityCollection obj, byte dsIdx, boolean isMandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {

		obj.setName("MXV");
		obj.setDsIdx(dsIdx);
		obj.setMandatory(isMandatory);

		/* +------------------+
		 * | 0x00 Identity #0 |
		 * +------------------+ */
		obj.AddAttrs((byte) 0, new AttrString("Name")); // Attr.AttrString(name)
		obj.AddAttrs((byte) 0, new AttrByte("Type", 1, 3, 1, 1)); // Attr.AttrByte(name, min, max, def, step)
		obj.AddAttrs((byte) 0, new AttrInt("CfgAo", 0));
		obj.AddAttrs((byte) 0, new AttrInt("CfgDoOpen", 0));
		obj.AddAttrs((byte) 0, new AttrInt("CfgDoClose", 0));
		obj.AddAttrs((byte) 0, new AttrByte("ModeH", 0, 2, 0, 1));
		obj.AddAttrs((byte) 0, new AttrByte("ModeC", 0, 2, 0, 1));
		// RunTime runs from 10 to 1200 in steps of 10, default 90. It is the only AttrShort in
		// group 0, and MixerValveInitializer reads it at slot 7.
		obj.AddAttrs((byte) 0, new AttrShort("RunTime", 10, 1200, 90, 10));
		obj.AddAttrs((byte) 0, new AttrByte("VClose", 0, 10, 0, 1));
		obj.AddAttrs((byte) 0, new AttrByte("VOpen", 0, 10, 10, 1));
		obj.AddAttrs((byte) 0, new AttrByte("DeadZoneMin", 0, 100, 0, 1));
		obj.AddAttrs((byte) 0, new AttrByte("DeadZoneMax", 0, 100, 20, 1));
		obj.AddAttrs((byte) 0, new AttrByte("HeatingMin", 0, 100, 20, 1));
		obj.AddAttrs((byte) 0, new AttrByte("HeatingMax", 0, 100, 46, 1));
		obj.AddAttrs((byte) 0, new AttrByte("CoolingMin", 0, 100, 73, 1));
		obj.AddAttrs((byte) 0, new AttrByte("CoolingMax", 0, 100, 100, 1));
		// WzdModel is the only group 0 attribute allowed below zero, and it defaults to -1.
		obj.AddAttrs((byte) 0, new AttrByte("WzdModel", -1, 100, -1, 1));
		/* +---------------+
		 * | 0x01 Params #1|
		 * +---------------+ */
		obj.AddAttrs((byte) 1, new AttrByte("ActivationThresholdAngleSlowColdStart", 25, 45, 45, 1));
		// The default 35 lies on the step-5 grid that starts at 15: 15, 20, 25, 30, 35.
		obj.AddAttrs((byte) 1, new AttrByte("MaximumStartingOpeningSlowColdStart", 15, 65, 35, 5));
		/* +---------------+
		 * | 0x02 Control #2|
		 * +---------------+ */
		obj.AddAttrs((byte) 2, new AttrShort("ReposDelta", 5, 180, 60, 5, "sec", 0, (byte) 2));
		obj.AddAttrs((byte) 2, new AttrByte("MinPercInt", 1, 20, 2, 1, "%", 0, (byte) 2));
		obj.AddAttrs((byte) 2, new AttrByte("MaxPercInt", 10, 40, 10, 1, "%", 0, (byte) 2));
		obj.AddAttrs((byte) 2, new AttrShort("Proportional", 0, 32000, 500, 1, "", 0, (byte) 2));
		obj.AddAttrs((byte) 2, new AttrShort("Integral", 0, 32000, 52, 1, "", 0, (byte) 2));
		obj.AddAttrs((byte) 2, new AttrShort("Derivative", 0, 32000, 15000, 1, "", 0, (byte) 2));
		obj.AddAttrs((byte) 2, new AttrFP16("CoeffSCS", (float) 0.1, (float) 0.9, (float) 0.5, (float) 0.1, "", 0, (byte) 2));
		/* +---------------+
		 * | 0x04 Status #4|
		 * +---------------+ */
		obj.AddAttrs((byte) 4, new AttrByte("Pos", 0, 100, 0, 1, "%", 1, (byte) 2));
		// Status attributes sit in group 4. Group 3 is left empty, and the per-valve initializer
		// skips it as well.
		obj.AddAttrs((byte) 4, new AttrByte("VOut", 0, 100, 0, 1, "V x 10", 0, (byte) 2));
	}
}
