/*
 * Fills a domestic hot water entity with typed values in five groups, each taken from the
 * collection's default at the same group and index. The collection's own initializer defines that
 * schema, so the call order and index arguments here must stay in step with it. An entry added,
 * dropped or moved in one place shifts every later index in that group. Array entries start empty
 * because no default getter is called for them.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefDHW;

public class DomesticHotWaterSystemInitializer implements DefDHW {
	

	/**
	 * Within each group the index argument equals the entry's position, counting up from 0 with no
	 * gaps.
	 */
	public static void Init(HvacEntity entity, HvacEntityCollection dhws){				
		
		// default data
		entity.AddInfo((byte)0,new InfoString(dhws.GetStringDefault((byte)0,(short)0)));		
		entity.AddInfo((byte)0,new InfoInt(dhws.GetIntDefault((byte)0,(short)1)));		
		entity.AddInfo((byte)0,new InfoInt(dhws.GetIntDefault((byte)0,(short)2)));			
		entity.AddInfo((byte)0,new InfoInt(dhws.GetIntDefault((byte)0,(short)3)));		
		entity.AddInfo((byte)0,new InfoInt(dhws.GetIntDefault((byte)0,(short)4)));				
		entity.AddInfo((byte)0,new InfoInt(dhws.GetIntDefault((byte)0,(short)5)));		
		// Index 6 of group 0 is a short array and gets no default, so the next call resumes at 7.
		entity.AddInfo((byte)0,new InfoShortArray());				
		entity.AddInfo((byte)0,new InfoByte(dhws.GetByteDefault((byte)0,(short)7)));				
		entity.AddInfo((byte)0,new InfoByte(dhws.GetByteDefault((byte)0,(short)8)));		
		entity.AddInfo((byte)0,new InfoInt(dhws.GetIntDefault((byte)0,(short)9)));				
		entity.AddInfo((byte)0,new InfoByte(dhws.GetByteDefault((byte)0,(short)10)));		
		entity.AddInfo((byte)0,new InfoInt(dhws.GetIntDefault((byte)0,(short)11)));				
		entity.AddInfo((byte)0,new InfoInt(dhws.GetIntDefault((byte)0,(short)12)));		
				
		// settings/attrs
		entity.AddInfo((byte)1,new InfoByte(dhws.GetByteDefault((byte)1,(short)0)));		
		// FP16 entries are filled through GetFp16Default, and each Info type here pairs with the
		// default getter of the same type.
		entity.AddInfo((byte)1,new InfoFP16(dhws.GetFp16Default((byte)1,(short)1)));
		entity.AddInfo((byte)1,new InfoFP16(dhws.GetFp16Default((byte)1,(short)2)));
		entity.AddInfo((byte)1,new InfoShort(dhws.GetShortDefault((byte)1,(short)3)));
		entity.AddInfo((byte)1,new InfoShort(dhws.GetShortDefault((byte)1,(short)4)));
		entity.AddInfo((byte)1,new InfoByte(dhws.GetByteDefault((byte)1,(short)5)));
		entity.AddInfo((byte)1,new InfoBoolean(dhws.GetBooleanDefault((byte)1,(short)6)));
		entity.AddInfo((byte)1,new InfoBoolean(dhws.GetBooleanDefault((byte)1,(short)7)));
		entity.AddInfo((byte)1,new InfoBoolean(dhws.GetBooleanDefault((byte)1,(short)8)));
		entity.AddInfo((byte)1,new InfoFP16(dhws.GetFp16Default((byte)1,(short)9)));
				
		// status data
		entity.AddInfo((byte)2,new InfoFP16(dhws.GetFp16Default((byte)2,(short)0)));
		entity.AddInfo((byte)2,new InfoFP16(dhws.GetFp16Default((byte)2,(short)1)));
		entity.AddInfo((byte)2,new InfoFP16(dhws.GetFp16Default((byte)2,(short)2)));
		entity.AddInfo((byte)2,new InfoByte(dhws.GetByteDefault((byte)2,(short)3)));
		entity.AddInfo((byte)2,new InfoByte(dhws.GetByteDefault((byte)2,(short)4)));
		entity.AddInfo((byte)2,new InfoFP16(dhws.GetFp16Default((byte)2,(short)5)));
		entity.AddInfo((byte)2,new InfoByte(dhws.GetByteDefault((byte)2,(short)6)));		
		entity.AddInfo((byte)2,new InfoByte(dhws.GetByteDefault((byte)2,(short)7)));
		entity.AddInfo((byte)2,new InfoByte(dhws.GetByteDefault((byte)2,(short)8)));
		entity.AddInfo((byte)2,new InfoByte(dhws.GetByteDefault((byte)2,(short)9)));
		entity.AddInfo((byte)2,new InfoByte(dhws.GetByteDefault((byte)2,(short)10)));
		entity.AddInfo((byte)2,new InfoByte(dhws.GetByteDefault((byte)2,(short)11)));		
		entity.AddInfo((byte)2,new InfoBoolean(dhws.GetBooleanDefault((byte)2,(short)12)));
		entity.AddInfo((byte)2,new InfoBoolean(dhws.GetBooleanDefault((byte)2,(short)13)));

		// Entries 14 to 16 continue group 2 after the blank line, and their indexes keep counting
		// on from 13.
		entity.AddInfo((byte)2,new InfoByte(dhws.GetByteDefault((byte)2,(short)14)));
		entity.AddInfo((byte)2,new InfoByte(dhws.GetByteDefault((byte)2,(short)15)));
		entity.AddInfo((byte)2,new InfoBoolean(dhws.GetBooleanDefault((byte)2,(short)16)));

		entity.AddInfo((byte)2,new InfoFP16(dhws.GetFp16Default((byte)2,(short)17)));
		entity.AddInfo((byte)2,new InfoFP16(dhws.GetFp16Default((byte)2,(short)18)));
		entity.AddInfo((byte)2,new InfoFP16(dhws.GetFp16Default((byte)2,(short)19)));

		// xtended data
		entity.AddInfo((byte)3,new InfoFP16(dhws.GetFp16Default((byte)3,(short)0)));
		entity.AddInfo((byte)3,new InfoFP16(dhws.GetFp16Default((byte)3,(short)1)));
		entity.AddInfo((byte)3,new InfoByte(dhws.GetByteDefault((byte)3,(short)2)));	
		entity.AddInfo((byte)3,new InfoShort(dhws.GetShortDefault((byte)3,(short)3)));
		entity.AddInfo((byte)3,new InfoBoolean(dhws.GetBooleanDefault((byte)3,(short)4)));
		entity.AddInfo((byte)3,new InfoFP16(dhws.GetFp16Default((byte)3,(short)5)));
		
		entity.AddInfo((byte)3,new InfoShortArray());		
		entity.AddInfo((byte)3,new InfoBoolean(dhws.GetBooleanDefault((byte)3,(short)7)));// isSHPSyncedWithGlobalSchedule
		entity.AddInfo((byte)3,new InfoBoolean(dhws.GetBooleanDefault((byte)3,(short)8)));// isehwSyncedWithGlobalSchedule
		
		// schedule settings
		entity.AddInfo((byte)4,new InfoByte(dhws.GetByteDefault( (byte)4,(short)0) ));
		entity.AddInfo((byte)4,new InfoBoolean(dhws.GetBooleanDefault( (byte)4,(short)1) ));
		entity.AddInfo((byte)4,new InfoByte(dhws.GetByteDefault( (byte)4,(short)2) ));
		entity.AddInfo((byte)4,new InfoByte(dhws.GetByteDefault( (byte)4,(short)3) ));
		entity.AddInfo((byte)4,new InfoBoolean(dhws.GetBooleanDefault( (byte)4,(short)4) ));	
		
	}
}
