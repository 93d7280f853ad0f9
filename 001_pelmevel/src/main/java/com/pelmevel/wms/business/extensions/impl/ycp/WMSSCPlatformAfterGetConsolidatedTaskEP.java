/*
 * Copies picking fields from the current task onto the consolidated task held in the struct, then
 * stores that task back in the struct.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPConsolidatedTaskStruct;

/**
 * Defaults the picking data of the consolidated task (source location,
 * zone, aisle, LPN, target location and zone, equipment) from the
 * current task.
 * 
 */
public class WMSSCPlatformAfterGetConsolidatedTaskEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object consolidatedTaskStruct) {
		
		YCPConsolidatedTaskStruct oStruct = (YCPConsolidatedTaskStruct)consolidatedTaskStruct;
		
		YFS_Task oConsolTask = oStruct.getConsolidatedTask();
		YFS_Task oneTask = oStruct.getCurrentTask();
		
		// Source location, zone, aisle, LPN number and type, target location and zone, and
		// equipment id and location are overwritten with the current task's values without any
		// check, so empty values are copied too.
		oConsolTask.setSource_Location_Id(oneTask.getSource_Location_Id());
		oConsolTask.setSource_Zone_Id(oneTask.getSource_Zone_Id());
		oConsolTask.setSource_Aisle(oneTask.getSource_Aisle());
		oConsolTask.setTarget_Location_Id(oneTask.getTarget_Location_Id());
		oConsolTask.setTarget_Zone_Id(oneTask.getTarget_Zone_Id());
		oConsolTask.setSource_LPN_No(oneTask.getSource_LPN_No());
		oConsolTask.setSource_LPN_Type(oneTask.getSource_LPN_Type());
		oConsolTask.setEquipment_Id(oneTask.getEquipment_Id());
		oConsolTask.setEquipment_Location_Id(oneTask.getEquipment_Location_Id());
		
		oStruct.setConsolidatedTask(oConsolTask); 
	}
}
