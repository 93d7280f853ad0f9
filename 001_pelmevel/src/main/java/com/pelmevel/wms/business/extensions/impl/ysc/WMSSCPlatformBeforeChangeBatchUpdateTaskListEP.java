package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.shared.ycp.task.YCPTaskSystemExitInterface;
import com.pelmevel.shared.ysc.struct.YSCTaskInclusionInBatchForDataSecGroupStruct;
import com.pelmevel.ycp.sm.server.YCPDataSecurityManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Set the criteria in the WHERE document to fetch the task that needs to added to
 * the batch.
 *
 */
public class WMSSCPlatformBeforeChangeBatchUpdateTaskListEP implements YCPExtension {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformBeforeChangeBatchUpdateTaskListEP.class);
	
	/**
	 * Looks up the tasks matching the struct's task references; the Action attribute decides
	 * whether tasks already in this batch or unbatched tasks are matched.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object taskInclusionInBatchForDataSecGroupStruct) {
		YSCTaskInclusionInBatchForDataSecGroupStruct oStruct = (YSCTaskInclusionInBatchForDataSecGroupStruct) taskInclusionInBatchForDataSecGroupStruct;
		List batchedTaskList = oStruct.getBatchedTaskList();
		YFS_Batch oBatch = oStruct.getBatch();
		YFCElement eTaskReferences = oStruct.getTaskReferences();
		String sAction = eTaskReferences.getAttribute("Action");
		batchedTaskList = getTasksForReferences(oEnv,oBatch,eTaskReferences,sAction);
		oStruct.setBatchedTaskList(batchedTaskList);
	}
	
	/**
	 * Builds a Task query from the references plus the batch's task type, non-summary tasks and a
	 * batch number condition. It keeps only the tasks that the activity group's system exit
	 * accepts for the user's zones.
	 */
	private List getTasksForReferences(YFSContext oEnv, YFS_Batch oBatch, YFCElement eTaskReferences, String sAction) {
		
		String sUserId = eTaskReferences.getAttribute("UserId");
		// The user's data security group supplies the zone list passed to every inclusion check
		// below.
		YFS_User oUser = YCPFactory.getInstance().getUser(oEnv, sUserId, null);
		YFS_Data_Security_Group oDataSecGroup = YCPDataSecurityManager.getInstance().getDataSecurityGroup(oEnv, oUser);
		
		List userZoneList = oDataSecGroup.getUserZoneList();

		YFCDocument whereDoc = YFCDocument.createDocument("Task");
		YFCElement eWhere = whereDoc.getDocumentElement();
				
		if (eTaskReferences != null) {
			eWhere.importNode(eTaskReferences);			
		}
		
		String sTaskType = oBatch.getTask_Type();
		eWhere.setAttribute("TaskType", sTaskType);
		eWhere.setAttribute("IsSummaryTask","N");
		
		// REMOVE matches tasks already carrying this batch's number. Any other action matches
		// tasks whose batch number is a single blank, meaning they are not yet batched.
		if (YFCCommon.equals(sAction, "REMOVE")) {
			eWhere.setAttribute("BatchNo", oBatch.getBatch_No());
		}else {
			eWhere.setAttribute("BatchNo"," ");
		}
		PLTQueryBuilder sWhere = YFS_TaskDBHome.getInstance().getWhereClausePS(eWhere);
		
		sWhere = getQueryBuilderForTask(sAction, sWhere);
		
		cat.debug("Where to find tasks for references:" + sWhere);
		
		// Integer.MAX_VALUE fetches every matching task with no row cap.
		List masterTaskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv,sWhere, Integer.MAX_VALUE);

		// Fails with YCP0045 only when the query itself finds nothing. If tasks are found but all
		// are rejected below, an empty list is returned instead.
		if (masterTaskList.size() <= 0) {
			throw new YFCException("YCP0045");
		}
		
		List taskList = new ArrayList();
		for (Iterator i = masterTaskList.iterator();i.hasNext();) {
			YFS_Task oTask = (YFS_Task) i.next();
			YCPTaskInterfaceHandler handler =  new YCPTaskInterfaceHandler();
			cat.debug("Task Type:" + oBatch.getTask_Type());
			// The exit is chosen by the batch's activity group alone, so every task passes through
			// the same inclusion check.
			YCPTaskSystemExitInterface o = handler.getSystemExitClass(oBatch.getTaskType().getActivity_Group_Id());
			if (o.canTaskBeIncludedInBatch(oEnv, oTask, oBatch , userZoneList )) {
				taskList.add(oTask);
			}
		}
		
		
		return taskList;
	}
	
	/**
	 * Restricts the query to tasks in status 1100 or 1400 and, unless the action
	 * is REMOVE, to tasks without a batch number.
	 * @param sAction the action of the task references
	 * @param builder the query builder to extend
	 * @return the extended query builder
	 */
	PLTQueryBuilder getQueryBuilderForTask (String sAction, PLTQueryBuilder builder){
		// Check if Action = 'REMOVE' because, in that case, we need all task with the
		// specified batch number
		// and not attach ' ' as the batch number again to that

		// Appends " AND " to the sql query
		builder.appendAND();
		// Appends tasks with 1100 and 1400 status to the query
		String[] sStatus = {"1100","1400"};
		
		// The following statement will create a subset of appended query
		// like " AND Task_Status in ('1100','1400') " 
		
		builder.appendStringForIN("YFS_TASK.TASK_STATUS",sStatus);
		builder.appendWhereByDefault();
		
		if (!YFCCommon.equals(sAction,"REMOVE")) {
			
			builder.appendAND();
			
			builder.appendString("YFS_TASK.BATCH_NO","="," ");
		}
		
		
		return builder;
	}
}
