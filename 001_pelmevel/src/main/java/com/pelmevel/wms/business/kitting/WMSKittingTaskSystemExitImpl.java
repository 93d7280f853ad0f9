package com.pelmevel.wms.business.kitting;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.task.WMSDefaultTaskManagementSystemExit;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.HashMap;
import java.util.Map;

/**
 *  <br> Use these methods to altar the control of kitting process/transaction 
 * to pre defined disrupted status codes. This will facilitate the effective flow 
 * of interrupted task(s) to exact(defined) point(status code) 
 * at the time of resumption of the task(s). </br>
 *   
 */
public class WMSKittingTaskSystemExitImpl extends WMSDefaultTaskManagementSystemExit {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSKittingTaskSystemExitImpl.class);
	/**
	 * This will alter the control to prescribed statuses
	 * on the occurrence of specified mod Type at the time of resuming tasks. 
	 */
	private static Map modTypeMap = null;
	
	static {
		// This is built once at class load. Each modification type maps to the status codes
		// prescribed for it when a task is resumed. TARGET_LOCATION, OTHERS and REGISTER_COMPLETE
		// carry "1300" in addition to the common set.
		modTypeMap = new HashMap();
		
		modTypeMap.put("INVENTORY_STATUS",new String[]{"1100","1400","1200"});
		modTypeMap.put("LPN",new String[]{"1100","1400","1200"});
		modTypeMap.put("TAG_NO",new String[]{"1100","1400","1200"});
		modTypeMap.put("SOURCE_LOCATION",new String[]{"1100","1400","1200"});
		modTypeMap.put("TARGET_LOCATION",
				new String[]{"1100","1400","1200","1300"});
		modTypeMap.put("EQUIPMENT_ID",new String[]{"1100","1400","1200"});
		modTypeMap.put("SERIAL_NO",new String[]{"1100","1400","1200"});
		modTypeMap.put("USER",new String[]{"1100","1400","1200"});
		modTypeMap.put("PRIORITY",new String[]{"1100","1400","1200"});
		modTypeMap.put("HOLD",new String[]{"1100","1200"});
		modTypeMap.put("RELEASE_HOLD",new String[]{"1400"});
		modTypeMap.put("CANCEL",new String[]{"1100","1200","1300"});
		modTypeMap.put("CANCEL_QUANTITY",new String[]{"1100","1200","1300"});
		modTypeMap.put("OTHERS",new String[]{"1100","1400","1200","1300"});
		modTypeMap.put("REGISTER_IN_PROGRESS",new String[]{"1100","1200"});
		modTypeMap.put("REGISTER_COMPLETE",new String[]{"1100","1200","1300","1400"});
		modTypeMap.put("CREATE_BATCH",new String[]{"1100","1400"});
		modTypeMap.put("ACCEPT_TASK",new String[]{"1100"});
		modTypeMap.put("REJECT_TASK","1200");
		modTypeMap.put("DEPENDENCY_HOLD",new String[]{"1100","1400"});
		modTypeMap.put("RELEASE_DEPENDENCY_HOLD", new String[]{"1400"});
	}
		
	@Override
	public Map getMap(YFSContext oEnv) {
		// The same static map is returned whatever context is passed, so a change made through one
		// caller is seen by all.
		return modTypeMap;
	}

	/**
	 * Use this method to set sorting sequence at the time of Batch Creation
	 */
	@Override
	public String getOrderByClauseToCreateBatch(YFS_Batch_Rule oBatchRule) {
		
		StringBuffer sOrderBy = new StringBuffer();
		
		// The fixed sort keys come first. The primary batch reference and the do-not-split
		// attribute only order tasks that tie on organization, wave and target sort sequence.
		sOrderBy.append(" YFS_TASK.ORGANIZATION_CODE, YFS_TASK.WAVE_NO, YFS_TASK.TARGET_SORT_SEQUENCE ");
				
		//adjust primary batch reference
		if(!YFCCommon.isVoid(oBatchRule.getPrimary_Batch_Reference())) {
			cat.debug("Batch Referefence:" +oBatchRule.getPrimary_Batch_Reference());
			if(YFS_TaskDBHome.getInstance().getAttribute(oBatchRule.getPrimary_Batch_Reference()) != null) {
				sOrderBy.append(",YFS_TASK.");
				sOrderBy.append(YFS_TaskDBHome.getInstance().getAttribute(oBatchRule.getPrimary_Batch_Reference()).getColumnName());
			}
		}
		cat.debug("OrderBy:"+sOrderBy);
		// When both values are set, the clause ends with the reference column and then the
		// do-not-split column. Tasks sharing that attribute then sit next to each other within
		// their wave.
		if (YFCCommon.isVoid(oBatchRule.getDo_Not_Split_Attribute())) {
			return sOrderBy.toString();
		} else {
			final String str = oBatchRule.getDo_Not_Split_Attribute();
			if (YFS_TaskDBHome.getInstance().getAttribute(str) == null) {
				return sOrderBy.toString();
			}
			final String sColumnName = YFS_TaskDBHome.getInstance().getAttribute(str).getColumnName();
			sOrderBy.append(",YFS_TASK.");
			sOrderBy.append(sColumnName);
			return sOrderBy.toString();
		}
	}
}
