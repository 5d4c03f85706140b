/*
 * Builds one group entity from its collection's defaults. The nested FSM enum lists twelve state
 * constants, reachable from subclasses and the package because it is protected.
 */
package structs;

import defs.DefGRP;

class GroupBase extends HvacEntity implements DefGRP {

	protected enum FSM {
		SMC_NO_CHANGE, SMC_WAIT_PRE, SMC_WAIT_POST, SMC_WAIT_PRE_AAC, SMC_WAIT_POST_AAC, SMC_AAC_ON, SMC_AAC_END, SMC_WAIT_PRE_RET_AAC, SMC_WAIT_POST_RET_AAC, SMC_MIN_TIME_AFTER_AAC, SMC_WAIT_PRE_CR, SMC_WAIT_POST_CR
	}

	public GroupBase(final byte dsIdx, final short idx, final GroupsBase grps) {

		this.dsIdx = dsIdx;
		this.idx = idx;
		this.dss = grps;

		GroupInitializer.Init(this, grps);
	}
}
