/*
 * Abstract putaway strategy detail record whose subclasses supply its task type.
 */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Putaway_Strategy_DetailBase;

public abstract class YFS_Putaway_Strategy_Detail extends
	YFS_Putaway_Strategy_DetailBase {

	public abstract YFS_Task_Type getTaskType();
}
