/*
 * Finds warehouse tasks that are held and builds "ReleaseTasks" job messages for them, then runs
 * each job by handing it to a release processor. getJobs builds every job on its first call. It
 * works in one of two ways: location-driven, when the criteria name a location, or held for
 * inventory shortage, selected by wave or else by node or agent criteria group. executeJob reads
 * the attributes those job documents carry. It picks a reference or a location processor, then
 * processes, releases and raises events. Both entry points first take the same per-node
 * transaction lock.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.task.WMSReleaseTaskLocationProcessor;
import com.pelmevel.wms.business.task.WMSReleaseTaskProcessor;
import com.pelmevel.wms.business.task.WMSReleaseTaskReferenceProcessor;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.em.server.YCPReleaseTaskUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

public class WMSReleaseTaskAgent extends YCPAbstractAgent {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSReleaseTaskAgent.class);
	/**
	 * Reads back the attributes written by getJobDocument and its reference and location variants.
	 * When the execution mode is anything other than LOCATION_DRIVEN, including a missing
	 * attribute, the reference processor is used with the single Name/Value pair. Otherwise the
	 * location processor gets the PrimaryTaskReference children grouped by name.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) 
		throws Exception {

		cat.beginTimer("executeJob");
		try {
			YFCElement eJob = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
			String sNode = eJob.getAttribute("OrganizationCode");
			String sWaveNo= eJob.getAttribute("WaveNo");
			String sLocationId= eJob.getAttribute("LocationId");
			String sRefKey = eJob.getAttribute("Name");
			String sRefVal = eJob.getAttribute("Value");
			String executionMode = eJob.getAttribute(YCPReleaseTaskUtil.EXECUTION_MODE_ATTR);
			
			YFSContext ctx = (YFSContext)env;
			// The node lock is held before any processor is built; getJobs takes the same lock
			// with the same "RTA" key.
			acquireTransactionLock(ctx, sNode); 

			WMSReleaseTaskProcessor RTP = null;
			if(!YCPReleaseTaskUtil.LOCATION_DRIVEN.equals(executionMode))
			{
			 RTP = new WMSReleaseTaskReferenceProcessor(ctx, sNode, sRefKey, sRefVal);
			}
			else
			{
				RTP = new WMSReleaseTaskLocationProcessor(ctx, sNode, sLocationId, getReferencesToConsider(ctx,eJob));
			}
			// Nothing is processed or released when the processor reports no jobs;
			// releaseAndRaiseEvents runs only after processJobs.
			if(RTP.hasJobs())
			{
				RTP.processJobs(ctx);
				RTP.releaseAndRaiseEvents(ctx);
			}

		} finally {
			cat.endTimer("executeJob");
		}
	}
	/**
	 * Groups the PrimaryTaskReference children into a map from Name to a set of Values, so repeats
	 * collapse. For example, (ORDER,A), (ORDER,B), (ORDER,A) gives {ORDER=[A,B]}. With no such
	 * children the map is empty.
	 */
	private Map getReferencesToConsider(YFSContext ctx, YFCElement eJob) {
		YFCNodeList refElems = eJob.getElementsByTagName("PrimaryTaskReference");
		if(refElems==null || refElems.getLength()==0)
			return (new HashMap());
		
		Map referencesToConsider = new HashMap();
		YFCElement refElem = null;
		String refKey = null;
		String refVal = null;
		Set refValues = null;
		for(int i=0;i<refElems.getLength();i++)
		{
			refElem = (YFCElement) refElems.item(i);
			refKey = refElem.getAttribute("Name");
			refVal = refElem.getAttribute("Value");
			refValues = (Set) referencesToConsider.get(refKey);
			if(refValues == null)
			{
				refValues = new HashSet();
				referencesToConsider.put(refKey, refValues);
			}
			refValues.add(refVal);
		}
		
		return (referencesToConsider);
	}
	/**
	 * Location criteria win over wave criteria. When neither is present, the node or agent
	 * criteria group decides which held tasks are read.
	 */
	public List getJobs(YFSEnvironment env, Document criteria, 
		Document lastMessageCreated) throws Exception {

		cat.beginTimer("getJobs");
		try {
			List oDocList = new ArrayList();

			// All jobs are built on the first call; later calls return nothing.
			if (lastMessageCreated != null) {
				return (oDocList);
			}

			YFCElement eCriteria = 
				YFCDocument.getDocumentFor(criteria).getDocumentElement();

			cat.debug("Message Criteria: " + eCriteria.toString());

			YFSContext ctx = (YFSContext)env;
			// Both checks run before OrganizationCode is read, because either may fill
			// OrganizationCode (and WaveNo or LocationId) from a WaveKey or LocationKey. That lets
			// a key alone supply the node.
			boolean waveJob =  isWaveJob(ctx, eCriteria);
			boolean locationJob = isLocationJob(ctx, eCriteria);
			
			String sNode = eCriteria.getAttribute("OrganizationCode");

			// Still void after the key lookups means neither the criteria nor a key gave a node.
			if (YFCObject.isVoid(sNode))
				throw new YFCException("WMS00054");

			acquireTransactionLock(ctx, sNode); 
			List heldTaskList = null;
			if(locationJob)
			{
				// Set on the criteria so that getJobDocument copies it into every location job
				// built below, including the capacity jobs.
				eCriteria.setAttribute(YCPReleaseTaskUtil.EXECUTION_MODE_ATTR, YCPReleaseTaskUtil.LOCATION_DRIVEN);
				// The first job targets the location named in the criteria itself; the jobs added
				// next target the destination locations of its held tasks.
				oDocList.add(getJobDocument(eCriteria, null, null));
				heldTaskList = getLocationCapacityHeldTasksFromLocation(ctx, eCriteria);
				oDocList.addAll(getLocationCapacityJobDocuments(ctx, eCriteria, sNode, heldTaskList));
			}
			else
			{
				if(waveJob) 
				{
					heldTaskList = getInventoryShortageHeldTasksForWaveCriteria(ctx,eCriteria);
				}
				else {
					heldTaskList = getInventoryShortageHeldTasksForNodeOrAgentCriteria(ctx,eCriteria);
	
				}
				
				oDocList.addAll(getInventoryShortageJobDocuments(ctx, eCriteria, sNode, heldTaskList));
			}
			return (oDocList);
		} finally {
			cat.endTimer("getJobs");
		}
	}
	
	/**
	 * The set makes each target location appear in only one job. HashSet order means the jobs
	 * after the first come in no fixed order. These jobs carry the mode copied from the criteria
	 * but no PrimaryTaskReference children.
	 */
	private List getLocationCapacityJobDocuments(YFSContext ctx,
			YFCElement eCriteria, String sNode, List heldTaskList) {
		
		Set targetLocationSet = new HashSet();
		YFS_Task task = null;
		Iterator iter = heldTaskList.iterator();
		while(iter.hasNext())
		{
			task = (YFS_Task) iter.next();
			fillTargetLocations(task,targetLocationSet);
		}
		String targetLocationId = null;
		List retVal = new ArrayList();
		Iterator iter1 = targetLocationSet.iterator();
		while(iter1.hasNext())
		{
			targetLocationId = (String) iter1.next();
			retVal.add(getJobDocument(eCriteria, sNode, targetLocationId));
		}
		
		return retVal;
		
	}
	/**
	 * Searches depth-first. It adds the task's own target location if set; otherwise it takes the
	 * first successor, in list order, whose chain yields one, and stops there. Example: T1 has no
	 * target; its successor S1 has no target and no successors; its successor S2 targets L5. Then
	 * L5 is added and true is returned. A task whose chain has no target adds nothing and returns
	 * false.
	 */
	private boolean fillTargetLocations(YFS_Task task, Set targetLocationSet) {
		String targetLocationId = task.getTarget_Location_Id();
		if(!YFCObject.isVoid(targetLocationId)) {
			targetLocationSet.add(targetLocationId);
			return true;
		}
		List successorTasks = task.getSuccessorTaskList();
		if(successorTasks.size()==0)
			return (false);
		
		YFS_Task successorTask = null;
		targetLocationId = "";
		Iterator iter = successorTasks.iterator();
		while(iter.hasNext())
		{
			successorTask = (YFS_Task) iter.next();
			if(fillTargetLocations(successorTask,targetLocationSet))
				return (true);
		}
		return (false);
	}

	/**
	 * The branch depends on the EXECUTION_MODE_VAL constant, not on anything in the criteria.
	 */
	private List getInventoryShortageJobDocuments(YFSContext ctx, YFCElement eCriteria , String sNode, List heldTaskList) {
		List oDocList = new ArrayList();
		Document dJob = null;
		String executionMode = YCPReleaseTaskUtil.EXECUTION_MODE_VAL;
		if(!YCPReleaseTaskUtil.LOCATION_DRIVEN.equals(executionMode))
		{
			List refLocStructList = getReferenceJobs(ctx,heldTaskList);
			YCPReleaseTaskUtil.ReferenceLocationsStruct refLocStruct = null;
			Iterator iter = refLocStructList.iterator();
			while(iter.hasNext())
			{
				refLocStruct = (YCPReleaseTaskUtil.ReferenceLocationsStruct) iter.next();
				// Tasks whose type names no primary reference are grouped under the dummy
				// reference. Each of their source locations gets its own location job with an
				// empty reference map, so getLocationJobDocument gives it the dummy reference
				// child.
				if (YCPReleaseTaskUtil.DUMMY_PRIMARY_REFERCENCE.equals(refLocStruct.getRefKey()))
				{
					Iterator jter = refLocStruct.getLocationSet().iterator();
					while (jter.hasNext())
					{
						String locationId = (String) jter.next();
						dJob = getLocationJobDocument(eCriteria, sNode,locationId, new HashMap(), new HashSet());
						oDocList.add(dJob);
					}
				}
				else
				{
				dJob = getReferenceJobDocument(eCriteria, sNode, refLocStruct.getRefKey(), refLocStruct.getRefVal() );
				oDocList.add(dJob);
				}
			}
		}
		else
		{
			List locRefStructList = getLocationJobs(ctx,heldTaskList);
			YCPReleaseTaskUtil.LocationReferencesStruct locRefsStruct = null;
			Iterator iter = locRefStructList.iterator();
			// Shared across every location job so that each reference is listed only in the first
			// job, in sorted order, whose location holds a task for it.
			Set referencesAlreadyConsidered = new HashSet();
			while(iter.hasNext())
			{
				locRefsStruct = (YCPReleaseTaskUtil.LocationReferencesStruct) iter.next();
				dJob = getLocationJobDocument(eCriteria, sNode, locRefsStruct.getLocationId(),locRefsStruct.getReferencesMap(),referencesAlreadyConsidered);
				oDocList.add(dJob);
			}
		}
		return (oDocList);	
	}
	/**
	 * Groups the held tasks by reference, using the name and value joined as the map key (name
	 * ORDER_NO, value 123 gives ORDER_NO123). Each group collects the tasks' source locations with
	 * their priorities. The groups are sorted by the struct's own ordering.
	 */
	private List getReferenceJobs(YFSContext ctx, List heldTaskList) {
		YFS_Task task = null;
		String refKey = null;
		String refVal = null;
		YCPReleaseTaskUtil.ReferenceLocationsStruct refLocStruct = null;
		Map refLocsMap = new HashMap();
		
		Iterator iter = heldTaskList.iterator();
		while(iter.hasNext())
		{
			task = (YFS_Task) iter.next();
			refKey = task.getTaskType().getPrimary_Task_Reference();
			// A task whose type names a reference but carries no value for it is left out of every
			// job.
			if(!YFCObject.isVoid(refKey))
			{
				// The reference name is used as the XML attribute name to read from the task.
				refVal = (String) task.getAttrForXMLName(refKey);
				if(YFCObject.isVoid(refVal))
					continue;
			}
			else
			{
				refKey = YCPReleaseTaskUtil.DUMMY_PRIMARY_REFERCENCE;
				refVal = "0";
			}
			refLocStruct = (YCPReleaseTaskUtil.ReferenceLocationsStruct) refLocsMap.get(refKey+refVal);
			if(refLocStruct == null)
			{
				refLocStruct = new YCPReleaseTaskUtil.ReferenceLocationsStruct(refKey, refVal);
				refLocsMap.put(refKey+refVal,refLocStruct);
			}
			refLocStruct.addLocation(task.getSource_Location_Id(), (int) task.getTask_Priority());
		}
		
		List retVal = new ArrayList(refLocsMap.values());
		Collections.sort(retVal);
		return retVal;
	}
	/**
	 * Groups the held tasks by source location, collecting each reference found there. It skips
	 * and uses the dummy reference by the same rules as getReferenceJobs, then sorts by the
	 * struct's own ordering.
	 */
	private List getLocationJobs(YFSContext ctx, List heldTaskList) {
		YFS_Task task = null;
		String refKey = null;
		String refVal = null;
		YCPReleaseTaskUtil.LocationReferencesStruct locRefStruct = null;
		Map locRefsMap = new HashMap();
		
		Iterator iter = heldTaskList.iterator();
		while(iter.hasNext())
		{
			task = (YFS_Task) iter.next();
			refKey = task.getTaskType().getPrimary_Task_Reference();
			if(!YFCObject.isVoid(refKey))
			{
				refVal = (String) task.getAttrForXMLName(refKey);
				if(YFCObject.isVoid(refVal))
					continue;
			}
			else
			{
				refKey = YCPReleaseTaskUtil.DUMMY_PRIMARY_REFERCENCE;
				refVal = "0";
			}
			locRefStruct = (YCPReleaseTaskUtil.LocationReferencesStruct) locRefsMap.get(task.getSource_Location_Id());
			if(locRefStruct == null)
			{
				locRefStruct = new YCPReleaseTaskUtil.LocationReferencesStruct(task.getSource_Location_Id());
				locRefsMap.put(task.getSource_Location_Id(),locRefStruct);
			}
			locRefStruct.addReference(refKey, refVal);;
		}
		
		List retVal = new ArrayList(locRefsMap.values());
		Collections.sort(retVal);
		return retVal;
	}
	/**
	 * The lock is keyed by node through the WMS cache, so runs for different nodes take different
	 * locks.
	 */
	private void acquireTransactionLock(YFSContext ctx, String sNode) {

		WMSFactory.getInstance().getCache(ctx).
			getTransactionLock(ctx, sNode, "", "RTA");
	}

	/**
	 * Reads every matching task; Integer.MAX_VALUE removes the row limit.
	 */
	private List getLocationCapacityHeldTasksFromLocation(YFSContext ctx, YFCElement eCriteria) {
		String sNode = eCriteria.getAttribute("OrganizationCode");
		String sLocationId = eCriteria.getAttribute("LocationId");
		PLTQueryBuilder builder = getLocationCapacityHeldTasksFromLocation(ctx, new PLTQueryBuilder(), sNode, sLocationId);
		return (YFS_TaskDBHome.getInstance().listWithWhere(ctx, 
				builder, Integer.MAX_VALUE));
	}
	/**
	 * Matches non-summary tasks in status 1400 at the given source location. Their task type must
	 * be one of the node's types in the PUTAWAY or REPLENISHMENT activity group with
	 * HOLD_TASK_ON_CREATION "R".
	 */
	PLTQueryBuilder getLocationCapacityHeldTasksFromLocation(YFSContext ctx, PLTQueryBuilder builder, String sNode, String sLocationId) {
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		builder.appendAND().appendString("IS_SUMMARY_TASK", "=", "N");
		builder.appendAND().appendString("SOURCE_LOCATION_ID", "=", sLocationId);
		builder.appendAND().appendString("TASK_STATUS", "=", "1400");

		Map oCriteriaMap = new HashMap();
		oCriteriaMap.put("ORGANIZATION_CODE", sNode);
		oCriteriaMap.put("ACTIVITY_GROUP_ID", 
				new String [] {"PUTAWAY", "REPLENISHMENT" } );
		oCriteriaMap.put("HOLD_TASK_ON_CREATION", "R");

		List lstTaskTypes = 
			QueryBuilderUtil.getConfigDataForMixedTypeCriteria(
					ctx, "TaskType", oCriteriaMap, YFS_Task_TypeDBHome.getInstance());
		// The AND is appended first, so one of the two branches must finish the condition.
		builder.appendAND();
		if (lstTaskTypes.size() > 0) {
			builder.appendStringForIN(
					"TASK_TYPE", (String[])lstTaskTypes.toArray(new String[lstTaskTypes.size()]));
		} else {
			// With no matching task types the always-false term keeps the AND valid and returns no
			// rows instead of every held task.
			builder.append(" (1=2) ");
		}
		return (builder);
	}

	/**
	 * Returns an empty list only when both node and wave are void; otherwise the agent criteria
	 * group is passed as empty.
	 */
	private List getInventoryShortageHeldTasksForWaveCriteria(YFSContext ctx,YFCElement eCriteria) {
		String sNode = eCriteria.getAttribute("OrganizationCode");
		String sWaveNo = eCriteria.getAttribute("WaveNo");
		if(YFCObject.isVoid(sNode) && YFCObject.isVoid(sWaveNo))
		{
			return (new ArrayList());
		}
		else
		{
			return getInventoryShortageHeldTasks(ctx, sWaveNo, sNode, "");
		
		}

	}
	/**
	 * With a node given, the node filters the task types; the agent criteria group is used only
	 * when the node is void.
	 */
	private List getInventoryShortageHeldTasksForNodeOrAgentCriteria(YFSContext ctx,YFCElement eCriteria) {
		String sAgentCriteriaGroup = eCriteria.getAttribute("AgentCriteriaGroup");
		String sNode = eCriteria.getAttribute("OrganizationCode");
		if(YFCObject.isVoid(sNode) && YFCObject.isVoid(sAgentCriteriaGroup))
			return (new ArrayList());

		return getInventoryShortageHeldTasks(ctx, "", sNode,sAgentCriteriaGroup);
		
	}
	private List getInventoryShortageHeldTasks(YFSContext ctx, String sWaveNo,String sNode, String sAgentCriteriaGroup) {
		PLTQueryBuilder builder = getInventoryShortageHeldTasks(ctx, new PLTQueryBuilder(), sWaveNo, sNode, sAgentCriteriaGroup);
		return (YFS_TaskDBHome.getInstance().listWithWhere(ctx, 
				builder, Integer.MAX_VALUE));
	}
	/**
	 * Matches tasks held for inventory shortage in status 1400, limited to one wave when a wave
	 * number is given. Their type and organization must match a task type in the OUTBOUND_PICKING
	 * activity group. For types P1 and P2 at N1 the added condition is ((TASK_TYPE=P1 AND ORG=N1)
	 * OR (TASK_TYPE=P2 AND ORG=N1)).
	 */
	PLTQueryBuilder getInventoryShortageHeldTasks(YFSContext ctx, PLTQueryBuilder builder, String sWaveNo, String sNode, String sAgentCriteriaGroup) {
		builder.appendString("YFS_TASK.HELD_FOR_INVENTORY_SHORTAGE", "=", "Y");
		builder.appendAND().appendString("YFS_TASK.TASK_STATUS", "=", "1400");

		if(!YFCObject.isVoid(sWaveNo))
			builder.appendAND().appendString("YFS_TASK.WAVE_NO", "=", sWaveNo);
		cat.debug("Onboarding changes");
		PLTQueryBuilder taskTypeQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		taskTypeQryBuilder.appendString("ACTIVITY_GROUP_ID", "=", "OUTBOUND_PICKING");

		if (!YFCObject.isVoid(sNode)) {
			taskTypeQryBuilder.appendAND().appendString(
					"ORGANIZATION_CODE", "=", sNode);
		} else {
			// Without a node, task types are taken from every ship node whose AGENT_CRITERIA_GROUP
			// matches, through a subquery.
			taskTypeQryBuilder.appendAND().append(" ORGANIZATION_CODE IN ");
			taskTypeQryBuilder.
			append(" ( SELECT SHIP_NODE FROM YFS_SHIP_NODE WHERE ");
			taskTypeQryBuilder.appendString("AGENT_CRITERIA_GROUP", 
					"=", sAgentCriteriaGroup).appendCloseParenthesis();
		}

		List<YFS_Task_Type> oTaskTypes = YFS_Task_TypeDBHome.getInstance().listWithWhere(ctx, taskTypeQryBuilder, Integer.MAX_VALUE);
		builder.appendAND();
		if (oTaskTypes.size()>0) {
			boolean isQuery = false;
			builder.appendOpenParenthesis();
			for (Iterator<YFS_Task_Type> itr = 
				oTaskTypes.iterator(); itr.hasNext();) {
				YFS_Task_Type otasktype = itr.next();

				// OR goes between pairs only, not before the first one.
				if (isQuery) {
					builder.appendOR();
				}
				builder.appendOpenParenthesis().appendString(
						"YFS_TASK.TASK_TYPE", "=", otasktype.getTask_Type());
				builder.appendAND().appendString("YFS_TASK.ORGANIZATION_CODE", 
						"=", otasktype.getOrganization_Code()).appendCloseParenthesis();

				isQuery = true;
			}
			builder.appendCloseParenthesis();
		} else {
			// As for location capacity, the always-false term returns no rows when no picking task
			// type exists.
			builder.append(" (1=2) ");
		}
		return (builder);
	}
	/**
	 * Overwrites the mode copied from the criteria with REFERENCE_DRIVEN. It stores the reference
	 * as the Name and Value attributes that executeJob reads.
	 */
	private Document getReferenceJobDocument(YFCElement eCriteria,
			String sNode, String sRefKey, String sRefVal) {
		Document dJob = getJobDocument(eCriteria, sNode, null);
		YFCElement relTaskElem = YFCDocument.getDocumentFor(dJob).getDocumentElement();
		relTaskElem.setAttribute(YCPReleaseTaskUtil.EXECUTION_MODE_ATTR, YCPReleaseTaskUtil.REFERENCE_DRIVEN);
		relTaskElem.setAttribute("Name", sRefKey);
		relTaskElem.setAttribute("Value", sRefVal);
		return dJob;
	}
	/**
	 * Adds one PrimaryTaskReference child for each reference not already in the caller's set and
	 * records it there, so the caller's set changes. If nothing new is added, a dummy reference
	 * with value "0" is added, so every location job carries at least one reference.
	 */
	private Document getLocationJobDocument(YFCElement eCriteria,
			String sNode, String sLocationId, Map referencesMap, Set referencesAlreadyConsidered) {
		
		Document dJob = getJobDocument(eCriteria, sNode, sLocationId);
		YFCElement relTaskElem = YFCDocument.getDocumentFor(dJob).getDocumentElement();
		relTaskElem.setAttribute(YCPReleaseTaskUtil.EXECUTION_MODE_ATTR, YCPReleaseTaskUtil.LOCATION_DRIVEN);
		
		YFCElement refElem = null;
		String refKey = null;
		String refVal = null;
		Set refValues = null;
		boolean atleastOneRefAdded = false;
		Iterator iter = referencesMap.keySet().iterator();
		while(iter.hasNext())
		{
			refKey = (String) iter.next();
			refValues = (Set) referencesMap.get(refKey);
			Iterator jter = refValues.iterator();
			while(jter.hasNext())
			{
				refVal = (String) jter.next();
				if(referencesAlreadyConsidered.contains(refKey+refVal))
					continue;
				else
				{
					atleastOneRefAdded = true;
					referencesAlreadyConsidered.add(refKey+refVal);
				}
					
					refElem = relTaskElem.createChild("PrimaryTaskReference");
					refElem.setAttribute("Name",refKey);
					refElem.setAttribute("Value",refVal);
			}
		}
		if(!atleastOneRefAdded)
		{
			refElem = relTaskElem.createChild("PrimaryTaskReference");
			refElem.setAttribute("Name",YCPReleaseTaskUtil.DUMMY_PRIMARY_REFERCENCE);
			refElem.setAttribute("Value","0");
		}
		return dJob;
	}

	/**
	 * Starts from a copy of every criteria attribute, so any mode already set on the criteria
	 * travels with the job. Node and location replace the copied values only when given. Action is
	 * always Execute.
	 */
	private Document getJobDocument(YFCElement eCriteria, String sNode, String sLocationId) {
		YFCDocument jobDocument= YFCDocument.createDocument(
				"ReleaseTasks");
		YFCElement jobElement = jobDocument.getDocumentElement();
		jobElement.setAttributes(eCriteria.getAttributes());
		if(!YFCObject.isVoid(sNode))
			jobElement.setAttribute("OrganizationCode", sNode);
		if(!YFCObject.isVoid(sLocationId))
			jobElement.setAttribute("LocationId", sLocationId);
		jobElement.setAttribute("Action", "Execute");
		return jobDocument.getDocument();
	}
	/**
	 * True when WaveNo and the node are both given. Otherwise a WaveKey is looked up, and its wave
	 * number and node key are written into the criteria. An unknown key, or no key at all, gives
	 * false.
	 */
	private boolean isWaveJob(YFSContext ctx, YFCElement eCriteria) {
		String sNode = eCriteria.getAttribute("OrganizationCode");
		String sWaveNo = eCriteria.getAttribute("WaveNo");
		String sWaveKey = eCriteria.getAttribute("WaveKey");
		if (!YFCObject.isVoid(sWaveNo) &&  !YFCObject.isVoid(sNode) )
			return true;
		if (!YFCObject.isVoid(sWaveKey)) {
			YFS_Wave oWave = YFS_WaveDBHome.getInstance().selectWithPK(ctx, sWaveKey);
			if (oWave == null) {
				return false;
			} else {
				eCriteria.setAttribute("WaveNo", oWave.getWave_No());
				eCriteria.setAttribute("OrganizationCode", oWave.getNode_Key());
				
			}
			return true;
		}
		return false;
	}
	/**
	 * True when LocationId and the node are both given. Otherwise a LocationKey is resolved
	 * through the WMS cache, and its location id and node key are written into the criteria before
	 * returning true.
	 */
	private boolean isLocationJob(YFSContext ctx, YFCElement eCriteria) {
		String sNode = eCriteria.getAttribute("OrganizationCode");
		String sLocationId = eCriteria.getAttribute("LocationId");
		String sLocationKey = eCriteria.getAttribute("LocationKey");
		if (!YFCObject.isVoid(sLocationId) &&  !YFCObject.isVoid(sNode) )
			return true;
		if (!YFCObject.isVoid(sLocationKey)) {
			YFS_Location oLocation = WMSFactory.getInstance().getCache(ctx).getLocation(ctx,sLocationKey,"","",true,false,false);
			eCriteria.setAttribute("LocationId", oLocation.getLocation_Id());
			eCriteria.setAttribute("OrganizationCode", oLocation.getNode_Key());
			return true;
		}
		return false;
	}
}
