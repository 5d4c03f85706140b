/*
 * Declares the outdoor sensor collection's name, data-set index, mandatory flag and attribute
 * layout, group by group. The order of AddAttrs calls within a group sets each attribute's
 * position, and OutdoorSensorInitializer and InitializeCelsius read those positions back by
 * number, so inserting or reordering entries shifts both sets of lookups.
 */
package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrIP;
import Attr.AttrInt;
import Attr.AttrMAC;
import Attr.AttrShort;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefODS;

public class OutdoorSensorsInitializer implements DefODS {
	public static void Init(HvacEntityCollection collection, byte dsIdx, boolean mandatory)
			throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		collection.setName("ODS");
		collection.setDsIdx(dsIdx);
		collection.setMandatory(mandatory);
        // One row of numbers shared by Temp, DewPoint and SensTemp, so their three Fahrenheit
        // ranges change together; -3276.8 here and 3276.7 for AbsHum equal -32768 and 32767 times
        // the 0.1 step.
        float[][] defVal = {{ -40F, 302F, -3276.8F}};
        collection.AddAttrs((byte) 0, new AttrString ("Name"));
        collection.AddAttrs((byte) 0, new AttrByte ("Type", 1, 8, 8, 1));
        collection.AddAttrs((byte) 0, new AttrInt ("CfgAi", 0));
        collection.AddAttrs((byte) 0, new AttrShort ("MbAddr", 0, 247, 0, 1));
        collection.AddAttrs((byte) 0, new AttrMAC ("MacAddr"));
        collection.AddAttrs((byte) 0, new AttrIP ("IpAddrR"));
        collection.AddAttrs((byte) 0, new AttrByte ("SerialPort", 0, 3, 0, 1));
        collection.AddAttrs((byte) 2, new AttrShort ("DeltaAW", 1, 1440, 60, 1, "min", 0, (byte) 2));
        collection.AddAttrs((byte) 3, new AttrFP16 ("Temp", defVal[0][0], defVal[0][1], defVal[0][2], 0.1F, "&deg;F", 5, (byte) 4));
        collection.AddAttrs((byte) 3, new AttrFP16 ("Hum", 0F, 100F, -3276.8F, 0.1F, "%", 5, (byte) 2));
        collection.AddAttrs((byte) 3, new AttrFP16 ("DewPoint", defVal[0][0], defVal[0][1], defVal[0][2], 0.1F, "&deg;F", 5, (byte) 4));
        collection.AddAttrs((byte) 3, new AttrShort ("Alarms", 0, 32767, 0, 1, "", 0, (byte) 2));
        collection.AddAttrs((byte) 3, new AttrBoolean ("ErrComm", false, 1, (byte) 2));
        collection.AddAttrs((byte) 3, new AttrShort ("Enthalpy", -32768, 32767, 0, 1));
        collection.AddAttrs((byte) 3, new AttrFP16 ("AbsHum", 0F, 3276.7F, -3276.8F, 0.1F));
        collection.AddAttrs((byte) 4, new AttrIP ("IpAddr"));
        collection.AddAttrs((byte) 4, new AttrByte ("ErrModbus", 0, 11, 0, 1));
        collection.AddAttrs((byte) 4, new AttrFP16 ("SensTemp", defVal[0][0], defVal[0][1], defVal[0][2], 0.1F, "&deg;F"));
        collection.AddAttrs((byte) 4, new AttrByte ("DiState", 0, 3, 0, 1));
        collection.AddAttrs((byte) 4, new AttrShort ("VersSW", 0, 32767, 0, 1));
        collection.AddAttrs((byte) 4, new AttrShort ("VersHW", 0, 32767, 0, 1));
        // Group 4 has its own Type, whose range starts at 0 where the group 0 Type starts at 1.
        collection.AddAttrs((byte) 4, new AttrByte ("Type", 0, 8, 0, 1));
	}
	
	/**
	 * Re-initializes group 3 positions 0 and 2 and group 4 position 2 with a Celsius range; the
	 * casts hold only while those positions stay AttrFP16. The bounds match the Fahrenheit ones:
	 * -40 is the same in both scales, and 150 °C is 150 × 9/5 + 32 = 302 °F.
	 */
	public static void InitializeCelsius (HvacEntityCollection collection) {
		((AttrFP16) collection.GetAttr ((byte) 3, (short) 0)).InitAttrib (-40F, 150F, -3276.8F, 0.1F, "&deg;C");
        ((AttrFP16) collection.GetAttr ((byte) 3, (short) 2)).InitAttrib (-40F, 150F, -3276.8F, 0.1F, "&deg;C");
        ((AttrFP16) collection.GetAttr ((byte) 4, (short) 2)).InitAttrib (-40F, 150F, -3276.8F, 0.1F, "&deg;C");
	}
}
