package structs;

import Attr.AttrBoolean;
import Attr.AttrByte;
import Attr.AttrFP16;
import Attr.AttrInt;
import Attr.AttrShort;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefSCS;

/**
 * Class to initialize and instance of a Security Sensor collection
 */
public class SecuritySensorsInitializer implements DefSCS {
	/**
	 * Static initialization method
	 * @param collection security sensors collection
	 * @param dsIdx index
	 * @param mandatory flag mandatory
	 * @throws Exceptions.ValueOutOfRangeException exception
	 * @throws Exceptions.NormalizationException exception
	 */
	public static void Init(final HvacEntityCollection collection, final byte dsIdx, final boolean mandatory)
			throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException {
		collection.setName("SCS");
		collection.setDsIdx(dsIdx);
		collection.setMandatory(mandatory);

		// Min Max Default values
		final float[][] defVal = {{-40, 302, -32768 * 0.1f}, {32, 120, 95}, {-20, 20, -4}};

		// Attributes CHARACTERISTICS
		collection.AddAttrs((byte) 0, new AttrString("Name"));
		// Inclusive bounds follow the file's min, max, default, step pattern.
		collection.AddAttrs((byte) 0, new AttrByte("Type", 0, 2, 0, 1));
		// 247 is the highest Modbus slave address.
		collection.AddAttrs((byte) 0, new AttrShort("MbAddr", 0, 247, 0, 1));
		collection.AddAttrs((byte) 0, new AttrInt("CfgAi", 0));
		collection.AddAttrs((byte) 0, new AttrByte("SerialPort", 0, 3, 0, 1));

		// Attributes CONFIG
		collection.AddAttrs((byte) 1, new AttrFP16("WoodFloorLimit", defVal[1][0], defVal[1][1], defVal[1][2], 0.5f, "&deg;F"));
		// A temperature difference, so its °C version in InitializeCelsius is not an offset
		// conversion.
		collection.AddAttrs((byte) 1, new AttrFP16("DpDiff", defVal[2][0], defVal[2][1], defVal[2][2], 0.5f, "&deg;F"));

		// Attributes COMMAND
		collection.AddAttrs((byte) 3, new AttrFP16("Temp", defVal[0][0], defVal[0][1], defVal[0][2], 0.1f, "&deg;F"));
		// -3276.8 is -32768 * 0.1, the same default as the temperatures, and lies outside 0..100.
		collection.AddAttrs((byte) 3, new AttrFP16("Hum", 0, 100, -3276.8f, 0.1f, "%"));
		collection.AddAttrs((byte) 3, new AttrFP16("DewPoint", defVal[0][0], defVal[0][1], defVal[0][2], 0.1f, "&deg;F"));
		// 0x7FFF is 32767, the largest positive short.
		collection.AddAttrs((byte) 3, new AttrShort("Alarms", 0, 0x7FFF, 0, 1));
		collection.AddAttrs((byte) 3, new AttrBoolean("ErrComm", false));

		// Attributes ERROR
		collection.AddAttrs((byte) 4, new AttrByte("ErrModbus", 0, 11, 0, 1));
	}

	/**
	 * Method to set the celsius unities
	 * @param collection collection
	 */
	public static void InitializeCelsius(final HvacEntityCollection collection) {
		((AttrFP16) collection.GetAttr((byte) 1, (short) 0)).InitAttrib(0f, 50f, 35f, 0.5f, "&deg;C");
		((AttrFP16) collection.GetAttr((byte) 1, (short) 1)).InitAttrib(-10f, 10f, -2f, 0.5f, "&deg;C");
		((AttrFP16) collection.GetAttr((byte) 3, (short) 0)).InitAttrib(-40f, 150f, -32768 * 0.1f, 0.1f, "&deg;C");
		((AttrFP16) collection.GetAttr((byte) 3, (short) 2)).InitAttrib(-40f, 150f, -32768 * 0.1f, 0.1f, "&deg;C");
	}
}
