/*
 * Abstract pick-strategy record whose subclasses supply PLA item conditions for a given PLA task
 * type, plus the order pick and item pick activity lists.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Pick_StrategyBase;

import java.util.List;

public abstract class YFS_Pick_Strategy extends YFS_Pick_StrategyBase {

	public abstract List getPlaItemConditionList(String oPLATaskType);
	public abstract List getOrderPickActivityList();
	public abstract List getItemPickActivityList();

}
