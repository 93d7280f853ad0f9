/*
 * Decides, for count tasks, how a task's current status bears on each kind of modification, and
 * adds a count-specific purge check. A static table maps each modification type to the task status
 * codes it is checked against. `getMap` hands that table to `isModificationAllowed`, which scans
 * the task's status against the entry for the requested type. `verifyTaskCanBePurged` checks the
 * linked count request for tasks in status "2000" before deferring to the inherited check.
 */
package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.task.WMSDefaultTaskManagementSystemExit;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Map;

public class WMSCountTaskSystemExitImpl extends WMSDefaultTaskManagementSystemExit {
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountTaskSystemExitImpl.class);
    
    /**
     * Raw, static map built once in the static block and shared by every instance; `getMap`
     * returns this same object, so any change a caller makes is seen by all later checks.
     */
    private static Map modTypeMap = null;
    
    static {
            modTypeMap = new HashMap();
            // A key mapped to null still passes the `containsKey` test, but the null check below
            // skips the scan, so such types always yield false.
            modTypeMap.put("INVENTORY_STATUS",null);
            modTypeMap.put("LPN", new String[] {"1100","1400","1200"});
            modTypeMap.put("TAG_NO", new String[] {"1100","1400","1200"});
            modTypeMap.put("SOURCE_LOCATION",null);
            modTypeMap.put("TARGET_LOCATION",null);
            modTypeMap.put("EQUIPMENT_ID", new String[] {"1100","1400","1200"});
            modTypeMap.put("SERIAL_NO",null);
            modTypeMap.put("USER", new String[] {"1100","1400","1200"});
            modTypeMap.put("PRIORITY", new String[] {"1100","1400","1200"});
            modTypeMap.put("HOLD", new String[] {"1100","1200"}); 
            modTypeMap.put("RELEASE_HOLD", new String[] {"1400"});
            modTypeMap.put("CANCEL", new String[] {"1100","1200","1400","1300"});        
            modTypeMap.put("CANCEL_QUANTITY", new String[] {"1100","1200","1300","1400"});
            modTypeMap.put("OTHERS", new String[] {"1100","1400","1200","1300"});
            modTypeMap.put("REGISTER_IN_PROGRESS", null);
            modTypeMap.put("REGISTER_COMPLETE", new String[] {"1100","1200","1300","1400"});
            modTypeMap.put("CREATE_BATCH", new String[] {"1100","1400"});
            modTypeMap.put("ACCEPT_TASK", new String[] {"1100"});
            modTypeMap.put("REJECT_TASK", new String[] {"1200"});
            modTypeMap.put("DEPENDENCY_HOLD", new String[] {"1100","1400"});
            modTypeMap.put("RELEASE_DEPENDENCY_HOLD", new String[] {"1400"});
    }

    public WMSCountTaskSystemExitImpl() {
    }

    @Override
    public Map getMap(YFSContext oEnv) {
        return modTypeMap;
    }
    
    @Override
    public boolean isModificationAllowed(YFSContext oEnv, String sModificationType, YFS_Task oTask) {
        
        if (cat.isDebugEnabled())
            cat.debug("params: mod type: " + sModificationType + " , Task:" + oTask.getTask_Id()); 
        boolean notAllowed = false; //Count tasks modifications should be based on the count task status
        String sTaskStatus = oTask.getTask_Status();
        if (cat.isDebugEnabled()) {
            cat.debug("TaskId: " + oTask.getTask_Id());
            cat.debug("TaskStatus: " + sTaskStatus);
        }

        Map oMap = getMap(oEnv);
        // A modification type missing from the map yields false without looking at the task
        // status.
        if (!oMap.containsKey(sModificationType))
            return notAllowed; // return false saying if the modification is not found in hashmap then that modification type is allowed.

        String[] temp = (String[]) (String[])oMap.get(sModificationType);
        if (!YFCObject.isNull(temp)) {
            // Stops at the first status that matches. For example, "HOLD" on a task in "1200"
            // checks "1100", then "1200", and returns true; on a task in "1400" it returns false.
            for (int i = 0; i < temp.length && !notAllowed; i++) {
                notAllowed = notAllowed || YFCObject.equals(sTaskStatus, temp[i]);
            }
        }
        return notAllowed;
    }
    
    @Override
    public boolean verifyTaskCanBePurged(YFSContext oEnv,YFS_Task oTask) {
    	String sTaskStatus = oTask.getTask_Status();
    	// Only tasks in status "2000" get the count request check; every other status goes
    	// straight to the inherited check.
    	if(YFCCommon.equals(sTaskStatus, "2000")){
    		if(!YFCCommon.isVoid(oTask.getCount_Request_Key())){
    			YFS_Count_Request countRequest = YFS_Count_RequestDBHome.getInstance().selectWithPK(oEnv, oTask.getCount_Request_Key());
    			// A missing count request, or one that reports it can be purged, falls through to
    			// the inherited check.
    			if(countRequest!=null && !countRequest.canCountBePurged()){
    				if (cat.isDebugEnabled()) {
    					cat.debug("Count task cannot be purged because the corresponding count request status is not eligible for purge");
    				}
    				return false;
    			}
    		}
    	}
    	
    	return super.verifyTaskCanBePurged(oEnv, oTask);
    	
    }

}
