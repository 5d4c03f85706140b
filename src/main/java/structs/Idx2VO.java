/*
 * Pairs two short values, set by the constructor and read through getters.
 */
package structs;

public class Idx2VO
{
   short idx=-1;
   short vo=-1;

   public Idx2VO(short idx, short vo)
   {
      this.idx = idx;
      this.vo  = vo;
   }

   public short GetIdx()
   {
      return idx;
   }

   public short GetVO()
   {
      return vo;
   }
}
