package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestBase;

import java.util.List;
import java.util.Map;

/**
 * Count request rules. YFS_Count_RequestImpl (package com.pelmevel.wms.customdb) implements them;
 * the columns come from YFS_Count_RequestBase.
 */
public abstract class YFS_Count_Request extends YFS_Count_RequestBase
{
	/**
	 * Purgeable means the current status is a pickup status, in this request's pipeline, of the
	 * COUNTPRG transaction for document type 3001.
	 */
	public abstract boolean canCountBePurged();

	/**
	 * Collects locations and LPNs to unfreeze from up to three sources.
	 */
	public abstract void removeFreezeOnVariances();

	/**
	 * Dispatches on granularity and generation level.
	 */
	public abstract List generateTasks();

	/**
	 * Outside a pickup status, a run driven by a task queue records the queue entry as processed
	 * and returns false instead of throwing WMS00246.
	 */
	public abstract boolean isValidPickUpStatus();

	/**
	 * Raises NO_TASKS_CREATED under the transaction this request is being processed for.
	 */
	public abstract void raiseEntityEvent();

	/**
	 * Condition data used to pick the pipeline and drive status moves.
	 */
	public abstract Map getCountRequestDataMap();

	public abstract String getPrimaryEnterprise();

	/**
	 * Ordered by CREATETS descending, so the first row is the most recent summary task.
	 */
	public abstract YFS_Task getSummaryTask();

	/**
	 * Built once per instance with its task id generated at once, so all child tasks of one run
	 * share the same parent id.
	 */
	public abstract YFS_Task getSummaryTaskObject();

	public abstract void setTransactionId(String sTransactionId);

	public abstract String getTransactionId();

	public abstract void setTaskQueue(YFS_Task_Queue oTq);

	public abstract void setTaskGenerationLevel(String sTaskGenerationLevel);

	public abstract void setTaskGranularity(String sTaskGranularity);
}
