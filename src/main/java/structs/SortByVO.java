/*
 * Orders Idx2VO values ascending by their GetVO value, for sorting.
 */
package structs;

import java.util.Comparator;

class SortByVO implements Comparator<Idx2VO> {
	@Override 
  public int compare (Idx2VO a, Idx2VO b) {
      return a.GetVO() - b.GetVO();
  }
}
