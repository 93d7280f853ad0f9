/*
 * Before the platform picks a user's next tasks, this reads the request element and builds the
 * list of task types the user may be offered. It then stores that list on the scheduler input
 * struct, along with the input element, any task parsed from the request and the user. When the
 * request names a task type, that single type is checked against the equipment and the user's
 * skills, and it can be dropped if its voice workflow differs from the request's. Otherwise, when
 * an activity group or voice workflow is given, candidate types are queried, filtered by workflow
 * and by the user's skills, and sorted by priority. One WMSTaskUtil instance holds the equipment's
 * performable task types, and both paths read them.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_User_Task_Type;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPTaskSchedulerInputStruct;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSSCPlatformBeforeGetNextTaskListEP implements YCPExtension {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformBeforeGetNextTaskListEP.class);
	
	/**
	 * The struct must be a YCPTaskSchedulerInputStruct; any other type fails the cast with a
	 * ClassCastException.
	 */
	public void contribute(YFSContext oEnv,String extensionPoint,Object oStruct) {
		YCPTaskSchedulerInputStruct struct = (YCPTaskSchedulerInputStruct)oStruct;
		beforeGetNextTaskList(oEnv,struct);
	}

    private void beforeGetNextTaskList(YFSContext oEnv, YCPTaskSchedulerInputStruct struct) {
        extractInputXML(oEnv,struct);
    }
	
	private void extractInputXML(YFSContext oEnv, YCPTaskSchedulerInputStruct struct){

		YFS_Task oTask = null;
		List taskTypeList = new ArrayList();

		WMSTaskUtil util = new WMSTaskUtil();
		YFS_Equipment oEquipment = null;
		
		YFCElement root = struct.getRoot();
		
		String sUserId = root.getAttribute("UserId");
		YFS_User oUser = YCPFactory.getInstance().getUser(oEnv,sUserId,null);
                		
		String sOrganizationCode = root.getAttribute("OrganizationCode");
		String sTaskType = root.getAttribute("TaskType");
		String sActivityGroupId = root.getAttribute("ActivityGroupId");
		String sVoiceWorkFlowId = root.getAttribute("VoiceWorkFlowId");
		root.getIntAttribute("MaximumNumberOfTasks");
		String sDataSecurityGroupId = root.getAttribute("DataSecurityGroupId");
		String sEquipmentId = root.getAttribute("EquipmentId");
		
		// Equipment is looked up only when EquipmentId is given. The util keeps the equipment and
		// its performable task types, and getTaskTypesForEquipmentType later reads them both here
		// and in getUserTaskTypeList.
		if (!YFCObject.isVoid(sEquipmentId)) {
			//fetch equipment object and the task types for the
			//given equipment type
			oEquipment = util.getEquipment(oEnv,sEquipmentId,sOrganizationCode);
			util.setEquipment(oEquipment);
			if (!YFCObject.isVoid(oEquipment)) {
				util.populatePerformableTaskTypes(oEnv,oEquipment,sOrganizationCode);
			}
		}
		
		// The Task child is optional; when it is absent, oTask stays null and null is what gets
		// stored on the struct.
		YFCElement eTask = root.getChildElement("Task");
		if (eTask != null) {
			oTask = YFS_Task.newInstance(oEnv);
			oTask.readXML(eTask);
			setTaskReferencesMap(eTask);
		}
		else{
			cat.debug("*********** Task References NULLLLLLLLLLLLL");
		}

		// When the request carries no data security group, the user's own group id is used
		// instead.
		if (YFCCommon.isVoid(sDataSecurityGroupId)) {
			sDataSecurityGroupId = oUser.getData_Security_Group_Id();
		}

		if (!YFCCommon.isVoid(sTaskType)) {
			//Get the task type object from the database
			YFS_Task_Type oTaskType = getTaskTypeObject(oEnv,sTaskType,sOrganizationCode);
			
			// A type the equipment can perform is always kept. Otherwise, with no equipment, only
			// types not flagged to need an equipment type are kept; with equipment, a flagged type
			// is kept only when its primary equipment type equals the equipment's type. For
			// example, a type flagged "Y" with primary type FORKLIFT is kept for FORKLIFT
			// equipment and dropped for a cart.
			if ((YFCObject.isVoid(util.getTaskTypesForEquipmentType()))
					||(!util.getTaskTypesForEquipmentType().contains(oTaskType))) {
				if (YFCObject.isNull(oEquipment)) {
					if (YFCObject.equals(oTaskType.getPerf_Task_Using_Equip_Type(),"Y")) {
					}
					else {
						taskTypeList.add(oTaskType);
					}
				}
				else {
					if (!YFCObject.equals(oTaskType.getPerf_Task_Using_Equip_Type(),"Y")) {
						taskTypeList.add(oTaskType);
					}
					else if ((YFCObject.equals(oTaskType.getPerf_Task_Using_Equip_Type(),"Y"))
							&& (YFCObject.equals(oTaskType.getPrimary_Equipment_Type(),oEquipment.getEquipment_Type())))
					{
						taskTypeList.add(oTaskType);
					}
				}
			}
			else {
				taskTypeList.add(oTaskType);
			}
			cat.debug("Adding to tasktype list:"+sTaskType+":Size:"+taskTypeList.size());

			// The skill check runs whatever the list above holds. A user with no skill entries
			// passes; a user whose entries omit this type gets YCP0171, which stops the whole
			// call.
			YFS_Task_Type oUserTaskType = checkUserSkillSetForTaskType(oEnv,sTaskType,oUser,oEquipment,util);
			if (oUserTaskType == null) {// user can't perform the task
			
				YFCException ex = new YFCException("YCP0171");
				ex.setAttribute("UserId",sUserId);
				ex.setAttribute("TaskType",sTaskType);
				throw ex;
			}

			//Clear the list if the task type belongs to a different voice work flow
			if (!YFCObject.isVoid(oTaskType.getVoice_Work_Flow_Id()))
			{
				// A type with no voice workflow is kept whatever the request says. A type with a
				// workflow must match the request's VoiceWorkFlowId exactly, or the list is
				// emptied and no task type is offered.
				if (!YFCObject.equals(oTaskType.getVoice_Work_Flow_Id(),sVoiceWorkFlowId)) {
					cat.debug("Mismatch task type workflowid "+sVoiceWorkFlowId+", "+sTaskType);
					taskTypeList.clear();
				}
			}
		}
		else {
			// When the request gives no TaskType, ActivityGroupId or VoiceWorkFlowId, nothing is
			// added and an empty list is stored.
			if ((!YFCCommon.isVoid(sActivityGroupId)) || (!YFCCommon.isVoid(sVoiceWorkFlowId))) {
				//If the task type has not been volunteered
				//Let the system figure out the right task type to be performed by the user
				PLTQueryBuilder sWhere = new PLTQueryBuilder();
				sWhere.appendString("ORGANIZATION_CODE","=",sOrganizationCode);
				if (!YFCObject.isVoid(sActivityGroupId)) {
					sWhere.appendAND();
					sWhere.appendString("ACTIVITY_GROUP_ID","=",sActivityGroupId);
				}

				// With equipment, the util supplies a clause limited to what it can perform;
				// without equipment, a clause for types with no equipment constraint is used. A
				// void result adds no filter.
				PLTQueryBuilder sbuf = new  PLTQueryBuilder(false);
				if (!YFCObject.isVoid(oEquipment)) {
					sbuf = util.updateWhereClause(oEnv,sOrganizationCode,oEquipment);
				}
				else {
					sbuf = util.getWhereClauseForUnConstrainedEquipmentType();
				}

				if (!YFCObject.isVoid(sbuf)) {
					sWhere.appendQueryBuilder(sbuf);
				}

				// Integer.MAX_VALUE puts no practical cap on the number of rows.
				List colTaskType = YFS_Task_TypeDBHome.getInstance().listWithWhere(oEnv,sWhere,Integer.MAX_VALUE);
				colTaskType = WMSTaskUtil.filterTaskTypesBasedOnVoiceWorkflow(colTaskType,sVoiceWorkFlowId);
				// A user with no skill entries takes every queried type at the type's own
				// priority. Otherwise only types found in the user's entries are kept, and each
				// takes the priority from the user's entry.
				if (getUserTaskTypeList(oEnv,oUser,oEquipment,util).size()<=0) {
					taskTypeList.addAll(colTaskType);
				}
				else {
					Iterator itr = colTaskType.iterator();
					while (itr.hasNext()) {
						YFS_Task_Type oTaskType = (YFS_Task_Type)itr.next();
						
						YFS_Task_Type userTaskType = checkUserSkillSetForTaskType(oEnv,oTaskType.getTask_Type(),oUser,oEquipment,util);
						if (userTaskType==null) {
							continue;
						}
						// Only a matched skill entry carries a task type, so the priority is
						// copied only from a real entry and never from a blank instance.
						if (!YFCCommon.isVoid(userTaskType.getTask_Type())) {
							oTaskType.setTask_Type_Priority(userTaskType.getTask_Type_Priority());
						}

						taskTypeList.add(oTaskType);
					} 
				}
				
				//Sort Task Type List
				if (taskTypeList.size()>1) {
					// Sorts ascending, so a lower priority value comes first; priorities 3, 1, 2
					// become 1, 2, 3. Collections.sort is stable, so equal priorities keep the
					// query order.
					Collections.sort(taskTypeList, new Comparator() {	
						public int compare(Object o1, Object o2) {			
							long i1 = ((YFS_Task_Type)o1).getTask_Type_Priority();
							long i2 = ((YFS_Task_Type)o2).getTask_Type_Priority();

							if (i1 < i2) {
								return -1;
							} else if (i1 > i2) {
								return 1;
							} else {
								return 0;
							}	
						}
					});
				}
			}
		}
		// Every path that does not throw sets all four values, including an empty list and a null
		// task.
		struct.setTaskTypeList(taskTypeList);
		struct.setInputElement(root);
		struct.setTask(oTask);
		struct.setUser(oUser);
    }
	
	//Read the task reference attributes from the input xml.
	private void setTaskReferencesMap(YFCElement eTask){
		YFCElement eTaskReference = eTask.getChildElement("TaskReferences");
		
		Map taskReferenceAttributes = null;
		Map taskReferenceExtnAttributes = null; 		

		if (eTaskReference != null) {
			taskReferenceAttributes = eTaskReference.getAttributes(true);
			
			YFCElement extn = eTaskReference.getChildElement("Extn");
			
			if (extn != null) {
				taskReferenceExtnAttributes = extn.getAttributes(true);
			}			
		}
	}
	
	/**
	 * Returns exactly one task type for the code and organization, or throws YCP0130, so callers
	 * never get null.
	 */
	private YFS_Task_Type getTaskTypeObject(YFSContext oEnv,String sTaskType,String sOrganizationCode)
	{
		YFS_Task_Type o =
						YFS_Task_TypeDBHome.getInstance().selectWithWhere(oEnv,getQueryBuilderForTaskType(sTaskType,sOrganizationCode));
		if (o==null) {
			YFCException ex = new YFCException("YCP0130");
			ex.setAttribute("TaskType",sTaskType);
			throw ex;
		}
		return o;
	}

	/**
	 * Builds TASK_TYPE = value AND ORGANIZATION_CODE = value. Both values are appended as given,
	 * even when void.
	 */
	PLTQueryBuilder getQueryBuilderForTaskType(String sTaskType,String sOrganizationCode)
	{
		PLTQueryBuilder builder  = new PLTQueryBuilder();
		builder.appendString("TASK_TYPE","=",sTaskType);
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE","=",sOrganizationCode);
		return builder;
	}
	
	/**
	 * Returns three outcomes: a blank new task type when the user is unrestricted, the user's
	 * matching entry (with the user's priority) when found, or null when the user may not do the
	 * type. Callers treat only null as a refusal.
	 */
	private YFS_Task_Type checkUserSkillSetForTaskType(YFSContext oEnv, String sTaskType, YFS_User oUser,YFS_Equipment oEquipment,WMSTaskUtil util) {
		//Check to see if this user is allowed to perform this
		//type of work
		
		List userTaskTypeList = getUserTaskTypeList(oEnv,oUser,oEquipment,util);
		
		if (userTaskTypeList.size()<=0) {
			//user task type list is empty. this means the user can
			//perform any work.
			return YFS_Task_Type.newInstance(oEnv);
		}
		
		// check if we find an entry for this task type in
		//the user task type list

		Iterator i = userTaskTypeList.iterator();
		while (i.hasNext())
		{
			YFS_Task_Type oUserTaskType = (YFS_Task_Type)i.next();
			// The list is sorted by priority, so if a type appears twice, the entry with the
			// lowest priority value is returned.
			if (YFCCommon.equals(oUserTaskType.getTask_Type(),sTaskType)) {
				// means that we found the task in the user task type list
				return oUserTaskType;
			}
		}

		return null;//means that user not allowed to pick this . we should skip the task from the list
	}

    /**
     * Turns the user's data security group entries into task types, applies the same equipment
     * rule as extractInputXML, and copies each entry's priority onto the task type object it
     * returns. A missing group gives an empty list, which callers read as unrestricted.
     */
    private List getUserTaskTypeList(YFSContext oEnv, YFS_User oUser, YFS_Equipment oEquipment, WMSTaskUtil util) {
        List taskTypeList = new ArrayList();
	
        YFS_Data_Security_Group oDataSecurityGroup = YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv,oUser);
        if (oDataSecurityGroup==null) {
            return taskTypeList;
        }
        List userTaskTypeList = oDataSecurityGroup.getUserTaskTypeList();

        Iterator i = userTaskTypeList.iterator();
        while (i.hasNext()) {
            YFS_User_Task_Type o = (YFS_User_Task_Type) i.next();
            cat.debug("Adding task type: "+o.getTask_Type());
            
            // The priority setters below change the object returned by getTaskType, so the user's
            // priority is carried on that object itself.
            YFS_Task_Type p = o.getTaskType();
            if ((YFCObject.isVoid(util.getTaskTypesForEquipmentType()))
    				||(!util.getTaskTypesForEquipmentType().contains(p))) {
    			if (YFCObject.isNull(oEquipment)) {
    				if (YFCObject.equals(p.getPerf_Task_Using_Equip_Type(),"Y")) {
    				}
    				else {
    					p.setTask_Type_Priority(o.getTask_Type_Priority());
    					taskTypeList.add(p);
    				}
    			}
    			else {
    				if (!YFCObject.equals(p.getPerf_Task_Using_Equip_Type(),"Y")) {
    					p.setTask_Type_Priority(o.getTask_Type_Priority());
    					taskTypeList.add(p);
    				}
    				else if ((YFCObject.equals(p.getPerf_Task_Using_Equip_Type(),"Y"))
    						&& (YFCObject.equals(p.getPrimary_Equipment_Type(),oEquipment.getEquipment_Type())))
    				{
    					p.setTask_Type_Priority(o.getTask_Type_Priority());
    					taskTypeList.add(p);
    				}
    			}
            }
            else {
                p.setTask_Type_Priority(o.getTask_Type_Priority());
    			taskTypeList.add(p);
            }
        }

		//Sort Task Type List
		Collections.sort(taskTypeList, new Comparator() {	
			// Orders ascending by priority, so checkUserSkillSetForTaskType meets the lowest value
			// first.
			public int compare(Object o1, Object o2) {			
				long i1 = ((YFS_Task_Type)o1).getTask_Type_Priority();
				long i2 = ((YFS_Task_Type)o2).getTask_Type_Priority();

				if (i1 < i2) {
					return -1;
				} else if (i1 > i2) {
					return 1;
				} else {
					return 0;
				}	
			}
		});

		return taskTypeList;
    }
}
