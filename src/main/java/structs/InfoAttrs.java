/*
 * A list of AttrBase attributes addressed by position: each Set method picks the attribute at idxP
 * and passes the text value to its matching setter, and GetInfoIdx maps a name to that position.
 */
package structs;

import Attr.AttrBase;

import java.util.ArrayList;

public class InfoAttrs extends ArrayList<AttrBase>
{

	/**
	 * An idxP outside 0..size()-1, including -1 from GetInfoIdx, makes ArrayList.get throw before
	 * any setter runs.
	 */
	public void SetMin(short idxP, String value) throws Exception
	{
		this.get(idxP).SetMin(value);
	}
	public void SetMax(short idxP, String value) throws Exception
	{
		this.get(idxP).SetMax(value);
	}

	public void SetStep(short idxP, String value) throws Exception
	{
		this.get(idxP).SetStep(value);
	}

	public void SetDefault(short idxP, String value) throws Exception
	{
		this.get(idxP).SetDefault(value);
	}
	
	public void SetHistory(short idxP, String value) throws Exception
	{
		this.get(idxP).SetHistory(value);
	}

	public void SetRepresentation(short idxP, String value) throws Exception
	{
		this.get(idxP).SetRepresentation(value);
	}

	public void SetNOfBits(short idxP, String value) throws Exception
	{
		this.get(idxP).SetNOfBits(value);
	}
	// Retorna o indice do Proppert com o nome passado no parametro
	public short GetInfoIdx(String name) 
	{
		// Returns the first match, so a later attribute with a duplicate name is never found.
		for (short idxInfoFunc = 0; idxInfoFunc < this.size(); idxInfoFunc++) 
			if(this.get(idxInfoFunc).GetName().equals(name))
				return idxInfoFunc;
		return -1;
	}

}
