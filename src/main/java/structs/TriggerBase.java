/*
 * Trigger entity that stores its indices and owner, then copies the owner's defaults into its info
 * values.
 */
package structs;

import defs.DefTRG;

class TriggerBase extends HvacEntity implements DefTRG
{
  public TriggerBase(byte dsIdx, short eIdx, TriggersBase dss)
  {
    this.dsIdx = dsIdx;
    this.idx = eIdx;
    this.dss = dss;
    TriggerInitializer.Init(this, dss);
  }
}
