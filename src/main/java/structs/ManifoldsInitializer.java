/*
 * Declares the manifold attribute schema on a collection: name "MNF", its dsIdx and mandatory
 * flag, then the info, setup and group 3 attributes, whose declaration order fixes each one's
 * index. Per-entity values are later seeded from these declarations. InitializeCelsius rewrites
 * the four temperature attributes in place by index and cast, so Init must have run first and the
 * order must not change.
 */
package structs;

import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrShort;
import Attr.AttrShortArray;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefMNF;

public class ManifoldsInitializer implements DefMNF {

	public static void Init(HvacEntityCollection collection, byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		collection.setName("MNF");
		collection.setDsIdx(dsIdx);
		collection.setMandatory(mandatory);
		// Row 0 holds the arguments shared by SupplyTemp and ReturnTemp, and rows 1 and 2 those of
		// MaxDeltaT1 and MaxDeltaT2; for example MaxDeltaT1 is built with 0.1f, 10, 5 in °F, which
		// the Celsius switch turns into 0.1f, 5f, 2.5f.
		float defVal[][] = new float[][] {{-40, 302, -3276.8f}, {0.1f, 10, 5}, {0.1f, 10, 5}};

		collection.AddAttrs(DSI_OPT_INFO, new AttrString("Name"));
		collection.AddAttrs(DSI_OPT_INFO, new AttrInt("CfgAiSupply",0));
		collection.AddAttrs(DSI_OPT_INFO, new AttrInt("CfgAiReturn",0));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShortArray("IdxZONs"));
		collection.AddAttrs(DSI_OPT_INFO, new AttrByte("Size", 1 , 32, 2, 1));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShort("IdxFLS",-1 , 32767, -1, 1));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShort("IdxHYS",-1 , 32767, 0, 1));
		collection.AddAttrs(DSI_OPT_INFO, new AttrShortArray("Panels"));
		collection.AddAttrs(DSI_OPT_SETUP, new AttrFP16("MaxDeltaT1", defVal[1][0], defVal[1][1], defVal[1][2], 0.1f, "&deg;F"));
		collection.AddAttrs(DSI_OPT_SETUP, new AttrFP16("MaxDeltaT2", defVal[2][0], defVal[2][1], defVal[2][2], 0.1f, "&deg;F"));
		collection.AddAttrs(DSI_OPT_SETUP, new AttrByte("Controls", 0, 3, 3, 1));

		collection.AddAttrs((byte) 3, new AttrFP16("SupplyTemp", defVal[0][0], defVal[0][1], defVal[0][2], 0.1f, "&deg;F"));
		collection.AddAttrs((byte) 3, new AttrFP16("ReturnTemp", defVal[0][0], defVal[0][1], defVal[0][2], 0.1f, "&deg;F"));
		collection.AddAttrs((byte) 3, new AttrInt("StateTA", 0));
		// Flow uses fixed arguments (0, 3200, -3276.8f) in l/h, and InitializeCelsius does not
		// touch it.
		collection.AddAttrs((byte) 3, new AttrFP16("Flow", 0, 3200, -3276.8f, 0.1f, "l/h"));
		collection.AddAttrs((byte) 3, new AttrShort("Alarms", 0, 32767, 0, 1, "", 0, (byte) 2));
	}

	// Switches the temperature attributes to Celsius ranges and units
	public static void InitializeCelsius(HvacEntityCollection collection){
		((AttrFP16)collection.GetAttr(DSI_OPT_SETUP,OS_MAX_DELTA_T1)).InitAttrib(0.1f, 5f, 2.5f, 0.1f, "&deg;C");
		((AttrFP16)collection.GetAttr(DSI_OPT_SETUP,OS_MAX_DELTA_T2)).InitAttrib(0.1f, 5f, 2.5f, 0.1f, "&deg;C");
		((AttrFP16)collection.GetAttr((byte) 3,(short) 0)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C");
		((AttrFP16)collection.GetAttr((byte) 3,(short) 1)).InitAttrib(-40, 150, -3276.8f, 0.1f, "&deg;C");
	}

}
