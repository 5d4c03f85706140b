/*
 * Fills a new entity with one info value per attribute, in four groups numbered 0 to 3. Each value
 * is created with the default that the collection reports for the same group and index. The index
 * passed to each default getter equals the entry's position in that group's call sequence. The
 * Info type at each position matches the attribute type that MacroZonesInitializer registers
 * there, so adding or reordering entries here must be mirrored in that schema.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoFP16;
import Info.InfoInt;
import Info.InfoLong;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;

import defs.DefMCZ;

public class MacroZoneInitializer implements DefMCZ
{
  // -------------------------------------------------------------------
  public static void Init( HvacEntity entity, HvacEntityCollection mczs )
  {
    // Group 0 has six entries, indices 0 to 5, lining up with Name, CfgDiEnab, DiCmEnab, Valid,
    // IdxGRP and ViewOrder in the attribute list.
    entity.AddInfo( (byte)0, new InfoString( mczs.GetStringDefault( (byte)0, (short)0 ))); 		// Name, # 0
    entity.AddInfo( (byte)0, new InfoInt(    mczs.GetIntDefault(    (byte)0, (short)1 )));  	// CfgDiEnab, # 1
    entity.AddInfo( (byte)0, new InfoByte(   mczs.GetByteDefault(   (byte)0, (short)2 ))); 		// DiCmEnab, # 2
    entity.AddInfo( (byte)0, new InfoBoolean(mczs.GetBooleanDefault((byte)0, (short)3 ))); 		// Valid, # 3
    entity.AddInfo( (byte)0, new InfoShort(  mczs.GetShortDefault(  (byte)0, (short)4 ))); 		// IdxGRP
    entity.AddInfo( (byte)0, new InfoShort(  mczs.GetShortDefault(  (byte)0, (short)5 ))); 	// ViewOrder

    // Group 1 has 19 entries, indices 0 to 18. The SpoSetTemp, SpoPeriod, SpoStart pattern repeats
    // as FP16, Short, Long triples at 4 to 6, 7 to 9 and 10 to 12, for the plain, H and C
    // variants.
    entity.AddInfo( (byte)1, new InfoByte(     mczs.GetByteDefault(    (byte)1, (short)0 )));       // Mode, maximum = 2
    entity.AddInfo( (byte)1, new InfoBoolean( mczs.GetBooleanDefault(  (byte)1, (short)1 ))); 		// SOL, #1
    entity.AddInfo( (byte)1, new InfoByte(    mczs.GetByteDefault(     (byte)1, (short)2 ))); 		// OWL, #2
    entity.AddInfo( (byte)1, new InfoByte(    mczs.GetByteDefault(   (byte)1, (short)3 )));          // ES, #3
    entity.AddInfo( (byte)1, new InfoFP16(     mczs.GetFp16Default(    (byte)1, (short)4 )));  // SpoSetTemp
    entity.AddInfo( (byte)1, new InfoShort(   mczs.GetShortDefault( (byte)1, (short)5 ))); 	// SpoPeriod
    entity.AddInfo( (byte)1, new InfoLong(      mczs.GetLongDefault(     (byte)1, (short)6 )));    // SpoStart
    entity.AddInfo( (byte)1, new InfoFP16(     mczs.GetFp16Default(    (byte)1, (short)7 ))); // SpoSetTempH
    entity.AddInfo( (byte)1, new InfoShort(   mczs.GetShortDefault( (byte)1, (short)8 ))); 	// SpoPeriodH
    entity.AddInfo( (byte)1, new InfoLong(      mczs.GetLongDefault(     (byte)1, (short)9 ))); 	// SpoStartH
    entity.AddInfo( (byte)1, new InfoFP16(     mczs.GetFp16Default(    (byte)1, (short)10 ))); // SpoSetTempC
    entity.AddInfo( (byte)1, new InfoShort(   mczs.GetShortDefault( (byte)1, (short)11 ))); 	// SpoPeriodC
    entity.AddInfo( (byte)1, new InfoLong(      mczs.GetLongDefault(     (byte)1, (short)12 ))); 	// SpoStartC
    // SetTempH and SetTempC sit at 13 and 14, positions that InitializeCelsius rescales along with
    // 4, 7 and 10.
    entity.AddInfo( (byte)1, new InfoFP16(     mczs.GetFp16Default(    (byte)1, (short)13 ))); 	// SetTempH
    entity.AddInfo( (byte)1, new InfoFP16(     mczs.GetFp16Default(    (byte)1, (short)14 )));    // SetTempC
    entity.AddInfo( (byte)1, new InfoBoolean( mczs.GetBooleanDefault(  (byte)1, (short)15 ))); 	// SchedOnH
    entity.AddInfo( (byte)1, new InfoBoolean( mczs.GetBooleanDefault(  (byte)1, (short)16 ))); 	// SchedOnC
    entity.AddInfo( (byte)1, new InfoShort(   mczs.GetShortDefault( (byte)1, (short)17 ))); 	// IdxSCH_H
    entity.AddInfo( (byte)1, new InfoShort(   mczs.GetShortDefault( (byte)1, (short)18 ))); 	// IdxSCH_C

    // Group 2 has 13 entries, indices 0 to 12: five FP16 temperatures, two Short window times,
    // DeltaRMax as FP16 at 7, then five Byte values.
    entity.AddInfo( (byte)2,  new InfoFP16(  mczs.GetFp16Default(  (byte)2, (short)0 ))); 	// SetTempMinH
    entity.AddInfo( (byte)2,  new InfoFP16(  mczs.GetFp16Default(  (byte)2, (short)1 ))); 	// SetTempMaxH
    entity.AddInfo( (byte)2,  new InfoFP16(  mczs.GetFp16Default(  (byte)2, (short)2 ))); 	// SetTempMinC
    entity.AddInfo( (byte)2,  new InfoFP16(  mczs.GetFp16Default(  (byte)2, (short)3 ))); 	// SetTempMaxC
    entity.AddInfo( (byte)2,  new InfoFP16(  mczs.GetFp16Default(  (byte)2, (short)4 ))); // AfrZnTemp
    entity.AddInfo( (byte)2,  new InfoShort( mczs.GetShortDefault( (byte)2, (short)5 ))); 	// OpenWindowTime
    entity.AddInfo( (byte)2,  new InfoShort( mczs.GetShortDefault( (byte)2, (short)6 ))); 	// CloseWindowTime
    entity.AddInfo( (byte)2,  new InfoFP16(  mczs.GetFp16Default(  (byte)2, (short)7 ))); 	// DeltaRMax
    entity.AddInfo( (byte)2,  new InfoByte(  mczs.GetByteDefault(  (byte)2, (short)8 ))); 	// PrsOnTime, in min
    entity.AddInfo( (byte)2,  new InfoByte(  mczs.GetByteDefault(  (byte)2, (short)9 ))); // PrsOffTime, in min
    entity.AddInfo( (byte)2,  new InfoByte(  mczs.GetByteDefault(  (byte)2, (short)10 ))); // PrsBsOnTime, in min
    entity.AddInfo( (byte)2,  new InfoByte(  mczs.GetByteDefault(  (byte)2, (short)11 ))); // PrsBsOffTime, in min
    entity.AddInfo( (byte)2,  new InfoByte(  mczs.GetByteDefault(  (byte)2, (short)12 ))); 	// DiEnabMode

    // Group 3 has eight entries, indices 0 to 7.
    entity.AddInfo( (byte)3, new InfoShort(        mczs.GetShortDefault(      (byte)3, (short)0 ))); 		// Alarms
    entity.AddInfo( (byte)3, new InfoFP16(         mczs.GetFp16Default(       (byte)3, (short)1 ))); 	// AverageT
    entity.AddInfo( (byte)3, new InfoFP16(         mczs.GetFp16Default(       (byte)3, (short)2 ))); 	// AverageRH
    entity.AddInfo( (byte)3, new InfoFP16(         mczs.GetFp16Default(       (byte)3, (short)3 ))); 	// AverageDP
    // Flags at index 4 is the only value built without a collection default. It starts from the
    // InfoShortArray no-argument constructor, and its AttrShortArray attribute is registered with
    // a name only.
    entity.AddInfo( (byte)3, new InfoShortArray()); 																			// Flags
    // SpoRemain, SpoRemainH and SpoRemainC are InfoInt, to match the AttrInt attributes at the
    // same positions.
    entity.AddInfo( (byte)3, new InfoInt(          mczs.GetIntDefault(        (byte)3, (short)5 ))); 		// SpoRemain
    entity.AddInfo( (byte)3, new InfoInt(          mczs.GetIntDefault(        (byte)3, (short)6 ))); 	// SpoRemainH
    entity.AddInfo( (byte)3, new InfoInt(          mczs.GetIntDefault(        (byte)3, (short)7 ))); 	// SpoRemainC
  }
}
// =====================================================================
