/*
 * Fills one schedule entity with one Info per attribute, building each from the collection's
 * default at the same group and position. The groups, positions and Info types follow the
 * attribute list that SchedulesInitializer.Init registers: three entries in group 0, seven in
 * group 1 and four in group 3.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoFp16Array;
import Info.InfoLongArray;
import Info.InfoShort;
import Info.InfoString;

import defs.DefSCH;

public class ScheduleInitializer implements DefSCH
{
		
	  public static void Init(final HvacEntity entity, final HvacEntityCollection schs)
      {
		     
		  entity.AddInfo((byte) 0, new InfoString(schs.GetStringDefault((byte) 0, (short) 0)));
		  entity.AddInfo((byte) 0, new InfoByte(schs.GetByteDefault((byte) 0, (short) 1)));
		  entity.AddInfo((byte) 0, new InfoBoolean(schs.GetBooleanDefault((byte) 0, (short) 2)));
		     
		  // Array entries such as Schedule at group 1 position 0 take no default from the
		  // collection.
		  entity.AddInfo((byte) 1, new InfoLongArray());
		  entity.AddInfo((byte) 1, new InfoShort(schs.GetShortDefault((byte) 1, (short) 1)));
		     
		  entity.AddInfo((byte) 1, new InfoFp16Array());
		  entity.AddInfo((byte) 1, new InfoFp16Array());
		  entity.AddInfo((byte) 1, new InfoFp16Array());
		  // Position 5 is Season, the sixth group 1 entry, after ApplyTo at 1 and the three arrays
		  // at 2 to 4.
		  entity.AddInfo((byte) 1, new InfoByte(schs.GetByteDefault((byte) 1, (short) 5)));
		  entity.AddInfo((byte) 1, new InfoByte(schs.GetByteDefault((byte) 1, (short) 6)));
		     
		  entity.AddInfo((byte) 3, new InfoBoolean(schs.GetBooleanDefault((byte) 3, (short) 0)));
		  entity.AddInfo((byte) 3, new InfoFP16(schs.GetFp16Default((byte) 3, (short) 1)));
		  entity.AddInfo((byte) 3, new InfoFP16(schs.GetFp16Default((byte) 3, (short) 2)));
		  entity.AddInfo((byte) 3, new InfoFP16(schs.GetFp16Default((byte) 3, (short) 3)));
      }
}
