/*
 * Builds one macro zone entity: stores data-set index, own index and owning collection, then seeds
 * its values from that collection.
 */
package structs;

import defs.DefMCZ;

class MacroZoneBase extends HvacEntity implements DefMCZ
{
  // -------------------------------------------------------------------
  public MacroZoneBase( byte dsIdxP, short idxP, MacroZonesBase mczs )
  {
    dsIdx = dsIdxP;
    idx   = idxP;
    dss   = mczs;
    MacroZoneInitializer.Init( this, mczs );
  }
}
// =====================================================================
