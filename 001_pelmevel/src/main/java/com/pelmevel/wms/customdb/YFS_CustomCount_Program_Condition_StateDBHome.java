/*
 * Looks up the stored count program condition state for one count program condition at one ship
 * node. A lazily created singleton serves the lookup. getCountProgramConditionStateForNode has
 * getWhereForCntPrgCond fill a fresh query builder with a match on the condition key AND the node
 * key. It then passes that builder to the shared condition-state DB home's selectWithWhere to read
 * a single record.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Count_Program_Condition_StateDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Program_Condition;
import com.pelmevel.shared.dbi.YFS_Count_Program_Condition_State;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

public class YFS_CustomCount_Program_Condition_StateDBHome extends YFCObject {
	// singleton instance
	private static YFS_CustomCount_Program_Condition_StateDBHome _instance = null;

	/**
	 * get singleton instance
	 */
	public static YFS_CustomCount_Program_Condition_StateDBHome getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// instance.
		if (_instance == null) {
			_instance = new YFS_CustomCount_Program_Condition_StateDBHome();
		}

		return _instance;
	}

	private YFS_CustomCount_Program_Condition_StateDBHome() {
	}

	public YFS_Count_Program_Condition_State getCountProgramConditionStateForNode(
			YFSContext oEnv,
			YFS_Count_Program_Condition oCountProgramCondition, YFS_Ship_Node oShipNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// prepare where clause
		getWhereForCntPrgCond(builder, oCountProgramCondition
				.getCount_Program_Condition_Key(), oShipNode.getShipnode_Key());
		// Both keys are read from the passed objects, so neither oCountProgramCondition nor
		// oShipNode may be null.
		YFS_Count_Program_Condition_State oCntPgmCndState = YFS_Count_Program_Condition_StateDBHome.getInstance().selectWithWhere(oEnv,builder);
		
		return oCntPgmCndState;
	}

	/**
	 * Appends the two equality tests joined by AND to the given builder and returns that same
	 * builder.
	 */
	PLTQueryBuilder getWhereForCntPrgCond(
			PLTQueryBuilder builder, String sCountProgramCond, String sNode) {
		builder.appendString("COUNT_PROGRAM_COND_KEY", "=", sCountProgramCond);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", sNode);
		return builder;
	}
}
