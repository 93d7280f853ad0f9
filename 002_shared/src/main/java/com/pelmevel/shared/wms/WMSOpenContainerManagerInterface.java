/*
 * Declares one operation that adds a container to an open parent container of a given type, with a
 * scannable flag.
 */
package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;

public interface WMSOpenContainerManagerInterface{

	void addContainerToOpenParentContainer(
			YFSContext context,
			YFS_Shipment_Container container,
			YFS_Shipment_Container aLPN,
			String parentContainerType,
			boolean isScannable);
	
	
}
