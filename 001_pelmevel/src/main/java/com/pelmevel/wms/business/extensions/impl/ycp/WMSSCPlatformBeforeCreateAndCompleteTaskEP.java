/*
 * Before a task is created and completed for a shipment container, copies the container's LPN
 * details onto the task. Source and target both get the same LPN type and number, and, when the
 * LPN has a location, the same location id. A container without an LPN leaves the task untouched.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPTaskFromContainerStruct;

/**
 * Before creating and completing a task for a shipment container.
 */

public class WMSSCPlatformBeforeCreateAndCompleteTaskEP implements YCPExtension {

    public void contribute(
			YFSContext oEnv,
			String extensionPoint,
			Object taskFromContainerStruct) {
    	
    	YCPTaskFromContainerStruct oStruct = (YCPTaskFromContainerStruct) taskFromContainerStruct;
    	YFS_Shipment_Container oShipmentContainer = oStruct.getContainer();
    	YFS_Task oTask = oStruct.getTask();

		if (oShipmentContainer.getLPN()!= null){
			oTask.setSource_LPN_Type(oShipmentContainer.getLPN().getLPN_Type());
			oTask.setTarget_LPN_Type(oShipmentContainer.getLPN().getLPN_Type());
			oTask.setSource_LPN_No(oShipmentContainer.getLPN().getLPN_No());
			oTask.setTarget_LPN_No(oShipmentContainer.getLPN().getLPN_No());
			// Location ids are written only when the LPN has a location; otherwise the task keeps
			// the location ids it already had.
			if(oShipmentContainer.getLPN().getLPN_Location() != null){
				oTask.setSource_Location_Id( oShipmentContainer.getLPN().getLPN_Location().getLocation_Id() );
				oTask.setTarget_Location_Id( oShipmentContainer.getLPN().getLPN_Location().getLocation_Id() );
			}
		}
	}
    
}
