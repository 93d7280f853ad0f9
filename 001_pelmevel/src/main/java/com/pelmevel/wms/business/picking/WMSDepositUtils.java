/*
 * Works out where a deposit task should drop its inventory or container.
 * determineTargetLocationForTask is the entry point and tries sources in a fixed order: a target
 * the caller passes in, then a value cached for an earlier task with the same task type and
 * primary reference, then the beforePrepareForDeposit user exit, then rules that depend on
 * container contents, SCM, packing and pick state. Those rules call the private helpers for
 * putaway-suggested activity locations, work order and container activities, shipment or load
 * lane/dock locations, and the last pick location's out-staging location. Each result found after
 * the caller-supplied target is stored in taskTargetMap, an instance field, so tasks resolved
 * through one instance share targets. A single blank string marks "no location".
 */
package com.pelmevel.wms.business.picking;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_OrderDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.put.WMSGetPutawayLocations;
import com.pelmevel.wms.business.task.WMSApplicationProxySuperImpl;
import com.pelmevel.wms.japi.ue.WMSBeforePrepareForDepositUE;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import com.pelmevel.ysc.business.YSCOrganizationUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;

/**
 * Contains methods used to map locations for deposit tasks.
 *
 */
public class WMSDepositUtils {

	private YFCLogCategory cat = YFCLogCategory.instance(WMSDepositUtils.class);
	
	// This map is grouped based on task type and primary reference so that we need not call user exit to determine target location
	// while creating the deposit tasks.
	
	Map<String, String> taskTargetMap = new HashMap<String, String>();

	
	/**
	 * Returns null when no task with this type and reference has been cached yet; callers test the
	 * result with isVoid.
	 */
	private String getTargetFromTaskTargetMap(YFS_Task oTask){
		return taskTargetMap.get(getTaskTargetMapKey(oTask));
	}
	
	/**
	 * Joins task type and primary reference with a pipe, for example type "PICK" and reference
	 * "S1" give "PICK|S1". A null part becomes the text "null" through string concatenation, so
	 * tasks with null parts still share one key.
	 */
	private String getTaskTargetMapKey(YFS_Task oTask){
		return oTask.getTask_Type() + "|" + oTask.getPrimaryReference();
	}
	
	/**
	 * A later put for the same key replaces the earlier value, so the last target determined for a
	 * group wins.
	 */
	private void addInTaskTargetMap(String sTargetLocation, YFS_Task oTask){
		taskTargetMap.put(getTaskTargetMapKey(oTask), sTargetLocation);
	}
	
	/**
	 * Returns the deposit target for a task. The caller's original target returns first and is not
	 * cached. The exception WMS00218 is thrown when a container that should arrive empty has no
	 * sort location. Every other path writes its result into taskTargetMap, which lets later tasks
	 * in the same type/reference group skip the user exit and the lookups.
	 */
	public String determineTargetLocationForTask(YFSContext oEnv, YFS_Task oTask,
			String originalTargetLocation, boolean isBeingPacked, boolean containerUsedForPicking, 
			YFS_Location lastPickLocation) {
		
		// Blank is the default that the final fallback also returns when nothing is found.
		String targetLocation = " ";
		
		// A non-void target passed in by the caller overrides every rule below and is not recorded
		// in the cache.
		if (!YFCObject.isVoid(originalTargetLocation)) {
			if (YFCLogUtil.isVerboseEnabled()){
				cat.debug("Returning OriginalLocation:"
						+ originalTargetLocation);
			}
			return originalTargetLocation;
		}
		
		// Must run before the attribute check below: it copies any cached group target onto the
		// task so that check can return it.
		setTargetFromPreviousSimilarTask(oTask);
		
		// The attribute may also already be set on the task itself; either way it is returned
		// without touching the cache.
		if (!YFCObject.isVoid(oTask.getAttribute("LocationDeterminedAsTarget"))){
			return (String) oTask.getAttribute("LocationDeterminedAsTarget");
		}
		//If we reach here implies target has not been determined yet for the current group (task type and primary reference)
		//First check if there is a user exit defined for determining target for deposit task
		//If yes, then use the target returned by it and record the same in the target map variable.
		//If not, then determine the target for the current task and record the same in the target variable.
		targetLocation = handleBeforePrepareForDepositUserExit(oEnv, oTask);
		// A non-void user exit answer is final for the whole group; a blank or null answer falls
		// through to the built-in rules.
		if (!YFCObject.isVoid(targetLocation)) {
			addInTaskTargetMap(targetLocation, oTask);
			return targetLocation;
		}
		
		// This branch covers task hierarchies whose container need not carry contents; the else
		// branch covers containers that must still hold contents when dropped.
		if (!WMSTaskUtil.isContentsRequiredForTaskHeirarchy(oTask)) { // no
																			// contents
			// if container does not
			// have contents
			boolean bisContainerContentsRequired = !isBeingPacked
					&& (YFCObject.equals(oTask.getActivity_Group_Id(),
							"OUTBOUND_PICKING") || YFCObject.equals(oTask
							.getActivity_Group_Id(), "RETRIEVAL"))
					&& (!YFCObject.isVoid(oTask.getTarget_LPN_No()) || (!YFCObject
							.isVoid(oTask.getSource_LPN_No()) && YFCObject
							.isVoid(oTask.getItem_Id())));
			// True only when not packing, the activity group is OUTBOUND_PICKING or RETRIEVAL, and
			// either a target LPN is set or a source LPN is moved without an item. Example: a
			// RETRIEVAL task with source LPN "L1" and no item id qualifies. In that case the
			// container goes to the shipment's sort location.
			if (bisContainerContentsRequired) {
				// if container should not have contents as task will drop the
				// container.
				if (YFCObject.isVoid(oTask.getShipment_Line())) {
					// No shipment line, so the shipment is taken from the task itself; the
					// shipment sort location is preferred over the carrier sort location.
					YFS_Shipment oShipment = oTask.getShipment();
					if (!YFCObject.isVoid(oShipment)) {
						targetLocation = oShipment
								.getShipment_Sort_Location_Id();
						if (YFCObject.isVoid(targetLocation)) {
							targetLocation = oShipment
									.getCarrier_Sort_Location_Id();
						}
					} else {// equipment relocate case
						// Without a shipment on the task, the first successor task's shipment line
						// supplies the shipment; if that is missing too, targetLocation stays
						// blank and the exception below is raised.
						YFS_Task firstConTask = (YFS_Task) oTask
								.getFirstSuccessorTask();
						if (!YFCObject.isVoid(firstConTask)
								&& !YFCObject.isVoid(firstConTask
										.getShipment_Line())) {
							targetLocation = firstConTask.getShipment_Line()
									.getShipment().getShipment_Sort_Location_Id();
							if (YFCObject.isVoid(targetLocation)) {
								targetLocation = firstConTask.getShipment_Line()
										.getShipment().getCarrier_Sort_Location_Id();
							}
						}
					}
				} else {
					// Same preference as above, read through the task's own shipment line.
					targetLocation = oTask.getShipment_Line().getShipment()
							.getShipment_Sort_Location_Id();
					if (YFCObject.isVoid(targetLocation)) {
						targetLocation = oTask.getShipment_Line().getShipment()
								.getCarrier_Sort_Location_Id();
					}
				}
				// Nothing is cached on this path, so a later task in the same group repeats the
				// lookup and fails again.
				if (YFCObject.isVoid(targetLocation)) {
					/*
					 * If Shipment has no sort location, throw exception: "No
					 * sort-location associated with shipment [ShipmentNo]"
					 * (WMS00218)
					 */
					YFCException ex = new YFCException("WMS00218");
					ex.setAttribute("TaskId", oTask.getTask_Id());
					ex.setAttribute("ShipmentNo", oTask.getShipment_No());
					throw ex;
				}
				// Only reached with a non-void sort location.
				addInTaskTargetMap(targetLocation, oTask);
				return targetLocation;
			} else {// no contents of container needed
				// When SCM is not required, the lookups below are skipped and the lane/dock
				// fallback decides.
				if (WMSTaskUtil.isScmRequiredForTaskHeirarchy(oTask)) {
					// Find whether SCM has been stamped on container or not.
					// If not, use the location of the ADD_TO_CONTAINER activity,
					// else the location of the next activity on the container.
					if (YFCObject.isVoid(getContainerSCM(oEnv, oTask))) {
						// No SCM stamped yet: the location comes from the activity of the first
						// ADD_TO_CONTAINER transaction that has one, via a putaway suggestion.
						String activityCode = getTransactionActivity(oEnv,
								"ADD_TO_CONTAINER");
						if (YFCLogUtil.isVerboseEnabled()) {
							cat.debug("NOCONTENTS:Getting Location for activity:"
									+ activityCode);
						}
						targetLocation = getActivityLocation(oEnv,
								activityCode, oTask, containerUsedForPicking);
					} else { // container already has SCM stamped on it
						if (YFCLogUtil.isVerboseEnabled()) {
							cat.debug("NOCONTENTS:SCM already stamped on container. So checking whether next performable transaction on the container is of Work Order.");
						}
						// With SCM stamped, a work order is checked first when the container's
						// first allowed transaction is the work order listener.
						if (isNextTransactionWorkOrder(oEnv, oTask)) {
							targetLocation = getWorkOrderActivityLocation(oEnv,
									oTask, containerUsedForPicking);
						}
						// Used when there is no work order step or its activity gave no location.
						if (YFCObject.isVoid(targetLocation)) {
							if (YFCLogUtil.isVerboseEnabled()) {
								cat.debug("NOCONTENTS:SCM already stamped on container. So getting Location for next performable activity on the container.");
							}
							targetLocation = getContainerActivityLocation(
									oEnv, oTask, containerUsedForPicking);
							if (YFCLogUtil.isVerboseEnabled()) {
								cat
										.debug("NOCONTENTS:Got Target Location for next activity :"
												+ targetLocation);
							}
						}
					}
				}
				// Lane/dock resolution prefers the carrier sort location, the reverse of the order
				// used in the empty-container branch above.
				if (YFCObject.isVoid(targetLocation)) {
					targetLocation = getLaneOrDockLoc(oTask);
					if (YFCLogUtil.isVerboseEnabled()) {
						cat
								.debug("NOCONTENTS:Got Lane/Doc Location:"
										+ targetLocation);
					}
				}
				if (YFCLogUtil.isVerboseEnabled()) {
					cat.debug("NOCONTENTS:Got Location:" + targetLocation);
				}
				// This path can cache a null or blank value; the cache lookup treats such a value
				// as absent, so the next task in the group resolves afresh.
				addInTaskTargetMap(targetLocation, oTask);
				return targetLocation;
			}
		} else { // container should have contents when dropped
			/*
			 * 1. Find whether container is used for picking or not. <br> 2. If
			 * not, use the ADD_TO_CONTAINER activity location when SCM is
			 * required, else the lane/dock or source dropoff location. <br> 3.
			 * Else if more tasks exist for the lpn, return source dropoff loc.
			 * <br> 4. Else if not being packed, same as 2. <br> 5. Else use the
			 * location of the next work order or container activity, else the
			 * lane/dock or source dropoff location.
			 */

			if (!isContainerUsedForPicking(oTask, containerUsedForPicking)) { // not
																				// used
																				// for
																				// picking
				// taken a new container.
				if (WMSTaskUtil.isScmRequiredForTaskHeirarchy(oTask)) {
					// Container is new for this task, so the same ADD_TO_CONTAINER lookup as the
					// no-SCM case applies when SCM is required.
					String activityCode = getTransactionActivity(oEnv,
							"ADD_TO_CONTAINER");
					if (YFCLogUtil.isVerboseEnabled()) {
						cat.debug("Getting Location for activity:"
								+ activityCode);
					}
					targetLocation = getActivityLocation(oEnv, activityCode,
							oTask, containerUsedForPicking);
				}
				// Either SCM is not required or the putaway suggestion gave no destination.
				if (YFCObject.isVoid(targetLocation)) {
					if (YFCLogUtil.isVerboseEnabled()) {
						cat.debug("Getting Lane or Dock Location");
					}
					targetLocation = getLaneOrDockLoc(oTask);
				}
				// Last resort is the out-staging location of the last pick location, or blank when
				// no pick location was passed.
				if (YFCObject.isVoid(targetLocation)) {
					if (YFCLogUtil.isVerboseEnabled()) {
						cat.debug("Getting Source Dropoff Location");
					}
					targetLocation = (lastPickLocation != null) ? lastPickLocation
							.getOut_Staging_Location_Id() : " ";
				}
			} else { // user picks contents directly to container
				/*
				 * Check for more picks. If yes, return dropoff location else
				 * determine the location for the completed container.
				 */
				if (moreTasksForLpn(oEnv, oTask, isBeingPacked)) {
					// more tasks exist for the lpn. So output source drop-off
					// location
					if (YFCLogUtil.isVerboseEnabled()) {
						// More open picks remain for this container, so it is parked at the pick
						// area's out-staging location instead of its final destination.
						cat.debug("MORETASKSLEFTFORLPN Getting SourceDropoff Location");
					}
					targetLocation = (lastPickLocation != null) ? lastPickLocation
							.getOut_Staging_Location_Id() : " ";
				} else if (!isBeingPacked) {
					// Not packing, so moreTasksForLpn returned false above and this mirrors the
					// new-container logic: ADD_TO_CONTAINER activity, then lane/dock, then
					// out-staging.
					if (WMSTaskUtil.isScmRequiredForTaskHeirarchy(oTask)) {
						String activityCode = getTransactionActivity(oEnv,
								"ADD_TO_CONTAINER");
						if (YFCLogUtil.isVerboseEnabled()) {
							cat.debug("NPCK:Getting Location for activity:"
									+ activityCode);
						}
						targetLocation = getActivityLocation(oEnv,
								activityCode, oTask, containerUsedForPicking);
					}
					if (YFCObject.isVoid(targetLocation)) {
						if (YFCLogUtil.isVerboseEnabled()) {
							cat.debug("NPCK:Getting Lane or Dock Location");
						}
						targetLocation = getLaneOrDockLoc(oTask);
					}
					if (YFCObject.isVoid(targetLocation)) {
						if (YFCLogUtil.isVerboseEnabled()) {
							cat.debug("NPCK: Getting SourceDropoff Location");
						}
						targetLocation = (lastPickLocation != null) ? lastPickLocation
								.getOut_Staging_Location_Id()
								: " ";
					}
				} else { // Container completed as no more picks for the lpn.
					// Packing and no picks left: the finished container goes to its next step,
					// checked in order of work order activity, container activity, lane/dock,
					// out-staging.
					if (YFCLogUtil.isVerboseEnabled()) {
						cat.debug("CTRACTVNTSKSOBCNTR:checking whether next performable transaction on the container is of Work Order.");
					}
					// The work order test reads the container's allowed transactions, not the
					// task.
					if (isNextTransactionWorkOrder(oEnv, oTask)) {
						targetLocation = getWorkOrderActivityLocation(oEnv,
								oTask, containerUsedForPicking);
					}
					if (YFCObject.isVoid(targetLocation)) {
						targetLocation = getContainerActivityLocation(oEnv,
								oTask, containerUsedForPicking);
					}
					if (YFCObject.isVoid(targetLocation)) {
						if (YFCLogUtil.isVerboseEnabled()) {
							cat.debug("CTRACTVNTSKSOBCNTR:Getting Lane or Dock Location");
						}
						targetLocation = getLaneOrDockLoc(oTask);
					}
					if (YFCObject.isVoid(targetLocation)) {
						if (YFCLogUtil.isVerboseEnabled()) {
							cat.debug("CTRACTVNTSKSOBCNTR:Getting OutStaging Location");
						}
						targetLocation = (lastPickLocation != null) ? lastPickLocation
								.getOut_Staging_Location_Id()
								: " ";
					}
				}
			}
		}
		// Normalises null or empty results to a single blank before caching, so paths that end
		// here never return null.
		if (YFCObject.isVoid(targetLocation)) {
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.debug("No Location got. Return Blank Location");
			}
			targetLocation = " ";
		}
		if (YFCLogUtil.isVerboseEnabled()) {
			cat.debug("DETERMINETARGET Output::" + targetLocation + ":");
		}
		addInTaskTargetMap(targetLocation, oTask);
		return targetLocation;
	}

	
	/**
	 * If any other task of similar task type and primary reference contains a value for location determined as target then set
	 * the same as location determined as target for the current task. If not, then the method does nothing. 
	 * @param oTask current task
	 */
	private void setTargetFromPreviousSimilarTask(YFS_Task oTask) {
		String sTargetLocation = getTargetFromTaskTargetMap(oTask);
		if (!YFCObject.isVoid(sTargetLocation)){
			cat.debug("setTargetFromPreviousSimilarTask: " + oTask.getTask_Id() + "|" + sTargetLocation);
			// Only a non-void cached value is written; otherwise any attribute already on the task
			// is left as it is.
			oTask.setAttribute("LocationDeterminedAsTarget", sTargetLocation);
		}
	}
	
	
	/**
	 * Looks up the beforePrepareForDeposit user exit for the task's enterprise, passes it the task
	 * XML and returns the TargetLocationId attribute of the exit's root element. Returns blank
	 * when no exit is configured or it returns no document. A YFSUserExitException from the lookup
	 * or the call is rethrown as YFCException WMS00069.
	 */
	public String handleBeforePrepareForDepositUserExit(YFSContext oEnv,
			YFS_Task oTask) {
		String sTargetLocation = " ";
		try {

			String eCode = "";
			// With a null task the enterprise code stays empty for the exit lookup.
			if (!YFCObject.isNull(oTask)) {
				eCode = oTask.getEnterprise_Key();
			}
			cat.debug("WMSBeforePrepareForDepositUE : Enterprise Code->"
					+ eCode);

			WMSBeforePrepareForDepositUE ue = (WMSBeforePrepareForDepositUE) YFSUserExitHelper
					.getUserExit(oEnv, eCode,
							"wms.ue.beforePrepareForDeposit.class");

			cat
					.debug("Is user exit For determining target location (beforePrepareForDeposit) defined: "
							+ (ue != null));

			if (ue != null) {
				cat.debug("WMSBeforePrepareForDepositUE");
				YFCDocument ueInDoc = getInputDocumentForUE(oEnv, oTask);
				Document ueOutDoc = ue.beforePrepareForDeposit(oEnv, ueInDoc
						.getDocument());
				// A null document from the exit keeps the blank default, so the caller falls
				// through to the built-in rules.
				if (ueOutDoc != null) {
					YFCElement elem = YFCDocument.getDocumentFor(ueOutDoc)
							.getDocumentElement();
					sTargetLocation = elem.getAttribute("TargetLocationId");
					if (cat.isDebugEnabled()) {
						cat
								.debug("target location returned by WMSBeforePrepareForDepositUE: "
										+ sTargetLocation);
					}
				} else {
					if (cat.isDebugEnabled()) {
						cat.debug("WMSBeforePrepareForDepositUE did not return output.");
					}
				}
			}
		} catch (YFSUserExitException e) {
			throw new YFCException(e, "WMS00069");
		}
		return sTargetLocation;
	}

	/**
	 * Returns the SCM stamped on the task's shipment container, found by container key, container
	 * number and shipment key. Returns blank when the task or container is void.
	 */
	private String getContainerSCM(YFSContext oEnv, YFS_Task oTask) {
		String sContainerSCM = " ";

		if (!YFCObject.isVoid(oTask)) {
			// Read-only access: passing false means no execution lock is taken.
			YDMFactory oYDMFactory = getYDMFactoryInstance(oEnv, oTask, false);
			YFS_Shipment_Container shpContainer = oYDMFactory
					.getShipmentContainer(oEnv, oTask
									.getShipment_Container_Key(), oTask
									.getContainer_No(), oTask.getShipment_Key(), "");
			if (!YFCObject.isVoid(shpContainer)) {
				sContainerSCM = shpContainer.getContainer_Scm();
			}
		}
		return sContainerSCM;
	}

	/**
	 * Maps a base transaction id to its key through the workflow manager, then returns the
	 * activity code of the first matching transaction that has one. Returns null when no
	 * transactions match the key.
	 */
	private String getTransactionActivity(YFSContext oEnv,
			String baseTransactionId) {
		String activityCode = null;
		String baseTranKey = YFSWorkFlowManager
				.getBaseTransactionKeyForBaseTransactionId(oEnv,
						baseTransactionId);
		YFS_Transaction oTran = null;
		// The loop takes the first transaction for the base transaction that carries an activity
		// code. If none does, a void activity code is returned as is, and getActivityLocation then
		// yields null.
		List oTranList = null;
		PLTQueryBuilder oBuf = getQueryBuilderForTransactions(baseTranKey);

		// Integer.MAX_VALUE puts no practical cap on the rows read, and the list is scanned in the
		// order the query returns it.
		oTranList = YFS_TransactionDBHome.getInstance().listWithWhere(oEnv,
				oBuf, Integer.MAX_VALUE);
		if (oTranList != null && oTranList.size() > 0) {
			Iterator myItr = oTranList.iterator();
			for (; myItr.hasNext();) {
				oTran = (YFS_Transaction) myItr.next();
				activityCode = oTran.getActivity_Code();
				if (!YFCObject.isVoid(activityCode)) {
					break;
				}
			}
		}
		if (YFCLogUtil.isDebugEnabled()) {
			cat.debug("getTransactionActivity: returning activityCode "
					+ activityCode);
		}
		return activityCode;
	}


    /**
     * Package-visible single condition, BASE_TRANSACTION_KEY equal to the given key; reused only
     * by getTransactionActivity.
     */
    PLTQueryBuilder getQueryBuilderForTransactions(String baseTranKey){
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("BASE_TRANSACTION_KEY", "=", baseTranKey);
        return builder;
    }


	/**
	 * Asks WMSGetPutawayLocations where the task's goods or LPN should go for the given activity.
	 * The request ignores current inventory, and the answer is the LocationId of the Destination
	 * under the first Suggestion. Returns null when the code is void or no suggestion or
	 * destination comes back. The value can also be void if the destination lacks the attribute.
	 */
	private String getActivityLocation(YFSContext oEnv, String activityCode,
			YFS_Task oTask, boolean containerUsedForPicking) {

		String activityLocation = null;
		// Returns before building any request, which is how a void code from
		// getTransactionActivity becomes a null location.
		if (YFCObject.isVoid(activityCode)) {
			return activityLocation;
		}
		YFCDocument inDoc = YFCDocument.createDocument("getPutawayLocations");
		YFCElement rootElem = inDoc.getDocumentElement();
		rootElem.setAttribute("EnterpriseCode", oTask.getEnterprise_Key());
		rootElem.setAttribute("ForActivityCode", activityCode);
		rootElem.setAttribute("Node", oTask.getNode_Key());
		rootElem.setAttribute("ConsiderCurrentInventory", "N");
		// The task stores an inventory organization reference, but the request carries its
		// organization code; nothing is added if it cannot be resolved.
		if (!YFCObject.isVoid(oTask.getInventory_Org_To_Transfer())) {
			YSCOrganizationUtils utils = new YSCOrganizationUtils();
			YFS_Organization o = utils.getInventoryOrganization(oEnv, oTask
					.getInventory_Org_To_Transfer());
			if (o != null)
				rootElem.setAttribute("InventoryOrgToTransfer", o
						.getOrganization_Code());
		}
		YFCElement sourceElem = rootElem.createChild("Source");
		// The Source element takes one of three shapes. The target LPN is used when picking into a
		// container. The source LPN is used for a zero-quantity whole-LPN task. Otherwise a
		// location plus item inventory is used.
		if (containerUsedForPicking
				&& !YFCObject.isVoid(oTask.getTarget_LPN_No())) {
			sourceElem.setAttribute("LPNNo", oTask
					.getTarget_LPN_No());
			sourceElem.setAttribute("LPNType", oTask.getTarget_LPN_Type());
			WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv,
					sourceElem);
		} else if (!YFCObject.isVoid(oTask.getSource_LPN_No())
				&& oTask.getQuantity() == 0) {
			// Quantity 0 together with a source LPN is taken as moving the LPN itself, so no
			// inventory detail is sent.
			sourceElem.setAttribute("LPNNo", oTask.getSource_LPN_No());
			sourceElem.setAttribute("LPNType", oTask.getSource_LPN_Type());
			WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv,
					sourceElem);
		} else {
			// The equipment location is preferred over the source location because the goods
			// travel with the equipment.
			if (!YFCObject.isVoid(oTask.getEquipment_Location_Id())) {
				sourceElem.setAttribute("LocationId", oTask
						.getEquipment_Location_Id());
			} else {
				sourceElem.setAttribute("LocationId", oTask
						.getSource_Location_Id());
			}
			YFCElement invElem = sourceElem.createChild("Inventory");
			// Quantity, item, product class and unit of measure together describe the loose
			// inventory the putaway search must place.
			invElem.setAttribute("Quantity", oTask.getQuantity());
			YFCElement invItemElem = invElem.createChild("InventoryItem");
			invItemElem.setAttribute("ItemID", oTask.getItem_Id());
			invItemElem.setAttribute("ProductClass", oTask.getProduct_Class());
			invItemElem.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
		}

		if (YFCLogUtil.isDebugEnabled()) {
			cat.debug("Input XML for getPutawayLocations : "
					+ rootElem.toString());

		}
        WMSGetPutawayLocations oGetPutawayLocations = new WMSGetPutawayLocations(oEnv, inDoc);
		YFCDocument outDoc = oGetPutawayLocations.getPutawayLocations();
		YFCElement outRootElem = outDoc.getDocumentElement();
		// Only the first Suggestion child is read; any others are ignored.
		YFCElement suggElem = outRootElem.getChildElement("Suggestion");

		if (YFCLogUtil.isDebugEnabled()) {
			cat.debug("Output XML from getPutawayLocations : "
					+ outRootElem.toString());
		}
		if (suggElem == null) {
			return activityLocation;
		}
		YFCElement destElem = suggElem.getChildElement("Destination");
		if (destElem == null) {
			return activityLocation;
		} else {
			activityLocation = destElem.getAttribute("LocationId");
		}
		if (YFCLogUtil.isDebugEnabled()) {
			cat.debug("getActivityLocation: returning activityLocation "
					+ activityLocation);
		}
		return activityLocation;
	}

	/**
	 * True only when the container's first allowed transaction has base transaction key
	 * WO_CNTNR_STS_LISTENER. False when the task, container or transaction list is void; later
	 * list entries are never checked.
	 */
	private boolean isNextTransactionWorkOrder(YFSContext oEnv, YFS_Task oTask) {
		boolean retValue = false;

		if (!YFCObject.isVoid(oTask)) {

			YDMFactory oYDMFactory = getYDMFactoryInstance(oEnv, oTask, false);
			YFS_Shipment_Container shpContainer = oYDMFactory
					.getShipmentContainer(oEnv, oTask
									.getShipment_Container_Key(), oTask
									.getContainer_No(), oTask.getShipment_Key(), "");

			if (!YFCObject.isVoid(shpContainer)) {
				List oContainerTrans = shpContainer.getAllowedTransactions();
				if (!YFCObject.isVoid(oContainerTrans)
						&& oContainerTrans.size() > 0) {
					YFS_Transaction oTran = (YFS_Transaction) oContainerTrans
							.get(0);
					String oBaseTran = oTran.getBase_Transaction_Key();
					if (YFCObject.equals("WO_CNTNR_STS_LISTENER",
							oBaseTran)) {
						retValue = true;
					}
				}
			}
		}
		return retValue;
	}

	/**
	 * Returns the putaway-suggested location for the first performable activity on the task's
	 * shipment container. Returns blank when there is no container or no activity, and null when
	 * getActivityLocation finds nothing.
	 */
	private String getContainerActivityLocation(YFSContext oEnv, YFS_Task oTask,
			boolean containerUsedForPicking) {
		String sTargetLocn = " ";
		if (!YFCObject.isVoid(oTask)) {

			YDMFactory oYDMFactory = getYDMFactoryInstance(oEnv, oTask, false);
			YFS_Shipment_Container shpContainer = oYDMFactory
					.getShipmentContainer(oEnv, oTask
									.getShipment_Container_Key(), oTask
									.getContainer_No(), oTask.getShipment_Key(), "");
			if (!YFCObject.isVoid(shpContainer)) {
				List oContainerActivities = shpContainer
						.getPerformableActivities();
				if (!YFCObject.isVoid(oContainerActivities)
						&& oContainerActivities.size() > 0) {
					YFS_Activity activity = (YFS_Activity) oContainerActivities
							.get(0);
					if (YFCLogUtil.isVerboseEnabled()) {
						cat
								.debug("getContainerActivityLocation :Getting Location for activity:"
										+ activity.getActivity_Code());
					}
					sTargetLocn = getActivityLocation(oEnv, activity.getActivity_Code(),
							oTask, containerUsedForPicking);
				}
			}
		}
		return sTargetLocn;
	}

	/**
	 * Looks up the work order by the task's target LPN number and type and resolves the location
	 * of its first activity. Returns blank when there is no work order or no activity.
	 */
	private String getWorkOrderActivityLocation(YFSContext oEnv,
			YFS_Task oTask, boolean containerUsedForPicking) {
		String sTargetLocn = " ";
        YFS_Work_Order oWorkOrder = getWorkOrder(oEnv, oTask.getTarget_LPN_No(),oTask.getTarget_LPN_Type());

        if(!YFCObject.isVoid(oWorkOrder)) {
            List oWorkOrderActivityList = oWorkOrder.getWorkOrderActivityList();
            if(!YFCObject.isVoid(oWorkOrderActivityList) && oWorkOrderActivityList.size()>0) {
                YFS_Work_Order_Activity oWorkOrderActivity = (YFS_Work_Order_Activity) oWorkOrderActivityList.get(0);
                sTargetLocn = getActivityLocation(oEnv, oWorkOrderActivity.getActivity_Code(), oTask, containerUsedForPicking);
            }
        }
        if(cat.isDebugEnabled()) {
            cat.debug("returning work order activity location : "+sTargetLocn);
        }
		return sTargetLocn;
	}

	/**
	 * Finds the shipment on the task, or, when missing, from the task's shipment line or the first
	 * successor task's shipment line. Returns its carrier sort location, else shipment sort
	 * location, else the dock location of the load stop at the task's node. Returns blank when no
	 * shipment is found.
	 */
	private String getLaneOrDockLoc(YFS_Task oTask) {
		String targetLoc = " ";
		YFS_Shipment oShipment = oTask.getShipment();
		if (YFCObject.isVoid(oShipment)) { // could be equipment relocate case
											// where
			// shipment not populated
			if (YFCObject.isVoid(oTask.getShipment_Line())) { // could be
																// ERT case
				YFS_Task firstConTask = (YFS_Task) oTask
						.getFirstSuccessorTask();
				if (!YFCObject.isVoid(firstConTask)
						&& !YFCObject.isVoid(firstConTask.getShipment_Line())) {
					oShipment = firstConTask.getShipment_Line().getShipment();
				}
			} else { // Reverse VNC case.
				oShipment = oTask.getShipment_Line().getShipment();
			}
		}
		if (!YFCObject.isVoid(oShipment)) {
			if (!YFCObject.isVoid(oShipment.getCarrier_Sort_Location_Id())) {
				targetLoc = oShipment.getCarrier_Sort_Location_Id();
			} else {
				targetLoc = oShipment.getShipment_Sort_Location_Id();
			}
			if (YFCObject.isVoid(targetLoc)) {
				// Only consulted when neither sort location is set; a missing load or stop leaves
				// whatever void value the sort lookup gave.
				YFS_Load oLoad = oShipment.getLoadFromLoadShipment();
				if (!YFCObject.isVoid(oLoad)) {
					YFS_Load_Stop oLoadStop = oLoad.getLoadStop(oTask
							.getNode_Key());
					if (!YFCObject.isVoid(oLoadStop)) {
						targetLoc = oLoadStop.getDock_Location_Id();
					}
				}
			}
		}
		return targetLoc;
	}

	/**
	 * True when the caller says the container is used for picking, or when the task moves a source
	 * LPN without an item. Example: flag false, source LPN "L1", item id void gives true; the same
	 * task with an item id gives false.
	 */
	private boolean isContainerUsedForPicking(YFS_Task oTask,
			boolean containerUsedForPicking) {
		if (containerUsedForPicking) {
			return true;
		} else {
			if (!YFCObject.isVoid(oTask.getSource_LPN_No())
					&& YFCObject.isVoid(oTask.getItem_Id())) {
				return true; // just move of lpn
			} else {
				return false;
			}
		}
	}

	/**
	 * @param oEnv
	 * @param oTask
	 * @return false if no unconsumed / unscheduled / unpicked tasks for the
	 *         container exist, else true.
	 */
	private boolean moreTasksForLpn(YFSContext oEnv, YFS_Task oTask,
			boolean isBeingPacked) {
		// Returns false straight away when not packing, and when the task has no container number,
		// without querying tasks. Otherwise it lists tasks referencing the container and keeps
		// only open ones, answering whether any remain.
		WMSApplicationProxySuperImpl oApp = new WMSApplicationProxySuperImpl();

		if (!isBeingPacked) {
			if (YFCLogUtil.isDebugEnabled()) {
				cat
						.debug("No Packing Done. So no more tasks are there for container"
								+ oTask.getTarget_LPN_No());
			}
			return false;
		}

		/*
		 * Build Open Task List begins
		 */

		if (YFCLogUtil.isDebugEnabled())
			cat.debug("Building Open Task List for LPN "
					+ oTask.getTarget_LPN_No());

		YFCDocument inDoc = YFCDocument.createDocument("Task");
		YFCElement root = inDoc.getDocumentElement();
		root.setAttribute("OrganizationCode", oTask.getOrganization_Code());
		YFCElement taskRefElem = root.createChild("TaskReferences");
		// The container number is set before the void check, but the query is only issued when it
		// is present.
		taskRefElem.setAttribute("ContainerNo", oTask
				.getContainer_No());

		if (!YFCObject.isVoid(oTask.getContainer_No())) {
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Getting Task For" + root.getString());
			}
			List moreTaskList = YSCFactory.getInstance().getTaskManagerImpl()
					.getTaskList(oEnv, inDoc);
			YFS_Task oMyTask = null;
			Iterator myItr = moreTaskList.iterator();
			while (myItr.hasNext()) {
				oMyTask = (YFS_Task) myItr.next();
				if (YFCObject.equals(oMyTask.getIs_Summary_Task(), "Y")
						|| !(YFCObject.equals(oMyTask.getTask_Status(), "1100") || YFCObject
								.equals(oMyTask.getTask_Status(), "1200"))
						|| !oApp.canTaskBeSuggested(oEnv, oMyTask)) {
					// Removed in place, so after the loop the list holds only non-summary tasks in
					// status 1100 or 1200 that canTaskBeSuggested accepts; its size drives the
					// result.
					myItr.remove();
					continue;
				}
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				cat.verbose("BUILT OPEN TASKLIST SIZE :" + moreTaskList.size());
				Iterator myItr1 = moreTaskList.iterator();
				while (myItr1.hasNext()) {
					oMyTask = (YFS_Task) myItr1.next();
					cat.verbose("TASK LIST: task id = "
							+ oMyTask.getTask_Id());
				}
			}
			return (moreTaskList.size() > 0) ? true : false;

		} else {
			if (YFCLogUtil.isDebugEnabled()) {
				cat.debug("Container No is blanks. So no more tasks exist for target LPN"
						+ oTask.getTarget_LPN_No()
						+ " TaskId:"
						+ oTask.getTask_Id());
			}
			return false;
		}
	}

	/**
	 * Builds the user exit input by serialising the task through the user exit's configured
	 * template and importing the result under the root of a fresh Task document. When no template
	 * is configured, a minimal one asking only for TaskKey and TaskId is used.
	 */
	private YFCDocument getInputDocumentForUE(YFSContext oEnv,
			YFS_Task oTask) {
		YFCDocument templateDoc = YCPTemplateManager.getInstance()
				.getUserExitTemplate(oEnv,
						"wms.ue.beforePrepareForDeposit.class");
		
		YFCDocument oDoc = YFCDocument.createDocument("Task");
		YFCElement outRootElem = oDoc.getDocumentElement();
		YFCElement rootElem = null;
		if (templateDoc == null) {
			if (cat.isDebugEnabled()){
				cat.debug("Template for beforePrepareForDepositUE Not Found");
			}
			templateDoc = YFCDocument.createDocument("Task");
			rootElem = templateDoc.getDocumentElement();
			rootElem.setAttribute("TaskKey","");
			rootElem.setAttribute("TaskId","");
		} else {
			rootElem = templateDoc
					.getDocumentElement();
		}
		// The template root decides which task attributes appear in the generated element.
		YFCElement root = oTask.getXML(oDoc, rootElem);
		outRootElem.importNode(root);        

		if (cat.isDebugEnabled())  {
			cat.debug("Input to WMSBeforePrepareForDepositUE: "
					+ oDoc.getDocumentElement());
		}
		return oDoc;
	}

	/**
	 * Returns the shared YDMFactory; only when forUpdate is true does it first lock the task's
	 * resources through the execution lock manager. Every call in this class passes false.
	 */
	private YDMFactory getYDMFactoryInstance(YFSContext oEnv, YFS_Task oTask, boolean forUpdate) {
		
		cat.debug("gettting YDMFactory for update "+forUpdate);
		
		if (forUpdate){
			WMSExecutionLockManger.getInstance(oEnv).lockResources(oTask);
		}
		return YDMFactory.getInstance();
			
	}
	/**
	 * Returns the first work order matching the LPN number and type, or null when the LPN number
	 * is void or nothing matches.
	 */
	private YFS_Work_Order getWorkOrder(YFSContext oEnv,String sLPNNo,String sLPNType) {
        if(!YFCObject.isVoid(sLPNNo)) {
            if(cat.isDebugEnabled()) {
                cat.debug("Trying to obtain work order for :LPNNo : "+sLPNNo+" : LPNTYPE : "+sLPNType);
            }
            YFCDocument qryDoc = YFCDocument.createDocument("WorkOrder");
            qryDoc.getDocumentElement().setAttribute("LPNNo",sLPNNo);
            qryDoc.getDocumentElement().setAttribute("LPNType",sLPNType);

            PLTQueryBuilder builder = getQueryBuilderForWorkOrder(qryDoc);
            List oWorkOrderList = YFS_Work_OrderDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
            if(!YFCObject.isVoid(oWorkOrderList) && oWorkOrderList.size()>0) {
                if(cat.isDebugEnabled()) {
                    cat.debug("Got work order List. Size : "+oWorkOrderList.size());
                }
                YFS_Work_Order oWorkOrder = (YFS_Work_Order) oWorkOrderList.get(0);
                return oWorkOrder;
            }
        }
		return null;
	}

    /**
     * Package-visible builder: the where clause is derived from the query element's attributes,
     * with the default where conditions appended.
     */
    PLTQueryBuilder getQueryBuilderForWorkOrder(YFCDocument qryDoc) {
        PLTQueryBuilder builder = YFS_Work_OrderDBHome.getInstance()
                .getWhereClausePS(qryDoc.getDocumentElement());
        builder.appendWhereByDefault();
        return builder;
    }

}
