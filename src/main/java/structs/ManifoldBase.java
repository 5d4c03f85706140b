/*
 * Builds one manifold entity: stores data-set index, own index and owning collection, then runs
 * ManifoldInitializer against it.
 */
package structs;

import defs.DefMNF;

class ManifoldBase extends HvacEntity implements DefMNF
{
  // -------------------------------------------------------------------
  public ManifoldBase( byte dsIdxP, short idxP, ManifoldsBase mnfs )
  {
    dsIdx = dsIdxP;
    idx   = idxP;
    dss   = mnfs;
  	ManifoldInitializer.Init( this, mnfs );
  }
}
// =====================================================================
