package com.pelmevel.wms.business.pickplanning.pickalgorithm.ga;

import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public class WMSGAPickToClean extends WMSGAPickAlgorithm
{
	/**
	 * Keeps the order getInventoryHolders returned.
	 */
	public void sortInventoryHolders(YFSContext oEnv,List inventoryHolders)
	{
		// inventory holders are kept in the order they were given
	}
	
}

/** 
 * Local Variables:
 * mode: java
 * c-basic-offset: 4
 * End:
 */
