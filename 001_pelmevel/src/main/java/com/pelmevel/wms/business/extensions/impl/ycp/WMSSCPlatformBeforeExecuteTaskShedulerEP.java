package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Task_Type;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPTaskTypeWhereClauseStruct;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class is used to assign Task Types to user.
 */
public class WMSSCPlatformBeforeExecuteTaskShedulerEP implements YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSSCPlatformBeforeExecuteTaskShedulerEP.class);
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeExecuteTaskScheduler(oEnv, (YCPTaskTypeWhereClauseStruct) context);
	}
	
	/**
	 * Uses the user's assigned task types, sorted by priority. If none qualify, it falls back to
	 * all task types of the organization. Either list is then filtered by voice workflow.
	 */
	private void beforeExecuteTaskScheduler(YFSContext oEnv, YCPTaskTypeWhereClauseStruct struct) {
		cat.debug("inside beforeExecuteTaskScheduler");
		YFS_Equipment oEquipment = null;
		YFS_User oUser = null;
		YFCElement eRoot = struct.getRoot();
		String sUserId = eRoot.getAttribute("UserId");
		//this code is required for data security
		oUser = YCPFactory.getInstance().getUser(oEnv, sUserId, null);
		
		WMSTaskUtil util = new WMSTaskUtil();
		String sOrganizationCode = eRoot.getAttribute("OrganizationCode");
		String sEquipmentId = eRoot.getAttribute("EquipmentId");
		String sVoiceWorkFlowId=eRoot.getAttribute("VoiceWorkFlowId");
		// Without an equipment id, oEquipment stays null, so getUserTaskTypeList drops every task
		// type flagged to need equipment.
		if (!YFCObject.isVoid(sEquipmentId)) {
			oEquipment = util.getEquipment(oEnv, sEquipmentId,
					sOrganizationCode);
			// The equipment is set on util even when the lookup returns void.
			util.setEquipment(oEquipment);
			if (!YFCObject.isVoid(oEquipment)) {
				util.populatePerformableTaskTypes(oEnv, oEquipment,
						sOrganizationCode);
			}
		}
		List taskTypeList = getUserTaskTypeList(oEnv, oEquipment, oUser, util);
		if (taskTypeList.size() <= 0) {
			// Task type list will be empty if Either user has no task types
			// assigned or there is no task type that matches the equipment type.
			// Both cases have a task type list which is empty.
			taskTypeList = getAllTaskTypes(oEnv, eRoot, util);
		}
		cat.debug("beforeExecuteTaskScheduler taskTypeList.size: " + taskTypeList.size());
		// The voice workflow filter applies to both the user list and the fallback list.
		taskTypeList=WMSTaskUtil.filterTaskTypesBasedOnVoiceWorkflow(taskTypeList,sVoiceWorkFlowId);
		struct.setTaskTypeList(taskTypeList);
	}
	
	/**
	 * This method returns the list of Task Types assigned to user using data
	 * secuirity. Each Task Type contains task_Type_Priority which is
	 * populated from User Task Type. The task type list will have the Task
	 * Types assigned to the user sorted by priority.
	 */
	private List getUserTaskTypeList(YFSContext oEnv, 
			YFS_Equipment oEquipment, YFS_User oUser, WMSTaskUtil util) {
		cat.debug("inside getUserTaskTypeList");
		List taskTypeList = new ArrayList();
		YFS_Data_Security_Group oDataSecurityGroup = YCPDataSecurityManager.getInstance()
		.getDataSecurityGroup(oEnv, oUser);
		// A user with no data security group gets an empty list, which sends the caller to the
		// fallback.
		if (oDataSecurityGroup == null) {
			cat.debug("no DSG for user");
			return taskTypeList;
		}
		List userTaskTypeList = oDataSecurityGroup.getUserTaskTypeList();
		for (Iterator iterator=userTaskTypeList.iterator();iterator.hasNext();){
			YFS_User_Task_Type userTaskType = (YFS_User_Task_Type) iterator.next();
			cat.debug("Adding task type: " + userTaskType.getTask_Type());
			YFS_Task_Type taskType = userTaskType.getTaskType();
			// Task types the equipment can perform are kept whatever their equipment flag.
			if (!YFCObject.isVoid(util.getTaskTypesForEquipmentType()) 
							&& util.getTaskTypesForEquipmentType().contains(taskType)){
				// The user's priority is copied onto the task type so the sort below can use it.
				taskType.setTask_Type_Priority(userTaskType.getTask_Type_Priority());
				taskTypeList.add(taskType);
			}
			else if (!YFCObject.isNull(oEquipment)){
				// skip task types that need an equipment type other than the given equipment's
				if (YFCObject.equals(taskType.getPerf_Task_Using_Equip_Type(), "Y") &&
						(!YFCObject.equals(taskType.getPerf_Task_Using_Equip_Type(), "Y") ||
							!YFCObject.equals(taskType.getPrimary_Equipment_Type(),oEquipment.getEquipment_Type()))){
					continue;
				}
				taskType.setTask_Type_Priority(userTaskType.getTask_Type_Priority());
				taskTypeList.add(taskType);
			}
			else{
				// With no equipment, task types flagged to need equipment are dropped.
				if(YFCObject.equals(taskType.getPerf_Task_Using_Equip_Type(), "Y"))
					continue;
				taskType.setTask_Type_Priority(userTaskType.getTask_Type_Priority());
				taskTypeList.add(taskType);
			}
		}
		// Sorts in ascending priority, so priority 1 comes before 5. Collections.sort is stable,
		// so equal priorities keep the order of the user task type list.
		Collections.sort(taskTypeList, new Comparator(){
			public int compare(Object arg0, Object arg1) {
				long t0= ( (YFS_Task_Type)arg0).getTask_Type_Priority();
				long t1= ( (YFS_Task_Type)arg1).getTask_Type_Priority();
				if(t0<t1) return -1; else if(t0>t1) return 1; else return 0;				
			}
		});
		
		return taskTypeList;
	}
	
	/**
	 * This method returns a list of tast_Type whose Org Code matches the
	 * Organization code passed in.
	 */
	private List getAllTaskTypes(YFSContext oEnv, YFCElement eRoot,
			WMSTaskUtil util) {
		
		// When an activity group is requested there is no fallback, and the result stays empty.
		if (!YFCCommon.isVoid(eRoot.getAttribute("ActivityGroupId"))){
			return new ArrayList();
		}
		cat.debug("Getting all tasktypes");
		List taskTypeList = new ArrayList();
		PLTQueryBuilder sWhereClause = null;
		PLTQueryBuilder sWhere = getQueryBuilder(eRoot);
		// The equipment is looked up again from the input, independent of the earlier lookup.
		YFS_Equipment oEquipment = util.getEquipment(oEnv, eRoot.getAttribute("EquipmentId"),eRoot.getAttribute("OrganizationCode"));
		util.setEquipment(oEquipment);
		// Check if there is any equipment_Type that can perform this task.
		if (!YFCObject.isVoid(oEquipment)) {
			sWhereClause = util.updateWhereClause(oEnv, eRoot
					.getAttribute("OrganizationCode"), oEquipment);
		}
		else{
			sWhereClause = util.getWhereClauseForUnConstrainedEquipmentType();
		}
		// A null clause leaves only the organization filter in place.
		if (sWhereClause != null)
				sWhere.appendQueryBuilder(sWhereClause);	
		// 2147483647 is Integer.MAX_VALUE, so the number of rows returned is not capped.
		taskTypeList = YFS_Task_TypeDBHome.getInstance().listWithWhere(oEnv, sWhere, 2147483647);
		return taskTypeList;
	}

	/**
	 * Task types are limited to the requested OrganizationCode.
	 */
	PLTQueryBuilder getQueryBuilder(YFCElement eRoot) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", eRoot.getAttribute("OrganizationCode"));
		return builder;
	}
}
