/*
 * Runs a wave-creation agent for ship nodes in two phases. In the first phase, shipments that have
 * un-waved lines and a status matching the 1100.70 prefix are each assigned to an effective
 * shipment group. In the second phase, one wave-creation call is made per effective shipment
 * group. getJobs builds the job documents and executeJob processes one of them. getJobs reads
 * markers from the last job it produced (LatestSentToNodeTimeStamp, ShipmentJobCreationOver,
 * ShipmentGroupJobCreationOver) to decide whether to page more shipment jobs, switch to group
 * jobs, or stop. Before the first batch, it can wait for a silent period with no newly arrived
 * shipments. getLockParameters appends the node to the lock key and makes sure a matching object
 * lock row exists.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Object_LockDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_AuditDBHome;
import com.pelmevel.shared.dbi.YFS_Module_Document_Type;
import com.pelmevel.shared.dbi.YFS_Object_Lock;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSMemoryUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.wms.business.pickplanning.wavecreation.WMSShipmentGroup;
import com.pelmevel.wms.business.pickplanning.wavecreation.WMSWCCreateWave;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.wf.server.YCPDocumentTypeListManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * The only instance state is inherited; every job and query is driven by the message and criteria
 * documents passed in.
 */
public class WMSCreateWaveAgent extends YCPAbstractAgent {

	private static YFCLogCategory cat = YFCLogCategory
	.instance(WMSCreateWaveAgent.class);

	/**
	 * Set on the last shipment job of a batch when that batch held every remaining shipment. On
	 * the next call, getJobsForShipNode then produces wave-creation jobs instead of another page
	 * of shipment jobs.
	 */
	private final static String SHIPMENT_JOB_CREATION_OVER = "ShipmentJobCreationOver";
	/**
	 * Set on the last CreateWave job; when getJobsForShipNode sees it on the last message, it
	 * returns an empty list and the node's run ends.
	 */
	private final static String SHIPMENT_GROUP_JOB_CREATION_OVER = "ShipmentGroupJobCreationOver";
	private final static String SHIPMENT_GROUP_JOB = "ShipmentGroupJob";
	private final static String SHIPMENT_JOB = "ShipmentJob";
	/**
	 * Carries the audit timestamp cap from one shipment batch to the next, so every page uses the
	 * same cutoff as the first.
	 */
	private final static String LATEST_SENT_TO_NODE_TS = "LatestSentToNodeTimeStamp";


	/**
	 * This method will receive as input a Job as described below.
	 * If it is a shipment job then we shall assign the shipment to a shipment 
	 * group.
	 * If it is a shipment group job we shall call the wave creation 
	 * subsystem for this shipment group.
	 *
	 * Input: 
	 * <AssignShipmentGroup ShipmentJob="..." ShipmentKey="..." Node="..." ShipmentGroupId="..." />
	 * OR
	 * <CreateWave ShipmentGroupJob="..." Node="..." ShipmentGroupId="..." />
	 * 
	 *
	 *@param env
	 *            YFSEnvironment
	 *@param executionMessage
	 *            The input document corresponding to a Job.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) {
		// The timer is closed in the finally block, so early returns are still timed.
		cat.beginTimer("executeJob");
		WMSMemoryUtil.printMemoryUsage("Create Wave Agent Started...", true);

		if (YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":" + YFCLogUtil.toString(executionMessage));
		}

		YFCDocument oExecMessageDoc = YFCDocument
		.getDocumentFor(executionMessage);

		YFCElement oExecMessageElem = oExecMessageDoc.getDocumentElement();

		// The environment must be a YFSContext; any other implementation fails here with a
		// ClassCastException.
		YFSContext ctx = (YFSContext) env;

		String sNode = oExecMessageElem.getAttribute("Node");

		boolean shipmentGroupJob = oExecMessageElem.getBooleanAttribute("ShipmentGroupJob");

		boolean shipmentJob = oExecMessageElem.getBooleanAttribute("ShipmentJob");

		try {			
			// Registered before either job path runs, so it is in place for the whole transaction
			// of this job.
			WMSFactory.getInstance().getCache(ctx).registerTransactionSingleton(WMSCreateWaveAgent.class, this);

			// The shipment path is checked first, so a message carrying both flags is handled only
			// as a shipment job.
			if (shipmentJob) {
				String sShipmentKey = oExecMessageElem.getAttribute("ShipmentKey");
				// Read with all three flags false, unlike the re-read below that passes true for
				// the first two. A shipment that no longer exists ends the job without any change.
				YFS_Shipment oShipment = YDMFactory.getCache(ctx).getShipment(ctx, sShipmentKey, false, false, false);
				if (YFCObject.isNull(oShipment)) {
					//TODO: NEEDS TO BE UPDATED WITH EXCEPTION.
					return;					
				}
				// An empty group id adds no SHIPMENT_GROUP_ID filter, so every group effective now
				// at the node is offered, in SEQ_NO then id order.
				List effectiveShipmentGroups = getEffectiveShipmentGroups(ctx, sNode, "");
				(new WMSShipmentGroup(ctx)).assignShipmentGroup(ctx, oShipment.getShipnode_Key(), effectiveShipmentGroups, oShipment);
				// The chosen group is read back from the in-memory ShipmentGroupId attribute,
				// while the stored value comes from getShipment_Group_Id. A void result means no
				// group matched, and nothing is written.
				String sRevaluatedShipmentGroup = (String) oShipment.getAttribute("ShipmentGroupId");
				if (YFCObject.isVoid(sRevaluatedShipmentGroup)) {
					// NO Shipment Group Found
					return;
				}
				// The shipment is written only when the chosen group differs from the stored one.
				// For example, a shipment already in GRP1 that is re-evaluated to GRP1 causes no
				// update.
				if (!YFCObject.equals(sRevaluatedShipmentGroup, oShipment.getShipment_Group_Id())) {
					//Update the shipment group id
					//Bypassing the cache here
					YFS_Shipment oShipmentToUpd = YDMFactory.getCache(ctx).getShipment(ctx, oShipment.getShipment_Key(), true, true, false); 
					if (YFCObject.isNull(oShipmentToUpd)) {
						//TODO: NEEDS TO BE UPDATED WITH EXCEPTION.
						//Shipment is already processed or deleted by someone else.
						return;
					}
					// Only the group id is changed on the freshly read copy before it is updated.
					oShipmentToUpd.setShipment_Group_Id(sRevaluatedShipmentGroup);
					oShipmentToUpd.update();				
				}

			} else if (shipmentGroupJob) {
				// A void ShipmentGroupId here widens the list to every effective group of the
				// node; otherwise the list holds at most the groups with that id.
				String sShipmentGroupId = oExecMessageElem.getAttribute("ShipmentGroupId");
				List effectiveShipmentGroups = getEffectiveShipmentGroups(ctx, sNode, sShipmentGroupId);

				WMSWCCreateWave oCreateWave = new WMSWCCreateWave();
				oCreateWave.createWaveForListOfShipmentGroups(ctx, sNode, effectiveShipmentGroups, null);			
			} else {
				//No Job to execute.
				return;
			}

		} finally {
			cat.endTimer("executeJob"); 
		}
	}

	/**
	 * Recursively waits until shipments stop trickling into the node, then returns the newest
	 * qualifying audit seen across all attempts, or null. When nothing is found, each attempt
	 * after the first sleeps iSilentPeriod minutes. For example, with max 3 and a silent period of
	 * 10, it queries, sleeps, queries, sleeps, queries, and then gives up after 3 empty queries.
	 * With max 1, it gives up after the first empty query without sleeping. Finding a shipment
	 * resets the counter to 0.
	 */
	private YFS_Shipment_Status_Audit proceedWithCreateWave(YFSContext oEnv, String sNode, YFS_Shipment_Status_Audit oLatestSendToNodeShipmentStatusAudit, int iSilentPeriod, int iMaxNumberOfIterations, int iterationNo, boolean bLookForNoExceptions) {
		YFS_Shipment oLastShipmentSentToNode = getLastestShipmentSentToNode(oEnv, sNode, bLookForNoExceptions);
		if (YFCObject.isNull(oLastShipmentSentToNode)) {
			if (++iterationNo >= iMaxNumberOfIterations) {
				cat.info("No eligible shipments found for processing after attempting for a maximum of "
						+ iMaxNumberOfIterations + " iterations .");
				cat.info("So stop attempting for wave creation in node: " + sNode + "!!!");
				// Returns whatever audit an earlier attempt kept, which is null if none was ever
				// found.
				return oLatestSendToNodeShipmentStatusAudit;
			}
			if (iterationNo > 0) {
				// Minutes are converted to milliseconds for Thread.sleep; for example, 10 minutes
				// becomes 600000 ms.
				int sleepPeriod = iSilentPeriod * 1000 * 60; //Waiting for that many minutes        
				cat.info("No eligible shipments found for processing in the previous iteration." );
				cat.info("So waiting for " + iSilentPeriod + " minutes before next attempt!!!");
				cat.info("Attempting " + iterationNo + " of " + iMaxNumberOfIterations 
						+ " iterations for processing shipments in the node: " + sNode + "...");
				try {
					Thread.sleep(sleepPeriod);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// The interrupt flag is restored and the best audit so far is returned,
					// without sleeping or querying again.
					Thread.currentThread().interrupt();
					return oLatestSendToNodeShipmentStatusAudit;
				}
			} else {
				cat.info("Attempting " + iterationNo + " of " + iMaxNumberOfIterations 
						+ " iterations for processing shipments in the node: " + sNode + "...");
			}
			return proceedWithCreateWave(oEnv, sNode, oLatestSendToNodeShipmentStatusAudit, iSilentPeriod, iMaxNumberOfIterations, iterationNo, bLookForNoExceptions);
		} else {
			// The audit was attached as an attribute by getLastestShipmentSentToNode.
			YFS_Shipment_Status_Audit oShipmentStatusAudit
			= (YFS_Shipment_Status_Audit) oLastShipmentSentToNode.getAttribute("LatestShipmentAudit");
			// If the newest shipment arrived too recently, the method waits a full silent period
			// and starts over with the counter at 0. For example, with a period of 15 and an audit
			// at 10:00 read at 10:12, the 12 minutes are below 15, so it sleeps.
			if (!isSilentPeriodOver(oEnv, oShipmentStatusAudit.getCreatets(), iSilentPeriod)) {
				int sleepPeriod = iSilentPeriod * 1000 * 60; //Waiting for that many minutes
				cat.info("Silent period since last sent to node shipment is not over.");
				cat.info("So waiting for " + iSilentPeriod + " minutes!!!");
				try {
					Thread.sleep(sleepPeriod);
				} catch (InterruptedException e) {
					e.printStackTrace();
					Thread.currentThread().interrupt();
					return oLatestSendToNodeShipmentStatusAudit;
				}
				return proceedWithCreateWave(oEnv, sNode, oLatestSendToNodeShipmentStatusAudit, iSilentPeriod, iMaxNumberOfIterations, 0, bLookForNoExceptions);
			} else {
				// This check runs only on the first, unrestricted search. If no shipment at the
				// node lacks node exceptions, the search restarts limited to HAS_NODE_EXCEPTIONS =
				// N. The current audit is kept first, so that restart ends with a non-null result
				// even if it finds nothing.
				if (!bLookForNoExceptions) {
					if (allShipmentsHaveExceptions(oEnv, sNode)) {
						cat.info("All shipments found have exceptions (PLA failures), hence clearing the backlog before creating wave for new shipments.");

						//Initiating the call with option set to look for good shipments in order to
						// clear the backlog
						cat.verbose("Calling create wave for PLA failed shipments or for shipments having exceptions");
						cat.info("Attempting iterations for processing good shipments in the node: " + sNode + "...");
						if (YFCObject.isNull(oLatestSendToNodeShipmentStatusAudit)) {
							oLatestSendToNodeShipmentStatusAudit = oShipmentStatusAudit;
						} else {
							// Keeps whichever audit is later, so the result is the newest CREATETS
							// seen across all recursive attempts.
							if (oShipmentStatusAudit.getCreatets().gt(oLatestSendToNodeShipmentStatusAudit.getCreatets()))
								oLatestSendToNodeShipmentStatusAudit = oShipmentStatusAudit;
						}
						return proceedWithCreateWave(oEnv, sNode, oLatestSendToNodeShipmentStatusAudit, iSilentPeriod, iMaxNumberOfIterations, 0, true);
					}
				}
				// This is the ordinary end of the wait: the silent period is over and there is no
				// exception restart, so the found audit is merged into the result.
				if (YFCObject.isNull(oLatestSendToNodeShipmentStatusAudit)) {
					oLatestSendToNodeShipmentStatusAudit = oShipmentStatusAudit;
				} else {
					if (oShipmentStatusAudit.getCreatets().gt(oLatestSendToNodeShipmentStatusAudit.getCreatets()))
						oLatestSendToNodeShipmentStatusAudit = oShipmentStatusAudit;
				}
			}
		}
		return oLatestSendToNodeShipmentStatusAudit;
	}

	/**
	 * Only zero versus nonzero matters: a zero count means every candidate shipment has node
	 * exceptions.
	 */
	private boolean allShipmentsHaveExceptions(YFSContext oEnv, String sNode) {
		PLTQueryBuilder builder = allShipmentsHaveExceptions(oEnv, new PLTQueryBuilder(false), sNode);
		int nNumberOfGoodShipments = YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv, builder);

		cat.verbose("Number of Good Shipments is : " + nNumberOfGoodShipments);

		if (nNumberOfGoodShipments <= 0)
			return true;

		return false;
	}

	/**
	 * The fragment opens with a comma and a second table, so it must follow a selection that
	 * already reads YFS_SHIPMENT. It counts shipments at the node with the status prefix, a line
	 * whose WAVE_NO is a single blank, and HAS_NODE_EXCEPTIONS set to N.
	 */
	PLTQueryBuilder allShipmentsHaveExceptions(YFSContext oEnv, PLTQueryBuilder builder, String sNode) {
		builder.append(" , YFS_SHIPMENT_LINE WHERE ");
		builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", sNode);
		builder.appendAND().appendString("YFS_SHIPMENT.STATUS", "LIKE", "1100.70%");
		// The document-type fragment starts with its own AND, or is empty, so it can follow any
		// condition directly.
		builder.appendQueryBuilder(appendDocumentTypeClause(oEnv));
		builder.appendAND().append(" YFS_SHIPMENT_LINE.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY ");
		builder.appendAND().appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", " ");
		builder.appendAND().appendString("YFS_SHIPMENT.HAS_NODE_EXCEPTIONS", "=", "N");
		return builder;
	}

	private YFS_Shipment getLastestShipmentSentToNode(YFSContext oEnv, String sNode, boolean bLookForNoExceptions) {
		PLTQueryBuilder builder = getLastestShipmentSentToNode(oEnv, new PLTQueryBuilder(false), sNode, bLookForNoExceptions);
		// The query orders audits newest first, which is how the latest arrival in the status is
		// taken.
		YFS_Shipment_Status_Audit oShipmentStatusAudit = YFS_Shipment_Status_AuditDBHome.getInstance().selectWithWhere(oEnv, builder);
		if (!YFCObject.isNull(oShipmentStatusAudit)) {
			// The audit is attached to a clone of the audit's shipment rather than to the object
			// returned by getShipment.
			YFS_Shipment oShipment = (YFS_Shipment) oShipmentStatusAudit.getShipment().clone();
			oShipment.setAttribute("LatestShipmentAudit", oShipmentStatusAudit);
			return oShipment;
		}
		return null;
	}

	/**
	 * Joins each audit to its shipment and requires the audit's NEW_STATUS to equal the shipment's
	 * current status, so the audit is the one recording entry into that status. The exception
	 * filter is added only when bLookForNoExceptions is true.
	 */
	PLTQueryBuilder getLastestShipmentSentToNode(YFSContext oEnv, PLTQueryBuilder builder, String sNode, boolean bLookForNoExceptions) {
		builder.append(" , YFS_SHIPMENT, YFS_SHIPMENT_LINE WHERE ");
		builder.appendString("YFS_SHIPMENT_STATUS_AUDIT.NEW_STATUS", "LIKE", "1100.70%");
		builder.appendAND().append(" YFS_SHIPMENT_STATUS_AUDIT.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY ");
		builder.appendAND().appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", sNode);
		builder.appendAND().append(" YFS_SHIPMENT.STATUS = YFS_SHIPMENT_STATUS_AUDIT.NEW_STATUS ");
		builder.appendQueryBuilder(appendDocumentTypeClause(oEnv));
		builder.appendAND().append(" YFS_SHIPMENT_LINE.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY ");
		builder.appendAND().appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", " ");
		if (bLookForNoExceptions) {
			builder.appendAND().appendString("YFS_SHIPMENT.HAS_NODE_EXCEPTIONS", "=", "N");
		}
		// Newest CREATETS first; proceedWithCreateWave relies on this row being the latest
		// arrival.
		builder.appendOrderBy("YFS_SHIPMENT_STATUS_AUDIT.CREATETS DESC");
		return builder;
	}

	/**
	 * Restricts shipments to the document types listed for the "omd" module. With an empty list,
	 * the builder stays empty and no document-type filter is applied.
	 */
	private PLTQueryBuilder appendDocumentTypeClause(YFSContext oEnv) {
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		List docTypeList = YCPDocumentTypeListManager.getInstance().getDocumentTypeList(oEnv, "omd", null);
		// The leading AND is written only when an IN list follows, which keeps the fragment valid
		// when it is empty.
		if (docTypeList.size() > 0) {
			builder.appendAND();
			ArrayList list = new ArrayList();
			Iterator i = docTypeList.iterator();
			while (i.hasNext()) {
				YFS_Module_Document_Type oModDocType = (YFS_Module_Document_Type) i.next();
				list.add(oModDocType.getDocument_Type());
			}
			builder.appendStringForIN("YFS_SHIPMENT.DOCUMENT_TYPE", (String[]) list
					.toArray(new String[list.size()]));
		}
		return builder;
	}

	private boolean isSilentPeriodOver(YFSContext ctx, YTimestamp tCreateTimeStamp, int iSilentPeriod) {
		// Both times come from the database clock, not the JVM clock.
		YTimestamp currentTimeStamp = ctx.getDBDate();
		cat.debug("Latest sent to node shipment time: " + tCreateTimeStamp);
		cat.debug("Current time stamp: " + currentTimeStamp);
		long diff = YFCDateUtils.diffInMinutes(tCreateTimeStamp, currentTimeStamp);
		cat.debug("Time since since last sent to node shipment: " + diff + " minutes");
		cat.debug("Silent Period is: " + iSilentPeriod);
		// The comparison is inclusive; for example, an arrival exactly 15 minutes ago with a
		// period of 15 counts as over.
		return (diff >= iSilentPeriod);
	}

	/**
	 * Get jobs corresponding to an input criteria parmeters. Returns a list of xml docs where
	 * each doc corresponds to a job. The output of this method will be fed to  executeJob (which will
	 * be invoked for each member of the list of xmldocs returned by this method. 
	 *
	 *<Node Node='' />
	 *
	 *@param env YFSEnvironment
	 *@param criteria The input document containing the search parameters.
	 *@param lastMessageCreated
	 *@return <code>List</code> a list of xml documents (<code>org.w3c.dom.Document</code> objects).
	 */
	public List getJobs(YFSEnvironment env, Document criteria,
			Document lastMessageCreated) {
		cat.beginTimer("getJobs");

		List oDocList = null;

		try {

			// Null criteria yield null, not an empty list.
			if (YFCObject.isNull(criteria)) {
				return oDocList;
			}

			YFCDocument oCriteriaDoc = YFCDocument.getDocumentFor(criteria);

			YFCElement eCriteria = oCriteriaDoc.getDocumentElement();

			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Criteria Parameters:" + YFCLogUtil.toString(eCriteria));
			}

			String sNode = eCriteria.getAttribute("Node");

			YFSContext ctx = (YFSContext) env;

			YFCElement eLastMessageElem=null;
			if (!YFCObject.isNull(lastMessageCreated)) {
				YFCDocument oLastMessageDoc = YFCDocument.getDocumentFor(lastMessageCreated);
				eLastMessageElem = oLastMessageDoc.getDocumentElement();
			}

			// With no Node, the first call fans out into one criteria copy per qualifying ship
			// node. A call that already has a last message returns null.
			if (!YFCObject.isVoid(sNode)) {
				oDocList = getJobsForShipNode(ctx, sNode, eCriteria, eLastMessageElem);
				if (cat.isDebugEnabled()) {
					cat.debug("Criteria Parameters after Job Creation in node: " + sNode + " : " + YFCLogUtil.toString(eCriteria));
				}
			} else {
				if (YFCObject.isNull(eLastMessageElem)) {
					//Retrieving all the nodes for creating wave
					oDocList = getCriteriaMessageClonesByShipNode(ctx, eCriteria);
				}
			}

			return oDocList;

		} finally {
			cat.endTimer("getJobs"); 
		}
	}

	/**
	 * Acts as a per-node state machine driven by the last message. A group-over marker ends the
	 * run. Otherwise, shipment jobs are paged until the over marker appears, and then wave jobs
	 * follow. When RedetermineShipmentGroup is N, the first call waits for trickling shipments and
	 * emits wave jobs directly.
	 */
	private List getJobsForShipNode(YFSContext ctx, String sNode,
			YFCElement eCriteria, YFCElement eLastMessage) {

		List oDocList = new ArrayList();

		boolean shipmentGroupJobCreationOver = false;

		if (!YFCObject.isNull(eLastMessage)) {
			shipmentGroupJobCreationOver = eLastMessage.getBooleanAttribute(SHIPMENT_GROUP_JOB_CREATION_OVER, false);
		}

		if (shipmentGroupJobCreationOver) {
			return oDocList;
		}

		boolean shipmentJobCreationOver = false;

		if (!YFCObject.isNull(eLastMessage)) {
			shipmentJobCreationOver = eLastMessage.getBooleanAttribute(SHIPMENT_JOB_CREATION_OVER, false);
		}

		// RedetermineShipmentGroup defaults to true. When it is set to "N",
		// shipments are not reassigned to shipment groups and only wave
		// creation jobs are produced.
		boolean redetermineShipmentGroup = 
			eCriteria.getBooleanAttribute("RedetermineShipmentGroup", true);

		YTimestamp lastSentToNodeTS = null;

		if (!shipmentJobCreationOver && redetermineShipmentGroup) {
			String lastShipmentKey = "";

			if (YFCObject.isNull(eLastMessage)) {

				// On the first call, the method blocks until shipments stop arriving. If none
				// arrive within MaxIterations, no jobs are produced for the node.
				lastSentToNodeTS = checkForTricklingShipments(ctx, sNode, eCriteria);

				if (YFCObject.isNull(lastSentToNodeTS)) {
					return oDocList;
				}	                

			} else {
				if (YFCLogManager.verboseEnabled) {
					cat.verbose("Last message:" + YFCLogUtil.toString(eLastMessage));
				}

				// Later pages reuse the timestamp cap and resume after the ShipmentKey of the last
				// job. Keys are ordered ascending, so this key is the highest one already handled.
				lastSentToNodeTS = eLastMessage.getYTimestampAttribute(LATEST_SENT_TO_NODE_TS);
				lastShipmentKey = eLastMessage.getAttribute("ShipmentKey");

			}

			// A missing cap falls back to the current database time, which still excludes
			// shipments that enter the status later.
			if (YFCObject.isNull(lastSentToNodeTS)) {
				lastSentToNodeTS = ctx.getDBDate();
			}
			
			// The value is read in hours, and 0 disables the MODIFYTS filter. For example, 1.5
			// becomes 5400 seconds before the database time.
			double numHoursBeforeCurrentTime=eCriteria.getDoubleAttribute("ForShipmentsModifiedBefore", 0.00);

			oDocList = getJobsForShipmentGroupAssignment(ctx, sNode, eCriteria,
					lastShipmentKey, lastSentToNodeTS, numHoursBeforeCurrentTime);

			// If no shipments qualify, the method goes straight to wave jobs in the same call
			// instead of returning an empty list.
			if (oDocList == null || oDocList.size() <= 0) {
				oDocList = getJobsForWaveCreationInNode(ctx, sNode,
						eCriteria);
			}
		} else {

			// Without redetermination, every call that reaches this point first waits out the
			// silent period before listing groups.
			if (!redetermineShipmentGroup) {

				lastSentToNodeTS = checkForTricklingShipments(ctx, sNode, eCriteria);

				if (YFCObject.isNull(lastSentToNodeTS)) {
					return oDocList;
				}	                

			} else {

				// The pause is configured in seconds, with a default of 5; sleep converts it to
				// milliseconds.
				long sleepTime = YFCConfigurator.getInstance().getIntProperty("yfs.sleeptime.beforecreatewave", 5);

				sleep(sleepTime);

			}

			oDocList = getJobsForWaveCreationInNode(ctx, sNode,
					eCriteria);
		}

		return oDocList;
	}
	
	/**
	 * Returns the cap on audit timestamps for shipments eligible for group assignment. A
	 * SilentPeriod of zero or less skips any wait and uses the current database time. Otherwise,
	 * it returns the CREATETS of the newest qualifying audit, or null when none was found.
	 */
	private YTimestamp checkForTricklingShipments(YFSContext ctx, String sNode, YFCElement eCriteria) {
		
		YTimestamp lastSentToNodeTS = null;

        int iSilentPeriod = eCriteria.getIntAttribute("SilentPeriod");             			
        
        // At least one iteration is attempted
        int iMaxNumberOfIterations = eCriteria.getIntAttribute("MaxIterations");
        // A missing or zero MaxIterations becomes 1, so proceedWithCreateWave queries once and
        // does not sleep when nothing is found.
        if (iMaxNumberOfIterations == 0) {
            iMaxNumberOfIterations = 1;
        }
        
        if (iSilentPeriod > 0) {
        	YFS_Shipment_Status_Audit oLatestSentToNodeShipmentStatusAudit 
            = proceedWithCreateWave(ctx, sNode, null, iSilentPeriod, iMaxNumberOfIterations, 0, false);
			if (YFCObject.isNull(oLatestSentToNodeShipmentStatusAudit)) {
        			return lastSentToNodeTS;
        	} 
        	lastSentToNodeTS = oLatestSentToNodeShipmentStatusAudit.getCreatets();                		

        } else {
        	lastSentToNodeTS = ctx.getDBDate();
        }
        
        return lastSentToNodeTS;
		
	}

	private void sleep(long seconds) {

		try {
			// Seconds are converted to milliseconds; an interruption only ends the wait early.
			Thread.sleep(seconds*1000);
		} catch (InterruptedException e) {
			// eat
		}

	}

	/**
	 * Each document is a deep copy of the whole criteria element with Node replaced by the ship
	 * node, so all other criteria attributes carry over unchanged.
	 */
	private List getCriteriaMessageClonesByShipNode(YFSContext ctx,
			YFCElement eCriteria) {

		List oDocList = new ArrayList();

		String criteriagroup = eCriteria.getAttribute("AgentCriteriaGroup");

		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder = getCriteriaMessageClonesByShipNode(builder, criteriagroup);

		// The list is effectively unbounded because the limit is Integer.MAX_VALUE.
		List colOrganizations = YFS_Ship_NodeDBHome.getInstance().listWithWhere(ctx, builder, Integer.MAX_VALUE);

		Iterator iter = colOrganizations.iterator();

		while (iter.hasNext()) {
			YFS_Ship_Node oShipNode = (YFS_Ship_Node) iter.next();

			YFCDocument oDoc = YFCDocument.createDocument();

			oDoc.appendChild(oDoc.importNode(eCriteria, true));

			oDoc.getDocumentElement().setAttribute("Node", oShipNode.getShip_Node());

			oDocList.add(oDoc.getDocument());
		}

		return oDocList;

	}

	/**
	 * Selects nodes with DcmIntegrationRealTime set to Y, narrowed to the criteria group only when
	 * one is given. Column names are resolved through the ship node DB home.
	 */
	PLTQueryBuilder getCriteriaMessageClonesByShipNode(PLTQueryBuilder builder, String criteriagroup) {
		builder.appendString(YFS_Ship_NodeDBHome.getInstance().getColumnName("DcmIntegrationRealTime"), "=", "Y");
		if (!YFCObject.isVoid(criteriagroup)) {
			builder.appendAND().appendString(YFS_Ship_NodeDBHome.getInstance().getColumnName("AgentCriteriaGroup"), "=", criteriagroup);
		}
		return builder;
	}

	/**
	 * Produces at most NumRecordsToBuffer shipment jobs and fetches one extra row to detect more
	 * work. For example, with 5000, a fetch of 5001 rows yields 5000 jobs and no over marker. A
	 * fetch of 3 rows yields 3 jobs, and the last one is marked over. A fetch of 0 rows yields an
	 * empty list.
	 */
	private List getJobsForShipmentGroupAssignment(YFSContext ctx,
			String sNode, YFCElement eCriteria, String lastShipmentKey,
			YTimestamp lastSentToNodeTS, double numHoursBeforeCurrentTime) {

		int numRecordsToBuffer = 
			eCriteria.getIntAttribute("NumRecordsToBuffer", 5000);

		List dbShipments = getShipmentsForShipmentGroupAssignment(ctx, sNode, lastShipmentKey, lastSentToNodeTS, numRecordsToBuffer+1, numHoursBeforeCurrentTime);

		String sShipmentGroupId = eCriteria.getAttribute("ShipmentGroupId");

		List oDocList = new ArrayList();

		int numShipmentsFetched = dbShipments.size();
		
		// One extra record is fetched only to tell whether more shipments
		// remain beyond this batch; no job is created for it.
		int numShipmentJobs = Math.min(numShipmentsFetched, numRecordsToBuffer);

		YFCElement lastShipmentJob = null;

		for (int i=0; i<numShipmentJobs; i++) {
			YFS_Shipment shipment=(YFS_Shipment)dbShipments.get(i);
			YFCDocument oDoc = YFCDocument.createDocument("AssignShipmentGroup");
			YFCElement root = oDoc.getDocumentElement();
			root.setAttribute("Action", "Execute");
			root.setAttribute(SHIPMENT_JOB, true);
			root.setAttribute("ShipmentKey", shipment.getShipment_Key());
			root.setAttribute("Node", sNode);
			root.setAttribute("ShipmentGroupId", sShipmentGroupId);
			lastShipmentJob = root;
			oDocList.add(oDoc.getDocument());
		}

		if (numShipmentJobs > 0) {
			// Only the last job carries the timestamp, because getJobsForShipNode reads the cap
			// from the last message alone.
			lastShipmentJob.setAttribute(LATEST_SENT_TO_NODE_TS, lastSentToNodeTS);	        

			if (numShipmentsFetched <= numRecordsToBuffer) {
				lastShipmentJob.setAttribute(SHIPMENT_JOB_CREATION_OVER, true);
			}
		}

		return oDocList;
	}

	private List getShipmentsForShipmentGroupAssignment(YFSContext ctx,
			String sNode, String sLastShipmentKey, YTimestamp lastSentToNodeTS,
			int iNumRecordsToFetch, double numHoursBeforeCurrentTime) {
		
		PLTQueryBuilder builder = new PLTQueryBuilder(false);

		builder = getShipmentsForShipmentGroupAssignment(ctx, builder, sNode, sLastShipmentKey, lastSentToNodeTS, numHoursBeforeCurrentTime);

		return YFS_ShipmentDBHome.getInstance().listWithWhere(ctx, builder, iNumRecordsToFetch);
	}

	/**
	 * Keyset paging: shipment keys greater than the last one, ordered by SHIPMENT_KEY, and
	 * restricted to shipments with at least one line whose WAVE_NO is a single blank. The audit
	 * join with NEW_STATUS equal to STATUS, together with the CREATETS cap, holds back shipments
	 * that entered the status after the cutoff.
	 */
	PLTQueryBuilder getShipmentsForShipmentGroupAssignment(YFSContext ctx, PLTQueryBuilder builder, String sNode, String sLastShipmentKey, YTimestamp lastSentToNodeTS, double numHoursBeforeCurrentTime) {
		builder.append(" , YFS_SHIPMENT_STATUS_AUDIT WHERE ");
		builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=", sNode);
		builder.appendAND().appendString("YFS_SHIPMENT.STATUS", "LIKE", "1100.70%");
		if (!YFCObject.isVoid(sLastShipmentKey)) {
			// The same key bound is repeated inside the subquery, which keeps the subquery's line
			// scan to keys past the page.
			builder.appendAND().appendString("YFS_SHIPMENT.SHIPMENT_KEY", ">", sLastShipmentKey);
		}
		builder.append(" AND YFS_SHIPMENT.SHIPMENT_KEY IN ( ");
		builder.append(" SELECT DISTINCT ( YFS_SHIPMENT_LINE.SHIPMENT_KEY ) FROM YFS_SHIPMENT_LINE WHERE ");
		builder.appendString("YFS_SHIPMENT_LINE.WAVE_NO", "=", " ");
		if (!YFCObject.isVoid(sLastShipmentKey)) {
			builder.appendAND().appendString("YFS_SHIPMENT_LINE.SHIPMENT_KEY", ">", sLastShipmentKey);
		}
		builder.appendCloseParenthesis();
		builder.append(" AND YFS_SHIPMENT_STATUS_AUDIT.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY ");
		builder.append(" AND YFS_SHIPMENT_STATUS_AUDIT.NEW_STATUS = YFS_SHIPMENT.STATUS ");
		if (!YFCObject.isNull(lastSentToNodeTS)) {
			builder.appendAND().appendYTimestamp("YFS_SHIPMENT_STATUS_AUDIT.CREATETS", "<=", lastSentToNodeTS);
		}
		if(numHoursBeforeCurrentTime>0.00){
			// Hours are converted to whole seconds by truncation; for example, 0.25 hours becomes
			// 900 seconds.
			YTimestamp beforeTime=YFCDateUtils.decrementSeconds(ctx.getDBDate(), (int)(numHoursBeforeCurrentTime*3600));
			builder.appendAND().appendYTimestamp("YFS_SHIPMENT.MODIFYTS","<=",beforeTime);
		}
		builder.appendQueryBuilder(appendDocumentTypeClause(ctx));
		builder.appendOrderBy("YFS_SHIPMENT.SHIPMENT_KEY");
		return builder;
	}

	/**
	 * Creates one CreateWave job per effective group and marks only the last one as over. With no
	 * effective groups, the list is empty and carries no marker.
	 */
	private List getJobsForWaveCreationInNode(YFSContext ctx, String sNode, YFCElement eCriteria) {
		List oDocList = new ArrayList();	
		String sShipmentGroupId = eCriteria.getAttribute("ShipmentGroupId");
		List shipmentGroupList = getEffectiveShipmentGroups(ctx, sNode, sShipmentGroupId);
		YFCElement lastJobElement = null;

		for (Iterator itr = shipmentGroupList.iterator(); itr.hasNext();) {
			YFS_Shipment_Group oShipmentGroup = (YFS_Shipment_Group) itr.next();
			YFCDocument oDoc = YFCDocument.createDocument("CreateWave");
			YFCElement root = oDoc.getDocumentElement();
			root.setAttribute("Action", "Execute");
			root.setAttribute(SHIPMENT_GROUP_JOB, true);
			root.setAttribute("Node", sNode);
			root.setAttribute("ShipmentGroupId", oShipmentGroup.getShipment_Group_Id());
			lastJobElement = root;
			oDocList.add(oDoc.getDocument());
		}
		if (!YFCObject.isNull(lastJobElement)) {
			lastJobElement.setAttribute(SHIPMENT_GROUP_JOB_CREATION_OVER, true);
		}
		return oDocList;
	}

	private List getNodeList(YFSContext oEnv, String sAgentCriteria) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getNodeList(builder, sAgentCriteria);
		List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		return nodeList;
	}

	/**
	 * Matches nodes on AGENT_CRITERIA_GROUP alone; getPendingJobCount uses this to count the
	 * nodes.
	 */
	PLTQueryBuilder getNodeList(PLTQueryBuilder builder, String sAgentCriteria) {
		builder.appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteria);
		return builder;
	}

	private List getEffectiveShipmentGroups(YFSContext oEnv,
			String sNode, String sShipmentGroupId) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getEffectiveShipmentGroups(builder, oEnv.getSysdateLiteral(), sNode, sShipmentGroupId);
		List shipmentGroupList = YFS_Shipment_GroupDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		return shipmentGroupList;
	}

	/**
	 * A group is effective when the database date expression lies between EFFECTIVE_DATE_FROM and
	 * EFFECTIVE_DATE_TO, inclusive. The literal is concatenated into the SQL, not bound as a
	 * value.
	 */
	PLTQueryBuilder getEffectiveShipmentGroups(PLTQueryBuilder builder, String sSysdateLiteral, String sNode, String sShipmentGroupId) {
		builder.appendString("NODE_KEY", "=", sNode);
		if (!YFCObject.isVoid(sShipmentGroupId)) {
			builder.appendAND().appendString("SHIPMENT_GROUP_ID", "=", sShipmentGroupId);
		}
		builder.appendAND().append("EFFECTIVE_DATE_FROM <= " + sSysdateLiteral);
		builder.appendAND().append("EFFECTIVE_DATE_TO >= " + sSysdateLiteral);
		builder.appendOrderBy("SEQ_NO, SHIPMENT_GROUP_ID");
		return builder;
	}   	

	/**
	 * Estimates pending jobs as one per node in the criteria group, or exactly 1 when no group is
	 * given. Node and ShipmentGroupId are only logged. criteriaElem must not be null, because its
	 * attributes are read directly.
	 */
	public long getPendingJobCount(YFSContext oCtx,YFCElement criteriaElem){
		long lRetVal = 0l;

		cat.beginTimer("getPendingJobCount");

		cat.debug("Inside getJobs");

		cat.debug("Is Criteria Element null:"+(criteriaElem == null));

		// Get the attributes 
		String sAgentCriteriaGroup = criteriaElem.getAttribute("AgentCriteriaGroup");
		String sNode = criteriaElem.getAttribute("Node");
		String sShipmentGroupId = criteriaElem.getAttribute("ShipmentGroupId");

		cat.debug("Agent Criteria Group:"+sAgentCriteriaGroup);
		cat.debug("Node:"+sNode); 
		cat.debug("Shipment Group Id:"+sShipmentGroupId);

		if(!YFCCommon.isVoid(sAgentCriteriaGroup)){	
			List nodeList = getNodeList(oCtx, sAgentCriteriaGroup);
			lRetVal = lRetVal + (long) nodeList.size();
		}else{
			lRetVal = lRetVal+1;
		}

		cat.endTimer("getPendingJobCount"); 

		return lRetVal;

	}

	/**
	 * Returns the lock parameters for the agent: the parameters of the super class
	 * followed by the Node of the input message. An YFS_OBJECT_LOCK record of type
	 * AGENT_CRITERIA is inserted for these parameters if one does not exist yet.
	 * The locked object is the API name, or CREATE_WAVE when none is available.
	 */
	@Override
	protected String getLockParameters(YFSEnvironment env, Document inMessage) {
		StringBuffer sLockParams = new StringBuffer();
		sLockParams.append(super.getLockParameters(env,inMessage) );
		String sLockedObject = "";
		if (!YFCObject.isNull(inMessage)) {
			YFCDocument inMessageDoc = YFCDocument.getDocumentFor(inMessage);
			YFCElement inMessageElem = inMessageDoc.getDocumentElement();
			if (inMessageElem != null) {
				// The node is appended right after the superclass parameters with no separator. A
				// missing Node attribute contributes a single blank.
				sLockParams.append(inMessageElem.getAttribute(
						"Node", " "));
				sLockedObject = getApiName();
			}
		}
		if (YFCObject.isVoid(sLockedObject)) {
			sLockedObject = "CREATE_WAVE";
		}
		// This runs on every call, including when inMessage is null, in which case the locked
		// object is CREATE_WAVE.
		insertObjectLockIfNotAlreadyInDBForTheLockCriteria(env, sLockParams.toString(), sLockedObject);
		return sLockParams.toString();
	}


	/**
	 * Creates the AGENT_CRITERIA lock row only when no row with the same type, object and
	 * parameters is found. An existing row is left as is.
	 */
	private void insertObjectLockIfNotAlreadyInDBForTheLockCriteria(
			YFSEnvironment env, String sLockParam, String sLockedObject) {

		YFSContext ctx = (YFSContext) env;

		if (YFCObject.isVoid(sLockParam)) { //do not insert locks in which lock param is void
			return;
		}

		String sLockedObjectType = "AGENT_CRITERIA";

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = insertObjectLock(builder, sLockParam, sLockedObject, sLockedObjectType);
		boolean bRecordExists = false;

		// check if record exists in db.

		YFS_Object_Lock oLock = YFS_Object_LockDBHome.getInstance().selectWithWhere(ctx, builder);
		if (oLock != null) {
			bRecordExists = true;
		}

		if (!bRecordExists) {
			//record does not exist in db, create it.
			oLock = YFS_Object_Lock.newInstance(ctx);
			oLock.setLocked_Object_Type(sLockedObjectType);
			oLock.setLocked_Object(sLockedObject);
			oLock.setLocked_Parameters(sLockParam);
			try {
				// A database exception on insert is swallowed, so callers continue as if the row
				// had been created.
				YFS_Object_LockDBHome.getInstance().insert(ctx, oLock);
			} catch (YFCDBException exDBEx) {
				//will still continue object is locked by someone
			}

		}

	}

	/**
	 * Builds the lookup condition used before inserting: it matches on type, object and
	 * parameters.
	 */
	PLTQueryBuilder insertObjectLock(PLTQueryBuilder builder, String sLockParam, String sLockedObject, String sLockedObjectType) {
		builder.appendString("LOCKED_OBJECT_TYPE", "=", sLockedObjectType);
		builder.appendAND().appendString("LOCKED_OBJECT", "=", sLockedObject);
		builder.appendAND().appendString("LOCKED_PARAMETERS", "=", sLockParam);
		return builder;
	}
}
