/*
 * A list of Informations indexed by cptrr; each getter selects that entry and hands the inner
 * index to it.
 */
package structs;

import Info.InfoBoolean;
import Info.InfoByte;
import Info.InfoShort;

import java.util.ArrayList;

public class InfoList extends ArrayList<Informations>
{
	public InfoBoolean GetBoolean(byte cptrr, short idxInfo)
	{
		return this.get(cptrr).GetBoolean(idxInfo);
	}
	public InfoShort GetShort(byte cptrr, short idxInfo)
	{
		return this.get(cptrr).GetShort(idxInfo);
	}
	public InfoByte GetByte(byte cptrr, short idxP)
	{
		
		return this.get(cptrr).GetByte(idxP);
		
	}	
}
