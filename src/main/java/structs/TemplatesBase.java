/*
 * Template collection whose constructor declares the TMP attributes. Each new entry is a
 * TemplateBase tied to this collection.
 */
package structs;

import Exception.Exceptions;

import defs.DefTMP;

public class TemplatesBase extends HvacEntityCollection implements DefTMP
{
	public TemplatesBase(byte dsIdx, boolean mandatory) throws Exceptions.ValueOutOfRangeException, Exceptions.NormalizationException
	{
		TemplatesInitializer.Init(this, dsIdx, mandatory);
	}

	@Override
	protected void NewDataStruct(short structIdx)
	{
		entities.add(new TemplateBase(dsIdx, structIdx, this));
	}
}
