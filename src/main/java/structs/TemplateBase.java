/*
 * Template entity that stores its indices and owner, then copies the owner's defaults into its
 * info values.
 */
package structs;

import defs.DefTMP;

public class TemplateBase extends HvacEntity implements DefTMP
{
	public TemplateBase(byte dsIdx, short eIdx, TemplatesBase dss)
	{
		this.dsIdx = dsIdx;
		this.idx = eIdx;
		this.dss = dss;
		TemplateInitializer.Init(this, dss);
	}
}
