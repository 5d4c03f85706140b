/*
 * A collection of room sensor entities whose constructor sets up its info fields through
 * RoomSensorsInitializer.Init and whose NewDataStruct override makes each new member a
 * RoomSensorBase.
 */
package structs;

import Exception.Exceptions;

import defs.DefRMS;

public class RoomSensorsBase extends HvacEntityCollection implements DefRMS
{
	private final byte 				DEFAULT_LINETYPE 	= 2;
	private static final byte  RTT_LINETYPE   = 4;

	/**
	 * The declared exceptions can only come from the final Init call.
	 */
	public RoomSensorsBase(byte dsIdx, boolean UseMandatoryMinMaxDefs) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
	{
		 float step10 = 1.0F;
		 float step05 = 0.5F;
		 // min, max and default values
		 float[][] defVal = {
			   /* MIN-------MAX-------DEF */
				{0.2F, 4.0F, 0.4F},
				{1.0F, 20.0F, 6.0F},
				{0.0F, 2.0F, 0.5F},
				{0.0F, 10.0F, 0.0F},
				{32.0F, 86.0F, 60.0F},
				{0.0F, 80.0F, 30.0F},
				{0.2F, 4.0F, 0.4F},
				{50.0F, 104.0F, 70.0F},
				{50.0F, 104.0F, 77.0F},
				{-40.0F, 302.0F, -3276.8F},
				{32.0F, 86.0F, 60.0F},
				{1.0F, 20.0F, 3.0F},
				{0.0F, 19.0F, 0.0F},
				{0.1F, 20.0F, 1.0F},
				{-100.0F, 100.0F, 0.0F}
		};
		// Initialize RoomSensors with the corresponding info fields
		RoomSensorsInitializer.Init(this, dsIdx, UseMandatoryMinMaxDefs);
	}
	// Overridden so that sensors of the right type are created
	protected void NewDataStruct(short index) 
	{
		// Each sensor gets this collection's dsIdx, its own index and this collection as parent,
		// then is appended to entities.
		RoomSensorBase Sensor = new RoomSensorBase(dsIdx, index, this);
		entities.add(Sensor);
	}

	void InitializeCelsius()
	{
		// Delegates all work to RoomSensorsInitializer.
		RoomSensorsInitializer.InitializeCelsius(this);
		return;
	}

}
