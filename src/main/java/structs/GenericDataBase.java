/*
 * Builds one generic entity, storing its indices and collection, then filling values from that
 * collection's defaults.
 */
package structs;

import defs.DefGEN;

class GenericDataBase extends HvacEntity implements DefGEN {

	public GenericDataBase(final byte dsIdx, final short idx, final GenericDatasBase arss) {

		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = arss;

		GenericDataInitializer.Init(this, arss);
	}
}
