/*
 * Abstract retrieval-strategy record whose subclasses supply its PLA item conditions, target
 * locations and target zones as lists.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Retrieval_StrategyBase;

import java.util.List;

public abstract class YFS_Retrieval_Strategy extends
	YFS_Retrieval_StrategyBase {
	public abstract List getPlaItemConditionList();
	public abstract List getTargetLocationList();
	public abstract List getTargetZoneList();
}
