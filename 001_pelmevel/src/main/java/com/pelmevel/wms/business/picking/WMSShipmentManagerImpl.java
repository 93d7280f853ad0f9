/*
 * Checks and updates shipments on the warehouse side. It blocks quantity increases on wave lines
 * whose wave has moved on, picks a shipment group from the node's dated group configuration, and
 * marks planned tasks completed before raising a shipment-picked event once the last open task on
 * a shipment is closed. It also fetches one open task for a container and passes a cancelled line
 * quantity on to that line's unsatisfied activity demands. Most public methods build a
 * PLTQueryBuilder in a package-private helper and run it through an entity DB home. Apart from the
 * logger, no state is kept between calls.
 */
package com.pelmevel.wms.business.picking;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSShipmentManager;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.business.pickplanning.wavecreation.WMSShipmentGroup;
import com.pelmevel.wms.business.put.WMSActivityDemandManager;
import com.pelmevel.wms.business.vas.WMSWorkOrderManagerImpl;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSShipmentManagerImpl implements WMSShipmentManager {

  private YFCLogCategory cat = YFCLogCategory.instance(WMSShipmentManagerImpl.class);
  
  public void validateShipmentLineQtyIncrease(YFSContext oEnv, YFS_Shipment_Line oShipmentLine) {
    
    // Lines with no wave number are not checked, so any increase on them goes through.
    if(YFCObject.isVoid(oShipmentLine.getWave_No())) {
      return;
    }
    
    // The wave is looked up through the factory cache by wave number and by the node of the line's
    // shipment.
    YFS_Wave oWave = WMSFactory.getInstance().getCache(oEnv).getWave(oEnv, null, oShipmentLine.getWave_No(), 
            oShipmentLine.getShipment().getShipnode_Key());
    
    // Only the first four characters of the wave status are compared, so any status beginning with
    // "1100" passes. Any other status throws WMS00201, carrying the line number, the wave number
    // and the full wave status.
    if(!YFCObject.equals(oWave.getWave_Status().substring(0,4), "1100")) {
      YFCException yex = new YFCException("WMS00201");
      yex.setAttribute("ShipmentLineNo", Long.toString(oShipmentLine.getShipment_Line_No()));
      yex.setAttribute("WaveNo", oShipmentLine.getWave_No());
      yex.setAttribute("WaveStatus", oWave.getWave_Status());
      throw yex;
    }    
  }
  
  /**
   * Returns the Shipment_Group_Id chosen for the shipment. It returns an empty string when no
   * group is configured for the node, when no group key was assigned, or when the assigned key
   * does not resolve to a group.
   */
  public String findShipmentGroup(YFSContext oEnv, YFS_Shipment oShipment) {
		PLTQueryBuilder sWhere = getConfiguredShipmentGroupWhereClauseBuilder(oEnv, oShipment);

		// All matching groups are loaded with no row limit, in SEQ_NO and then SHIPMENT_GROUP_ID
		// order.
		List shipmentGroupList = YFS_Shipment_GroupDBHome.getInstance().listWithWhere(oEnv,
				sWhere, Integer.MAX_VALUE);

		if (shipmentGroupList.size() <= 0) {
			cat.debug("Shipment Groups are not configured. Returning........\\");
			return "";
		}

		WMSShipmentGroup oShptGroupManager = new WMSShipmentGroup(oEnv);
		// The chosen group is read back from the shipment's ShipmentGroupKey attribute right after
		// this call.
		oShptGroupManager.assignShipmentGroup(oEnv, oShipment.getShipnode_Key(), shipmentGroupList, oShipment);
		String sShipmentGroupKey = (String) oShipment.getAttribute("ShipmentGroupKey");
		if (YFCObject.isVoid(sShipmentGroupKey)) {
			return "";
		}

		cat.verbose("ShipmentGroupKey for Shipment is: " + sShipmentGroupKey);
		
		YFS_Shipment_Group oShipmentGroup = WMSWaveUtils.getShipmentGroup(oEnv, sShipmentGroupKey);
		if (YFCObject.isVoid(oShipmentGroup)) {
			return "";
		}

		cat.verbose("ShipmentGroupId for Shipment is: " + oShipmentGroup.getShipment_Group_Id());
		
		return oShipmentGroup.getShipment_Group_Id();
  }
  
  /**
   * Matches groups for the shipment's node whose effective window contains the database sysdate,
   * with both ends inclusive.
   */
  PLTQueryBuilder getConfiguredShipmentGroupWhereClauseBuilder(YFSContext oEnv, YFS_Shipment oShipment) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString("NODE_KEY", "=", oShipment.getShipnode_Key());
		builder.appendAND().append("EFFECTIVE_DATE_FROM <= " + oEnv.getSysdateLiteral());
		builder.appendAND().append("EFFECTIVE_DATE_TO >= " + oEnv.getSysdateLiteral());
		builder.appendOrderBy("SEQ_NO, SHIPMENT_GROUP_ID");

		return builder;
  }
  
  /**
   * Just a wrapper method to utilize OBP created logic
   */
  public boolean isCreateWaveBusy(YFSContext oEnv, String sNode, String sShipmentGrpId) {
    return WMSWaveUtils.isCreateWaveBusy(oEnv, sNode, sShipmentGrpId);
  }
  
  /**
   * The event is raised only when no other task on the shipment has a status below "2000" and this
   * task's own status is "2000" or "9000". Planned tasks are marked completed before the event is
   * raised. Tasks without a shipment key are ignored.
   */
  public void checkAndRaiseEventForShipment(YFSContext oEnv, YFS_Task oTask, YCPTaskManagerInterface oTaskMgr) {

    if(YFCObject.isVoid(oTask.getShipment_Key())) {
      return;
    }

    PLTQueryBuilder builder = getCompletedTaskQueryBuilder(oTask);

    // A count above zero means the shipment still has other tasks below "2000", so nothing is done
    // yet.
    int count = YFS_TaskDBHome.getInstance().countWithWhere(oEnv, builder);

    if (count > 0) {
      cat.debug("Count:" + count);
      return;
    }

    if(!isTaskCompletedOrCanceled(oTask)) {
      return;
    }

    YFS_Shipment oShipment = YDMFactory.getInstance().getCache(oEnv).getShipment(oEnv, oTask.getShipment_Key(), false, false, true);

    this.updatePlannedTasks(oEnv, oShipment);

    oTask.raiseEventIfRequired(oEnv, "COMPLETE_TASK", "SHIPMENT_PICKED", oShipment);
  
  }
  
  PLTQueryBuilder getCompletedTaskQueryBuilder(YFS_Task oTask) {

    PLTQueryBuilder builder = new PLTQueryBuilder();

    builder.appendString("YFS_TASK.TASK_STATUS", "<", "2000");
    builder.appendAND().appendString("YFS_TASK.SHIPMENT_KEY", "=", oTask.getShipment_Key());
    // The task being processed is excluded by TASK_ID, so its own status never affects the count.
    builder.appendAND().appendString("TASK_ID", "<>", oTask.getTask_Id());

    return builder;
    
  }
  
  /**
   * Lists every planned task on the shipment whose type is in the configured activity groups. If
   * any are found, each one is marked completed.
   */
  private void updatePlannedTasks(YFSContext oCtx, YFS_Shipment shipment) {
    
    PLTQueryBuilder sWhere = getPlannedTasksQueryBuilder(shipment);

    YFCEntityDBHome aDBHome = YFS_Planned_TaskDBHome.getInstance();

    List oPlannedTasks = new ArrayList();

    aDBHome.listWithWhere(oCtx, sWhere, oPlannedTasks, Integer.MAX_VALUE);

    if (oPlannedTasks.size() > 0) {

      cat.debug("No. of Planned Tasks for Shipment " + shipment.getShipment_No() + " : " + oPlannedTasks.size());
      this.updatePlannedTasksAsCompleted(oCtx, oPlannedTasks);
    }

  }
  
  PLTQueryBuilder getPlannedTasksQueryBuilder(YFS_Shipment shipment) {

    PLTQueryBuilder builder = new PLTQueryBuilder();

    builder.appendString("ENTITY_NAME", "=", shipment.getTableName());
    builder.appendAND();
    builder.appendString("ENTITY_KEY", "=", shipment.getShipment_Key());
    // The clause ends with a pending AND, so the task-type condition below must always append
    // something.
    builder.appendAND();

    Map criteria = new HashMap();
    // Only task types whose ACTIVITY_GROUP_ID is one of these three values are collected from
    // configuration.
    criteria.put("ACTIVITY_GROUP_ID", new String[] { "OUTBOUND_PICKING", "RETRIEVAL", "REPLENISHMENT" });

    List<String> sTaskTypes = QueryBuilderUtil.getConfigDataForMixedTypeCriteria((YFSContext) shipment.getDBContext(), "TaskType",
        criteria, YFS_Task_TypeDBHome.getInstance());

    if (sTaskTypes.size() > 0) {
      builder.appendStringForIN("TASK_TYPE", sTaskTypes.toArray(new String[sTaskTypes.size()]));
    } else {
      // With no matching task types, "(1=2)" completes the pending AND with a condition that is
      // never true. The query then returns no planned tasks.
      builder.append(" (1=2) ");
    }

    return builder;
  }
  
  private void updatePlannedTasksAsCompleted(YFSContext oCtx, List oPlannedTasks) {

    for (int i = 0; i < oPlannedTasks.size(); i++) {
      YFS_Planned_Task oPlannedTask = (YFS_Planned_Task) oPlannedTasks.get(i);
      oPlannedTask.setCompleted("Y");
      // Each planned task is updated on its own, one update per row.
      oPlannedTask.update();
    }

  }
  
  public List getTaskList(YFSContext oEnv, PLTQueryBuilder builder, Integer maxRecords) {

    // A null, zero or negative maxRecords means no limit. For example, passing 1 returns at most
    // one task.
    int maximumRecords = Integer.MAX_VALUE;

    if (maxRecords != null && maxRecords.intValue() > 0) {
      maximumRecords = maxRecords;
    }

    List taskList = YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder, maximumRecords);

    return taskList;

  }
  
  public List getOpenTasksForContainer(YFSContext oEnv, String sShipmentKey, String sContainerNo, List taskList ) {

    PLTQueryBuilder sWhere = getPLTQueryBuilderForOpenTasksForContainer(sShipmentKey, sContainerNo, taskList);

    if (cat.isDebugEnabled()) {
      cat.debug("WhereClause to get open Tasks for the container is : " + sWhere.getReadableWhereClause());
    }

    // With the limit of 1, the returned list is either empty or holds a single open task.
    return getTaskList(oEnv, sWhere, new Integer(1));

  }
  
  PLTQueryBuilder getPLTQueryBuilderForOpenTasksForContainer(String sShipmentKey, String sContainerNo, List taskList) {

    PLTQueryBuilder builder = new PLTQueryBuilder();

    builder.appendString("SHIPMENT_KEY", "=", sShipmentKey);
    builder.appendAND();
    builder.appendString("CONTAINER_NO", "=", sContainerNo);
    builder.appendAND();

    // Only tasks in these five status values count as open for the container.
    List<String> taskStatuses = new ArrayList<String>();
    taskStatuses.add("1050");
    taskStatuses.add("1100");
    taskStatuses.add("1200");
    taskStatuses.add("1300");
    taskStatuses.add("1400");

    builder.appendStringForIN("TASK_STATUS", taskStatuses.toArray(new String[0]));
    builder.appendAND();
    // Tasks on exception hold are skipped; only a hold flag of a blank or "N" is accepted.
    builder.append("EXCEPTION_HOLD IN (' ','N') ");

    // Tasks already in taskList are excluded. For IDs T1 and T2 this appends "AND TASK_ID NOT IN
    // ('T1','T2')". An empty list adds no clause.
    if (!taskList.isEmpty()) {
    builder.append("AND TASK_ID NOT IN (");
    Iterator i = taskList.iterator();
    while (i.hasNext()) {
      YFS_Task oTask = (YFS_Task) i.next();
      builder.append("'").append(oTask.getTask_Id()).append("'");
      if (i.hasNext()) {
        builder.append(",");
      }
    }
    builder.append(") ");
    }

    return builder;

  }
  
  /**
   * Returns whatever quantity is still left to cancel after the line's unsatisfied activity
   * demands have taken what they can. A quantity of zero or less is returned unchanged without
   * querying.
   */
  public double handleActivityDemandsForShipmentLine(YFSContext oCtx, YFS_Shipment oShipment,
          YFS_Shipment_Line oShipmentLine, double dQtyToCancel) {
    
    if(dQtyToCancel <= 0) {
      return dQtyToCancel;
    }
    
    WMSActivityDemandManager oActivityDemandMgr = new WMSActivityDemandManager();

    // This one element serves both as the query filter for the demands and as the input passed to
    // modifyActivityDemandForQty.
    YFCElement actDemandElem = YFCDocument.createDocument(YFS_Activity_DemandDBHome.getInstance().getXMLName()).getDocumentElement();

    actDemandElem.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
    actDemandElem.setAttribute("Node", oShipment.getShipnode_Key());
    actDemandElem.setAttribute("DemandSatisfied", "N");
    actDemandElem.setAttribute("ForShipmentLineKey", oShipmentLine.getShipment_Line_Key());
    
    List oActivityDemandList = oActivityDemandMgr.getActivityDemands(oCtx, actDemandElem.getOwnerDocument());

    dQtyToCancel = WMSWorkOrderManagerImpl.modifyActivityDemandForQty(oCtx, actDemandElem,
            oActivityDemandList, dQtyToCancel);
    
    return dQtyToCancel;
    
  }

  private boolean isTaskCompletedOrCanceled(YFS_Task oTask) {
    if (oTask != null) {
      String sTaskStatus = oTask.getTask_Status();
      // Only the exact statuses "2000" and "9000" qualify. A null task returns false.
      if (YFCObject.equals(sTaskStatus, "2000") || YFCObject.equals(sTaskStatus, "9000")) {
        return true;
      }
    }
    return false;
  }
  
}
