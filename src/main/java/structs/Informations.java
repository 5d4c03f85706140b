/*
 * Stores an entity's info values in list order and addresses each one by a short position,
 * forwarding per-position calls to the InfoBase held there. Typed getters and the Clear methods
 * cast that element to the concrete Info subclass the caller names. The indexed SetValue overloads
 * also cast the attribute to the matching array attribute, so that its default can be passed to
 * the element. IsManagedExternally is the only method that checks the position or the slot.
 * Elsewhere a bad position throws IndexOutOfBoundsException, a wrong type throws
 * ClassCastException, and calling through a null slot throws NullPointerException. Which indexed
 * SetValue runs is fixed at compile time by the static types of the value and attribute arguments.
 */
package structs;

import Attr.AttrBase;
import Attr.AttrByteArray;
import Attr.AttrFp16Array;
import Attr.AttrIntArray;
import Attr.AttrLongArray;
import Attr.AttrShortArray;
import Attr.AttrStringArray;

import Exception.Exceptions;

import Info.InfoBase;
import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoByteArray;
import Info.InfoChar;
import Info.InfoFP16;
import Info.InfoFloat;
import Info.InfoFp16Array;
import Info.InfoIP;
import Info.InfoInt;
import Info.InfoIntArray;
import Info.InfoLong;
import Info.InfoLongArray;
import Info.InfoMAC;
import Info.InfoShort;
import Info.InfoShortArray;
import Info.InfoString;
import Info.InfoStringArray;

import java.util.ArrayList;

public class Informations extends ArrayList<InfoBase>
{
  // -------------------------------------------------------------------
  public boolean IsManagedExternally( short idxP )
  {
    // This is the only accessor that checks its input. A negative or too-large position, or a null
    // slot, yields false instead of an exception; on a five-element list, position 5 returns
    // false.
    if (( idxP < 0 ) || ( idxP >= size()))
      return ( false );

    InfoBase infoField = get( idxP );
    if ( infoField != null )
      return ( infoField.IsManagedExternally() );

    return ( false );
  }
  // -------------------------------------------------------------------
  public void  SetValue( short idxP, String val, AttrBase attr ) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException, IllegalArgumentException
  {
    get( idxP ).SetValue( val, attr );
  }
  // -------------------------------------------------------------------
  public void  SetValue( short idxP, int idx, int v, AttrBase attr ) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException, IllegalArgumentException
  {
    // Chosen when the value argument is an int. The element must be an InfoIntArray and the
    // attribute an AttrIntArray, whose default is handed to the element together with the slot
    // index and the value.
    InfoIntArray i = (InfoIntArray)get( idxP );
    i.SetValue( idx, v, (( AttrIntArray )attr ).GetDefault());
  }
  // -------------------------------------------------------------------
  public void  SetValue( short idxP, int idx, long v, AttrBase attr )throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException, IllegalArgumentException
  {
    // Chosen for a long value; it follows the same pattern with InfoLongArray and AttrLongArray.
    InfoLongArray i = (InfoLongArray)get( idxP );
    i.SetValue( idx, v, (( AttrLongArray )attr ).GetDefault());
  }
  // -------------------------------------------------------------------
  public void  SetValue( short idxP, int idx, short v, AttrShortArray attr ) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException, IllegalArgumentException
  {
    // A short value picks this overload only when the attribute's static type is AttrShortArray.
    // The same short value with an AttrBase-typed attribute goes to the InfoFp16Array overload
    // instead, so the declared attribute type decides which array is written.
    InfoShortArray i = (InfoShortArray)get( idxP );
    i.SetValue( idx, v, attr.GetDefault());
  }
  // -------------------------------------------------------------------
  public String    ToString( short idxP, byte rep )
  {
    // rep is passed through untouched; the element decides what it selects.
    return (get( idxP ).ToString( rep ));
  }
  // -------------------------------------------------------------------
  public boolean  IsChanged( short idxP )
  {
    return (get( idxP ).IsChanged());
  }
  // -------------------------------------------------------------------
  public boolean  NeedRefresh( short idxP, long now)
  {
    return (get( idxP ).NeedRefresh(now));
  }
  // -------------------------------------------------------------------
  public InfoBoolean   GetBoolean( short idxP )
  {
    // Typed getters only cast. A null slot comes back as null, and a slot holding another Info
    // type throws ClassCastException at this cast.
    return ((InfoBoolean)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoByte     GetByte( short idxP )
  {
    return ((InfoByte)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoShort    GetShort( short idxP )
  {
    return ((InfoShort)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoInt      GetInteger( short idxP )
  {
    return ((InfoInt)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoLong     GetLong( short idxP )
  {
    return ((InfoLong)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoFP16     GetFP16( short idxP )
  {
    return ((InfoFP16)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoFloat     GetFloat( short idxP )
  {
    return ((InfoFloat)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoChar     GetChar( short idxP )
  {
    return ((InfoChar)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoShortArray    GetShortArray( short idxP )
  {
    return ((InfoShortArray)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoStringArray    GetStringArray( short idxP )
  {
    return ((InfoStringArray)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoIntArray    GetIntArray( short idxP )
  {
    return ((InfoIntArray)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoLongArray    GetLongArray( short idxP )
  {
    return ((InfoLongArray)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoString      GetString( short idxP )
  {
    return ((InfoString)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoMAC      GetMacAddr( short idxP )
  {
    return ((InfoMAC)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoIP      GetIpAddr( short idxP )
  {
    return ((InfoIP)get( idxP ));
  }
  // -------------------------------------------------------------------
  public InfoFp16Array    GetFp16Array( short idxP )
  {
    return ((InfoFp16Array)get( idxP ));
  }
  // -------------------------------------------------------------------
  public boolean IsValid( short idxP )
  {
    return (get( idxP ).IsValid());
  }
  // -------------------------------------------------------------------
  public void  ResetChanged( short idxP )
  {
    get( idxP ).ResetChanged();
  }
  // -------------------------------------------------------------------
  public InfoBase  GetInfo( short idxP )
  {
    // Returns the element uncast, for callers that need only InfoBase methods.
    return (get( idxP ));
  }
  // -------------------------------------------------------------------
  public void  ClearInfoByteArray( short idxP )
  {
    // Each Clear method goes through its typed getter, so it throws ClassCastException on a slot
    // of another type and NullPointerException on a null slot.
    GetByteArray( idxP ).Clear();
  }
  // -------------------------------------------------------------------
  public void  ClearInfoIntArray( short idxP )
  {
    GetIntArray( idxP ).Clear();
  }
  // -------------------------------------------------------------------
  public void  ClearInfoLongArray( short idxP )
  {
    GetLongArray( idxP ).Clear();
  }
  // -------------------------------------------------------------------
  public void  ClearInfoShortArray( short idxP )
  {
    GetShortArray( idxP ).Clear();
  }
  // -------------------------------------------------------------------
  public void  ClearInfoStringArray( short idxP )
  {
    GetStringArray( idxP ).Clear();
  }
  // -------------------------------------------------------------------
  public void  ClearInfoFp16Array( short idxP )
  {
    GetFp16Array( idxP ).Clear();
  }
  // -------------------------------------------------------------------
  public void  SetValue( short idxP, int idx, byte v, AttrBase attr ) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException, IllegalArgumentException
  {
    // Chosen for a byte value, because an exact match beats widening to the int, long or short
    // overloads.
    InfoByteArray i = (InfoByteArray)get( idxP );
    i.SetValue( idx, v, (( AttrByteArray )attr ).GetDefault());
  }
  // -------------------------------------------------------------------
  public void  SetValue( short idxP, int idx, short v, AttrBase attr ) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException, IllegalArgumentException
  {
    // Reached by a short value with any attribute not statically typed AttrShortArray. The
    // attribute must still be an AttrFp16Array at run time, or the cast throws.
    InfoFp16Array i = (InfoFp16Array)get( idxP );
    i.SetValue( idx, v, (( AttrFp16Array )attr ).GetDefault());
  }
  // -------------------------------------------------------------------
  public void  SetValue( short idxP, int idx, String v, AttrBase attr ) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException, IllegalArgumentException
  {
    // With a slot index, this sets one entry of an InfoStringArray. The SetValue( short, String,
    // AttrBase ) overload, which has no index, hands the string to the whole element instead.
    InfoStringArray i = (InfoStringArray)get( idxP );
    i.SetValue( idx, v, (( AttrStringArray )attr ).GetDefault());
  }
  // -------------------------------------------------------------------
  public  InfoByteArray GetByteArray( short idxP )
  {
    return ((InfoByteArray)get( idxP ));
  }
  // -------------------------------------------------------------------

}
// =====================================================================
