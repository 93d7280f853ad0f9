/*
 * Turns a location-range criteria into one createCountRequest call per matching location, produced
 * in rounds. getJobs reads the round size from the agent criteria record, then queries the node's
 * locations, filtered by zone, aisle, bay, level and an inclusive FromLocation to ToLocation range
 * and ordered by location id. It builds one CountRequest document per location from the criteria
 * attributes. Each later round resumes after the LocationId of the last message created, and a
 * round that finds nothing raises an event instead. executeJob hands each built document to the
 * createCountRequest API.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Agent_CriteriaDBCacheHome;
import com.pelmevel.shared.dbclasses.YFS_Agent_CriteriaDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Agent_Criteria;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.common.offline.YSCServiceCaller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;

/**
 * Creates a CountRequest for a range of locations. The range can be specified using
 * zone id, Aisle No, Bay No, Level No, From Location Id and To Location Id.
 */


public class WMSCreateCountRequestForLocationRangeAgent extends YCPAbstractAgent {

	/**
	 * An instance of YFCLogCategory for logging.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSCreateCountRequestForLocationRangeAgent.class);

	/**
	 * Transaction id checked by isRaiseEventReqd and passed to raiseEvent for both events below.
	 */
	private static final String TRANSACTION_ID = "COUNT_REQ_FOR_LOCN_RANGE";

	/**
	 * Id of the agent criteria record whose NumRecordsToBuffer sets how many locations one round
	 * fetches.
	 */
	private static final String AGENT_CRITERIA_ID = "COUNT_REQ_FOR_LOCN_RANGE";

	/**
	 * Raised when a round finds no locations but a previous message exists, meaning earlier rounds
	 * already covered the range.
	 */
	private static final String EVENT_LOCATIONS_PROCESSED = "LOCATIONS_PROCESSED";

	/**
	 * Raised when the very first round finds no locations.
	 */
	private static final String EVENT_NO_COUNT_REQ_CREATED = "NO_COUNT_REQ_CREATED";


	/**
	 * Calls the "createCountRequest" API with the given execution message
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) throws Exception {
		// The message is one of the CountRequest documents built by getJobs and is passed to the
		// API as is; the timer is ended in finally even when the call throws.
		try {
			cat.beginTimer("executeJob()");

			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
						+ YFCLogUtil.toString(executionMessage));
			}

			YFCDocument inDoc = YFCDocument.getDocumentFor(executionMessage);

			YSCServiceCaller oServiceCaller = YSCServiceCaller.getInstance((YFSContext)env);

			oServiceCaller.callApi((YFSContext)env, "createCountRequest", inDoc);

		} finally {
			cat.endTimer("executeJob()");
		}
	}

	/**
	 * Builds the lock parameters from the message's attribute values,
	 * taken in attribute name order.
	 */
	@Override
	protected String getLockParameters(YFSEnvironment env, Document inMessage) {
		StringBuffer sLockParams=new StringBuffer();
		// Starts from the superclass lock parameters for the message, then appends this message's
		// own attribute values.
		sLockParams.append(super.getLockParameters(inMessage));

		if (inMessage != null) {
			YFCElement elemInMessage= YFCDocument.getDocumentFor(inMessage).getDocumentElement();
			if(elemInMessage!= null){

				// The TreeMap sorts attribute names, so the same attributes give the same lock
				// string whatever their document order; for LocationId="A-01" and Node="N1" the
				// values are appended as "A-01" then "N1", with no separator.
				Map<String, String> sortedAttrMap = new TreeMap<String, String>();
				elemInMessage.getAttributes(sortedAttrMap, true);
				Iterator<String> iter = sortedAttrMap.keySet().iterator();
				while(iter.hasNext()){
					String sKey = (String)iter.next();
					sLockParams.append(elemInMessage.getAttribute(sKey));
				}
			}
		}
		if(cat.isDebugEnabled())
			cat.debug("Locked Parameters : "+sLockParams);
		return sLockParams.toString();
	}

	public List getJobs(YFSEnvironment env, Document criteria,
			Document lastMessageCreated) throws Exception {
		try {
			cat.beginTimer("getJobs()");

			// A null criteria yields an empty job list and raises no event.
			if(criteria==null)
				return new ArrayList();

			YFCDocument criteriaDoc = YFCDocument.getDocumentFor(criteria);
			YFCElement criteriaElem = criteriaDoc.getDocumentElement();

			if(YFCLogUtil.isDebugEnabled())
				cat.debug("Criteria Element :"+criteriaElem);

			//Get NumberOfRecordsToBuffer
			int iNumRecordsToBuffer = getNumberOfRecordsToBuffer(env);

			//Get List of Locations to consider for Creating Count Requests
			List<Document> createCountRequestInputList=null;
			// Holds at most iNumRecordsToBuffer locations, all with ids above the last message's
			// LocationId when there is one.
			List locationList = getLocationList(env, criteriaElem, lastMessageCreated, iNumRecordsToBuffer);


			if(locationList!=null && locationList.size()>0){
				if(YFCLogUtil.isDebugEnabled())
					cat.debug("Location List Size :"+ locationList.size());

				createCountRequestInputList = new ArrayList<Document>(locationList.size());
				YFCElement countRequestElem =null;
				YFS_Location oLocation = null;
				Iterator iter = locationList.iterator();
				//CountRequest XML Elements : DocumentType, EnterpriseCode, Node, LocationId, Priority, RequestingUserId, RequestType, StartNoEarlierThan, FinishNoLaterThan
				while(iter.hasNext()){
					oLocation = (YFS_Location)iter.next();
					// Only LocationId differs between the documents of one round; every other
					// attribute is copied from the criteria, so all requests share its node,
					// priority, type and time window.
					YFCDocument inputXML = YFCDocument.createDocument("CountRequest");
					countRequestElem = inputXML.getDocumentElement();
					countRequestElem.setAttribute("DocumentType", criteriaElem.getAttribute("DocumentType"));
					countRequestElem.setAttribute("Node", criteriaElem.getAttribute("Node"));
					countRequestElem.setAttribute("LocationId", oLocation.getLocation_Id());
					countRequestElem.setAttribute("EnterpriseCode", criteriaElem.getAttribute("EnterpriseCode"));
					countRequestElem.setAttribute("Priority", criteriaElem.getAttribute("Priority"));
					countRequestElem.setAttribute("RequestingUserId", criteriaElem.getAttribute("RequestingUserId"));
					countRequestElem.setAttribute("RequestType", criteriaElem.getAttribute("RequestType"));
					countRequestElem.setAttribute("StartNoEarlierThan", criteriaElem.getAttribute("StartNoEarlierThan"));
					countRequestElem.setAttribute("FinishNoLaterThan", criteriaElem.getAttribute("FinishNoLaterThan"));

					createCountRequestInputList.add(inputXML.getDocument());
				}
			}
			else {

				// An empty list is returned in both event cases below.
				createCountRequestInputList = new ArrayList<Document>();
				//If No Records in Last Fetched Message, then its the case of
				//NO_COUNT_REQ_CREATED. Else its Last Round of Execution
				if(YFCObject.isVoid(lastMessageCreated))
					raiseEvent(env, criteriaElem, EVENT_NO_COUNT_REQ_CREATED);
				else
					raiseEvent(env, criteriaElem, EVENT_LOCATIONS_PROCESSED);
			}

			return createCountRequestInputList;
		}
		finally {
			cat.endTimer("getJobs()");
		}
	}

	//raise events
	private boolean raiseEvent(YFSEnvironment env,  YFCElement criteriaElem,
			String eventName){

		YFSEventManager oEventManager = new YFSEventManager();
		// The Criteria document is built and the event raised only when isRaiseEventReqd reports
		// it is needed for this transaction and event; otherwise false is returned.
		if(oEventManager.isRaiseEventReqd((YFSContext)env, TRANSACTION_ID, eventName)){
			Map sKeyDataBuf = new HashMap();
			YFCDocument outDoc = YFCDocument.createDocument("Criteria");
			YFCElement outElem = outDoc.getDocumentElement();
			// The event document carries all criteria attributes, and the event is raised for the
			// criteria's Node.
			outElem.setAttributes(criteriaElem.getAttributes());
			boolean bEventRaised =  oEventManager.raiseEvent((YFSContext)env, sKeyDataBuf, outDoc,
					TRANSACTION_ID, eventName, criteriaElem.getAttribute("Node"));
			return bEventRaised;
		}
		return false;
	}


	//Get NumberOfRecordsToBuffer Value from Agent Criteria
	private int getNumberOfRecordsToBuffer(YFSEnvironment env){

		int iNumRecordsToBuffer = 0;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// The record is looked up by AGENT_CRITERIA_ID through the cache home.
		builder.appendString(YFS_Agent_CriteriaDBHome.getInstance().getColumnName("AgentCriteriaId"), "=",
				AGENT_CRITERIA_ID);

		YFS_Agent_Criteria oAgentCriteria = YFS_Agent_CriteriaDBCacheHome.getInstance().selectWithWhere(
				(YFCDBContext) env, builder);

		if(oAgentCriteria!=null) {
			YFCDocument doc = YFCDocument.createDocument();
			YFCElement agentCriteriaElem = oAgentCriteria.getMessageXMLForAgent(doc);
			iNumRecordsToBuffer = agentCriteriaElem.getIntAttribute("NumRecordsToBuffer");
			// A missing record, or a value of zero or less, falls back to 5000;
			// NumRecordsToBuffer="200" returns 200, while "0" returns 5000.
			if(iNumRecordsToBuffer>0){
				if(cat.isDebugEnabled())
					cat.debug("NumberOfRecordsToBuffer :"+iNumRecordsToBuffer);
				return iNumRecordsToBuffer;
			}
		}
		if(cat.isDebugEnabled())
			cat.debug("NumberOfRecordsToBuffer :"+5000);
		return 5000;
	}

	//Get List of Locations for the filtered criteria Values
	private List getLocationList(YFSEnvironment env, YFCElement criteriaElem, Document lastMessageCreated, int numRecordsToBuffer){

		// Stays empty on the first round, so the only lower bound then is FromLocation.
		String sLocationId ="";
		String sFromLocation = criteriaElem.getAttribute("FromLocation");
		String sToLocation = criteriaElem.getAttribute("ToLocation");
		String sZoneId = criteriaElem.getAttribute("ZoneId");
		String sAisleNo = criteriaElem.getAttribute("AisleNumber");
		String sBayNo = criteriaElem.getAttribute("BayNumber");
		String sLevelNo = criteriaElem.getAttribute("LevelNumber");
		String sNode = criteriaElem.getAttribute("Node");

		YFCElement lastMessageElement = null;
		if(lastMessageCreated!=null){
			lastMessageElement = YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
			sLocationId = lastMessageElement.getAttribute("LocationId");
		}
		// hint : create index on this pltquerybuilder
		PLTQueryBuilder builder = new PLTQueryBuilder();

		// The Node filter is always added; zone, aisle, bay and level filters are added only when
		// their criteria value is not void.
		builder.appendString(YFS_LocationDBHome.getInstance().getColumnName("Node"), "=", sNode );

		if(!YFCObject.isVoid(sZoneId)){
			builder.appendAND();
			builder.appendString(YFS_LocationDBHome.getInstance().getColumnName("ZoneId"), "=", sZoneId );
		}
		if(!YFCObject.isVoid(sAisleNo)){
			builder.appendAND();
			builder.appendString(YFS_LocationDBHome.getInstance().getColumnName("AisleNumber"), "=", sAisleNo );
		}
		if(!YFCObject.isVoid(sBayNo)){
			builder.appendAND();
			builder.appendString(YFS_LocationDBHome.getInstance().getColumnName("BayNumber"), "=", sBayNo );
		}
		if(!YFCObject.isVoid(sLevelNo)){
			builder.appendAND();
			builder.appendString(YFS_LocationDBHome.getInstance().getColumnName("LevelNumber"), "=", sLevelNo );
		}
		// Strictly greater than the last message's location id, combined with the ordering below,
		// resumes after the last location already turned into a request; if the last message was
		// A-05, this round starts at the first id above A-05.
		if(!YFCObject.isVoid(sLocationId)){
			builder.appendAND();
			builder.appendString(YFS_LocationDBHome.getInstance().getColumnName("LocationId"), ">", sLocationId );
		}
		// The range applies only when both ends are given; a lone FromLocation or ToLocation is
		// ignored.
		if(!YFCObject.isVoid(sFromLocation) && !YFCObject.isVoid(sToLocation)){
			//If lastMsg is void then find out all locations between FromLocation and ToLocation
			//If lastMsg is not void then only find out all locations with Location id greater than sLocationId
			//to avoid duplicate messages ,since LocId is part of sort order, there wont be any problem
			if(YFCObject.isVoid(sLocationId)){
				// The inclusive lower bound is needed only on the first round; later rounds
				// already have the stricter greater-than-last-id condition.
				builder.appendAND();
				builder.appendString(YFS_LocationDBHome.getInstance().getColumnName("LocationId"), ">=", sFromLocation );
			}
			builder.appendAND();
			// The upper bound applies on every round, so paging stops at ToLocation.
			builder.appendString(YFS_LocationDBHome.getInstance().getColumnName("LocationId"), "<=", sToLocation );
		}
		// Sorting by LocationId is what makes the last message's id a valid resume point for the
		// next round.
		builder.appendOrderBy(YFS_LocationDBHome.getInstance().getColumnName("LocationId"));

		// Reads uncommitted rows, returning at most numRecordsToBuffer locations.
		return YFS_LocationDBHome.getInstance().listWithWhereUnCommited(
				(YFCDBContext) env, builder, numRecordsToBuffer);
	}

}
