/*
 * Picking algorithm that uses its parent's genetic allocation and sorts the inventory holders with
 * the shared utility sort. The sorted order fixes which gene stands for which holder.
 */
package com.pelmevel.wms.business.pickplanning.pickalgorithm.ga;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.pickplanning.pickalgorithm.WMSPickUtils;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class WMSGALeastTrips extends WMSGAPickAlgorithm
{
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSGALeastTrips.class);

	public void sortInventoryHolders(YFSContext oEnv, List inventoryHolders) {
		WMSPickUtils oUtils = new WMSPickUtils();
		oUtils.sortInventoryHolders(oEnv,inventoryHolders);
	}
	
}

/** 
 * Local Variables:
 * mode: java
 * c-basic-offset: 4
 * End:
 */
