/*
 * Defines the diverting valve collection: its name, index, mandatory flag and the ordered
 * attribute list that valve entities copy their defaults from.
 */
package structs;

import Attr.AttrByte;
import Attr.AttrInt;
import Attr.AttrIntArray;
import Attr.AttrShort;
import Attr.AttrString;

import Exception.Exceptions;

import defs.DefDVV;

public class DivertingValvesInitializer implements DefDVV {
	
	/**
	 * Declares the range and normalization exceptions from attribute creation. A throw stops setup
	 * after whatever attributes were already added.
	 */
	public static void Init(HvacEntityCollection collection , byte dsIdx , boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
		{
		collection.setName("DVV");
		collection.setDsIdx(dsIdx);
		collection.setMandatory(mandatory);
		
		// default data
		collection.AddAttrs((byte)0,new AttrString("Name"));
		collection.AddAttrs((byte)0,new AttrByte("Type",0,3,2,1));
		collection.AddAttrs((byte)0,new AttrInt("CfgAo",0));
		collection.AddAttrs((byte)0,new AttrIntArray("CfgDo"));
		collection.AddAttrs((byte)0,new AttrIntArray("CfgDo_2C"));
		collection.AddAttrs((byte)0,new AttrByte("DeadZoneMin",0,100,47,1));
		collection.AddAttrs((byte)0,new AttrByte("DeadZoneMax",0,100,72,1));
		collection.AddAttrs((byte)0,new AttrByte("HeatingMin",0,100,20,1));
		collection.AddAttrs((byte)0,new AttrByte("HeatingMax",0,100,46,1));
		collection.AddAttrs((byte)0,new AttrByte("CoolingMin",0,100,73,1));
		collection.AddAttrs((byte)0,new AttrByte("CoolingMax",0,100,100,1));
		collection.AddAttrs((byte)0,new AttrByte("DoCm",0,1,0,1));
		collection.AddAttrs((byte)0,new AttrShort("RunTime",10,1200,90,10));
		
		// status data
		collection.AddAttrs((byte)4,new AttrByte("Pos",0,100,-128,1));
		collection.AddAttrs((byte)4,new AttrByte("Pos_2C",0,100,-128,1));
		collection.AddAttrs((byte)4,new AttrByte("VOut",0,100,-128,1));

		
		}
}
