package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandBase;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Activity demand rules. YFS_Activity_DemandImpl (package com.pelmevel.wms.customdb) implements
 * them; the columns come from YFS_Activity_DemandBase.
 */
public abstract class YFS_Activity_Demand extends YFS_Activity_DemandBase
{
	/**
	 * The event follows a completed update.
	 */
	public abstract void modifyDemandAndRaiseEvent(YFCElement inElem);

	/**
	 * Shipment and WorkOrder children are dropped before reading.
	 */
	public abstract void updateActivityDemandRecord(YFCElement element);

	/**
	 * The event is raised only after the delete returns without throwing.
	 */
	public abstract void deleteActivityDemand();

	public abstract void ignoreValidation(boolean ignoreValidation);
}
