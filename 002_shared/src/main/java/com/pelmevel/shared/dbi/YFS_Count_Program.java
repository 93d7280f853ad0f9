package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Count_ProgramBase;
import com.pelmevel.yfc.dom.YFCDocument;

import java.util.List;

/**
 * Count program rules. YFS_Count_ProgramImpl (package com.pelmevel.wms.customdb) implements them;
 * the columns come from YFS_Count_ProgramBase.
 */
public abstract class YFS_Count_Program extends YFS_Count_ProgramBase
{
	public abstract boolean isInCanceledStatus();

	public abstract List generateCountRequests();

	/**
	 * Updates the status of the Count Program and saves it.
	 */
	public abstract void updateStatus(String sStatus);

	/**
	 * ON_SUCCESS is raised only when isSuccessful is true and that event is configured.
	 */
	public abstract YFCDocument raiseEvent(boolean isSuccessful);

	public abstract boolean isOneTimeCountProgram();

	public abstract boolean isRecurringCountProgram();

	public abstract List getAllCountRequest();

	public abstract String getRequestAdditional();

	public abstract void setRequestAdditional(String requestAdditional);
}
