/*
 * Runs outbound picking tasks through progress, deposit, completion, cancellation and change,
 * building on the move-task proxy it extends. Each public entry point calls init first. init
 * stores the YFSContext in _oEnv, and getContext and most private helpers read it from there, so
 * the context must be set before any helper runs. In-progress requests are checked for source and
 * target LPNs and outbound container parameters, may convert a source LPN into a shipment
 * container, and then add the picked inventory to a container or create forward container tasks.
 * Deposit either completes a task that is already in progress or first progresses it here, moves
 * LPNs and inventory, and then completes it. Cancellation and summary-task completion update the
 * wave, shipment lines and activity demands, and shipment events are raised after completion,
 * cancellation and change.
 */
package com.pelmevel.wms.business.picking;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_LoadDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_ContainerDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_LocationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTaskCollectionAttributeHolder;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskConsolidator;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.move.WMSMoveTaskProxyImpl;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.business.task.WMSTaskExecutionHelper;
import com.pelmevel.wms.customdb.YFS_Activity_DemandCustomDBHome;
import com.pelmevel.wms.customdb.YFS_WaveCustomDBHome;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Helpers called below without a local definition, such as getCopy, getLPNFromLpnNo,
 * allocateLocationInventory, deallocateLocationInventory, moveLPNToTarget and
 * getYDMFactoryInstance, come from WMSMoveTaskProxyImpl or its ancestors.
 */
public class WMSOutboundPickingTaskProxyImpl extends WMSMoveTaskProxyImpl {
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSOutboundPickingTaskProxyImpl.class);
    /**
     * Set to true by doContainerConversion once the source LPN has been added to a shipment
     * container. updateInventory reads it to skip the superclass inventory path and the
     * doContainerization call, because the container already holds the contents. Nothing in this
     * class sets it back to false.
     */
    boolean bIsContainerConverted = false;
    /**
     * Context stored by init(YFSContext). getContext returns it, and helpers such as
     * isEquipmentUsed, getShipmentContainer and checkIfReplacable use it instead of a parameter.
     * Any path that reaches them must have run init first.
     */
    YFSContext _oEnv = null;
    /**
     * Static map of input field names, each mapped to "Y". One map is shared by every instance,
     * and only the presence of a key carries meaning, because every value is the same.
     */
    private static Map preventedFieldsMap;

    static {
        preventedFieldsMap = new HashMap();
        preventedFieldsMap.put("ItemId", "Y");
        preventedFieldsMap.put("ProductClass", "Y");
        preventedFieldsMap.put("UnitOfMeasure", "Y");
        preventedFieldsMap.put("ReceiptHeaderKey", "Y");
        preventedFieldsMap.put("Segment", "Y");
        preventedFieldsMap.put("SegmentType", "Y");
        preventedFieldsMap.put("WaveNo", "Y");
        preventedFieldsMap.put("ShipmentNo", "Y");
        preventedFieldsMap.put("ShipmentKey", "Y");
        preventedFieldsMap.put("ShipmentContainerKey", "Y");
        preventedFieldsMap.put("OrderHeaderKey", "Y");
        preventedFieldsMap.put("OrderNo", "Y");
        preventedFieldsMap.put("OrderReleaseKey", "Y");
        preventedFieldsMap.put("ReleaseNo", "Y");
        preventedFieldsMap.put("PrimeLineNo", "Y");
        preventedFieldsMap.put("SubLineNo", "Y");
        preventedFieldsMap.put("OrderLineKey", "Y");
    }

    /**
     * Hands out the shared static map itself, not a copy, so a change made by a caller is seen by
     * every instance.
     */
    @Override
    public Map getPreventedFieldMap() {
        return preventedFieldsMap;
    }

    /**
     * Builds a new WMSOutboundTaskConsolidator only when WMSOutboundPickingTaskUtils accepts the
     * task; otherwise it returns null, so callers must cope with having no consolidator. Tasks
     * that are not packed while picking may also consolidate across batch references;
     * pack-while-pick tasks keep the consolidator's default.
     */
    @Override
    public YCPTaskConsolidator getTaskConsolidator(YFSContext oEnv, YFS_Task oTask) {
        if (WMSOutboundPickingTaskUtils.isTaskEligibleForConsolidation(oEnv, oTask)) {
            YCPTaskConsolidator oConsolidator = new WMSOutboundTaskConsolidator();
            if (!oTask.isBeingPacked()) {
                oConsolidator.setConsolidateAcrossBatchReference(true);
                cat.debug("consolidate across batch reference...");
            }
            return oConsolidator;
        }

        return null;
    }

    /**
     * Stores the context before calling super.init, so getContext already returns oEnv while the
     * superclass initializes.
     */
    @Override
    protected void init(YFSContext oEnv) {
        setContext(oEnv);
        super.init(oEnv);
    }

    /**
     * Prepares an execution request in a fixed order. It fills ProductClass, may set
     * OverrideLPNError, stores the context, normalizes LPN attributes and locks the LPNs, and only
     * then validates the target and source LPNs. setOverrideLPNError must run before
     * validateTargetLPN, which reads the flag it sets. registerTaskCompletionProxy passes false
     * for throwErrorIfNoLPN; registerTaskInProgressProxy passes its own flag.
     */
    private void init(YFSContext oEnv, YFS_Task oTask, YFCElement inpElem, boolean throwErrorIfNoLPN) {
        if (cat.isDebugEnabled()) {
            cat.debug("OBPICK: InputElement: " + inpElem.getString());
        }

        setProductClassOnTaskElement(oTask, inpElem);
        setOverrideLPNError(inpElem, throwErrorIfNoLPN);
        init(oEnv);
        WMSLPNTypeHelper.getInstance().massageInputElement(oEnv, inpElem, false);
        obtainLockOnSourceLPNandTargetLPN(oEnv, oTask, inpElem);
        validateTargetLPN(oTask, inpElem, throwErrorIfNoLPN);

        // tasks already in progress skip the source LPN allocation check
        if (!YFCObject.equals("1300", oTask.getTask_Status())) {
            validateSourceLPNAllocateable(oEnv, oTask, inpElem);
        }

        // When the task has a node key, it overwrites any Node already on the input. A blank node
        // key leaves the input's Node unchanged.
        if (!YFCObject.isVoid(oTask.getNode_Key())) {
            inpElem.setAttribute("Node", oTask.getNode_Key());
        }
        if (cat.isDebugEnabled()) {
            cat.debug("_isEquipmentUsed: " + isEquipmentUsed(inpElem));
            cat.debug("_isBeingPacked: " + oTask.isBeingPacked());
            cat.debug("_isTaskPickIntoOC: " + oTask.isTaskPickIntoOutboundContainer());
            cat.debug("_equipmentLocation: " + getEquipmentLocation(oEnv, inpElem, null));
            cat.debug("_isContainerContentsRequired: " + WMSTaskUtil.isContentsRequired(oTask));
            cat.debug("_targetLPN: " + inpElem.getAttribute("TargetLPNNo"));
        }
    }

    private void validateSourceLPNAllocateable(YFSContext oEnv, YFS_Task oTask, YFCElement inpElem) {
        cat.beginTimer("validateSourceLPNAllocateable");

        try {
            String sSourceLPNNo = "";
            double taskQty = oTask.getQuantity() + oTask.getOver_Picked_Quantity();
            YFCElement invElement = inpElem.getChildElement("Inventory");
            if (!YFCObject.isVoid(invElement)) {
                sSourceLPNNo = invElement.getAttribute("SourceLPNNo");
                double inputQty = invElement.getDoubleAttribute("Quantity");
                taskQty = inputQty > taskQty ? inputQty : taskQty;
            }
            if (YFCObject.isVoid(sSourceLPNNo)) {
                sSourceLPNNo = oTask.getSource_LPN_No();
            }

            if (YFCObject.isVoid(sSourceLPNNo)) {
                cat.debug("No LPN To Validate.");
                return;
            }

            YFS_LPN_Hdr oSourceLPN = getLPNFromLpnNo(sSourceLPNNo);

            // if lpn is collision lpn of a unallocated task do not use it
            WMSAllocationManager oAllocationMgr = new WMSAllocationManager(oEnv);
            if (!oAllocationMgr.isLPNAllocatable(oSourceLPN, null, taskQty)) {
                YFCException ex = new YFCException("WMS00169");
                // The error reports the task's own source LPN number, even when the LPN that was
                // checked came from the input Inventory element.
                ex.setAttribute("SourceLPNNo", oTask.getSource_LPN_No());
                throw ex;
            }

        } finally {
            // The timer is closed in finally, so it ends even when WMS00169 is thrown or the
            // method returns early.
            cat.endTimer("validateSourceLPNAllocateable");
        }
    }

    /**
     * This method checks the overriding parameters and if it is not from
     * inventory override then it sets the parameter to do strict validation for
     * the task/inv.
     */
    private void setOverrideLPNError(YFCElement inpElem, boolean throwErrorIfNoLPN) {
        // Acts only when strict checking is requested and a HoldReasonCode is present. If the
        // Inventory child then has a Quantity of 0 or less, OverrideLPNError=Y is set, which
        // validateTargetLPN and checkOutboundContainerParameters later read to relax their target
        // checks.
        if (throwErrorIfNoLPN && !YFCObject.isVoid(inpElem.getAttribute("HoldReasonCode"))) {
            YFCElement invElem = inpElem.getChildElement("Inventory");
            if (invElem != null && invElem.getDoubleAttribute("Quantity") <= 0) {
                inpElem.setAttribute("OverrideLPNError", "Y");
            }
        }
    }

    /**
     * Equipment counts as used when the inherited getEquipmentLocation resolves a non-blank
     * location from the input, using the stored context.
     */
    private boolean isEquipmentUsed(YFCElement inpElem) {
        return !YFCObject.isVoid(getEquipmentLocation(getContext(), inpElem, null));
    }

    /**
     * Throws WMS00161 when the task picks into an outbound container and no TargetLPNNo is given,
     * but only in strict mode. OverrideLPNError=Y turns strict mode off. The flag is reassigned
     * locally, so the caller's value does not change.
     */
    private void validateTargetLPN(YFS_Task oTask, YFCElement inpElem, boolean throwErrorIfNoLPN) {
        if (throwErrorIfNoLPN && YFCObject.equals(inpElem.getAttribute("OverrideLPNError"), "Y")) {
            throwErrorIfNoLPN = false;
        }

        if (YFCObject.isVoid(inpElem.getAttribute("TargetLPNNo"))
                && oTask.isTaskPickIntoOutboundContainer() && throwErrorIfNoLPN) {
            YFCException ex = new YFCException("WMS00161");
            throw ex;
        }
    }

    /**
     * Cancels a task. A summary task cancels its wave. A detail task whose shipment has no other
     * open outbound-picking task has all lines of that shipment removed from the wave, and the
     * removal is audited. After that, activity demands are reduced, the superclass cancels the
     * task, and a shipment event is raised if any task of the shipment is in status 2000.
     */
    @Override
    public void cancelTaskProxy(YFSContext oEnv, YFS_Task oTask) {
        if (cat.isDebugEnabled()) {
            cat.debug("Inside: cancelTaskProxy(OBPICK)");
        }

        init(oEnv);

        // init runs before the null check, so the context is stored even when YCP0147 is thrown
        // for a null task.
        if (YFCObject.isNull(oTask)) {
            YFCException ex = new YFCException("YCP0147");
            throw ex;
        }

        if (oTask.isSummaryTask()) {
            if (cat.isDebugEnabled()) {
                cat.debug("Task is SummaryTask");
            }
            updateWaveStatus(oEnv, oTask, "N");

        } else if (!YFCObject.equals((String) oTask.getAttribute("RemoveShipmentsFromWave"),"Y") &&   areAllOtherTasksCancelledForShipment(oTask)) {

            
            // Reached only for non-summary tasks that lack RemoveShipmentsFromWave=Y and have no
            // other outbound-picking task of the same shipment below status 9000. The wave is
            // looked up with the task's organization code as Node.
            YFCDocument waveDoc = YFCDocument.createDocument("Wave");
            waveDoc.getDocumentElement().setAttribute("Node", oTask
                    .getOrganization_Code());
            waveDoc.getDocumentElement().setAttribute("WaveNo",
                    oTask.getWave_No());
            YFS_Wave oWave = WMSWaveUtils.getWaveObject(oEnv, waveDoc);

            // The query picks lines that match both the task's shipment and wave. Each matched
            // line's shipment is then loaded again and all of its lines are collected, so every
            // line of that shipment is removed from the wave. Because every matched line has the
            // same shipment key, the HashSet is what keeps the same lines from being added several
            // times.
            List shipmentLineList = getShipmentLinesForWave(oEnv, oTask);
            
            // Now prepare a HashSet whose elements are the Shipment Line
            // entities of
            // all the shipments from the oShipmentLineList
            HashSet shipmentLineSet = new HashSet();
            Iterator i = shipmentLineList.iterator();
            while (i.hasNext()) {
                YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();
                String sShipmentKey = oShipmentLine.getShipment_Key();
                
                YFS_Shipment oShipment = YDMFactory.getCache(oEnv).getShipment(
                        oEnv, sShipmentKey, true, true);
                List shipmentLineListFromShipment = oShipment
                        .getShipmentLineList();
                Iterator iter = shipmentLineListFromShipment.iterator();
                while (iter.hasNext()) {
                    shipmentLineSet.add((YFS_Shipment_Line) iter.next());
                }
            }
            // The list is built because removeShipmentLinesFromWave takes a List; its order
            // follows HashSet iteration and is not defined.
            List shipmentLines = new ArrayList();
            shipmentLines.addAll(shipmentLineSet);
            //Remove all the Shipment lines that need to be deleted
            WMSWaveUtils.removeShipmentLinesFromWave(
                    getContext(), shipmentLines, oTask.getWave_No());
            // Also need to do an audit for this scenario.
            List oTmpWaveList = new ArrayList();
            oTmpWaveList.add(oWave);
            // The audit is written after the removal and gets the task's shipment together with a
            // one-element list holding the wave looked up above.
            WMSWaveUtils.writeWaveAuditForRemoveShipmentFromWave(oEnv,
                    oTask.getShipment(), oTmpWaveList, false);
        }

        // Should get called anytime a Shipment Line is added to or removed
        // from a Wave
        updateActivityDemands(oTask);

        // The superclass receives getContext(), which init set to oEnv. Activity demands were
        // already reduced using the task quantity before this call.
        super.cancelTaskProxy(getContext(), oTask);

        // Event is raised only if at least one task of the shipment is
        // completed; it should be called after the cancellation is registered
        
        boolean bHasOneCompletedTask = checkForAtLeastOneCompletedTask(oEnv,
                        oTask);
        // The completed-task check runs after the superclass cancellation. Tasks without a
        // shipment key never raise the event, because the check returns false for them.
        if (bHasOneCompletedTask) {  
            new WMSShipmentManagerImpl().checkAndRaiseEventForShipment(oEnv,
                        oTask, getTaskMgrImpl());
        }

    }
    
    /**
     * Integer.MAX_VALUE is the row cap, so every line matching the builder's conditions is
     * returned, using the uncommitted list variant of the DB home.
     */
    private List getShipmentLinesForWave(YFSContext oEnv, YFS_Task oTask) {
       PLTQueryBuilder builder = getPLTQBForShipmentLinesForWaves(oTask);
       List lineList = YFS_Shipment_LineDBHome.getInstance().listWithWhereUnCommited(oEnv, builder, Integer.MAX_VALUE);
       return lineList;
    }


	/**
	 * The conditions are SHIPMENT_KEY equal to the task's shipment AND WAVE_NO equal to the task's
	 * wave, ordered by SHIPMENT_LINE_KEY. The method is package-private, so other classes in the
	 * package can reuse the builder.
	 */
	PLTQueryBuilder getPLTQBForShipmentLinesForWaves(YFS_Task oTask) {
		PLTQueryBuilder builder = new PLTQueryBuilder(); 
       builder.appendString("SHIPMENT_KEY", "=", oTask.getShipment_Key());
       builder.appendAND();
       builder.appendString("WAVE_NO", "=", oTask.getWave_No());
       builder.appendOrderBy("SHIPMENT_LINE_KEY");
		return builder;
	}   
    
    /**
     * Checks if there is any task in completed state for a particular shipment
     * 
     * @param oTask
     * @return
     * 
     */
    private boolean checkForAtLeastOneCompletedTask(YFSContext oEnv,
            YFS_Task oTask) {
        // A blank shipment key returns false without a query. Otherwise the method counts YFS_TASK
        // rows of the shipment in status 2000 and returns true for any count above zero.
        if (YFCObject.isVoid(oTask.getShipment_Key()))
            return false;
        
        PLTQueryBuilder where = getPLTQBForShipmentCompletedTasks(oTask);
        int count = YFS_TaskDBHome.getInstance()
                .countWithWhere(oEnv, where);
        cat.debug("Count of completed tasks " + count);
        if (count > 0)
            return true;

        else
            return false;

    }
    /**
     * The shipment key is bound through appendString, while the status condition is appended as a
     * literal SQL fragment.
     */
    PLTQueryBuilder getPLTQBForShipmentCompletedTasks(YFS_Task oTask) {
		PLTQueryBuilder builder = new PLTQueryBuilder(); 
       builder.appendString("YFS_TASK.SHIPMENT_KEY", "=", oTask.getShipment_Key());
       builder.appendAND();
       builder.append(" YFS_TASK.TASK_STATUS = '2000'");        
		return builder;
	}

    /**
     * After init and the null check, only summary tasks change. Their wave is moved through
     * updateWaveStatus with "Y" and the task registers completion directly. Detail tasks pass
     * through with no change and no error.
     */
    @Override
    public void registerTaskCompletionProxyNoValidations(YFSContext oEnv, YFS_Task oTask) {
        if (cat.isDebugEnabled()) {
            cat.debug("Inside: 1. registerTaskCompletionProxyNoValidations(OBPICK)");
        }
        init(oEnv);

        if (YFCObject.isNull(oTask)) {
            YFCException ex = new YFCException("YCP0147");
            throw ex;
        }

        if (oTask.isSummaryTask()) {
            if (cat.isDebugEnabled()) {
                cat.debug("Summary Task, TaskId: " + oTask.getTask_Id());
            }
            // updateWaveStatus returns without touching the wave when the task has no wave number
            // or has dependent tasks, but registerTaskCompletion on the next lines still runs.
            updateWaveStatus(oEnv, oTask, "Y");
            if (cat.isDebugEnabled()) {
                cat.debug("Calling Task Manager Impl registerTaskCompletion(OBPICK)");
            }
            oTask.registerTaskCompletion();
        }
    }

    /**
     * Completes a task. For paper-based tasks with no TargetLocationId in the input, the target
     * falls back to the shipment's sort location, then to the carrier sort location. A task with
     * no target location gets the resolved one, and its allocations are moved with it. Paper-based
     * tasks then move their target LPN to the target location before the superclass completes the
     * task and the shipment event is raised.
     */
    @Override
    public void registerTaskCompletionProxy(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
        try {
            if (cat.isDebugEnabled()) {
                cat.debug("Inside: 1. registerTaskCompletionProxy(OBPICK)");
                cat.debug("oTask.Id: " + oTask.getTask_Id() + "| oTask.Status: " + oTask.getTask_Status());
            }
            // false here means a missing target LPN for an outbound-container pick is not treated
            // as an error during completion.
            init(oEnv, oTask, root, false);
            String sTargetLocation = root.getAttribute("TargetLocationId");
            boolean isPaperBased = isPaperBased(oTask);
    
            if (cat.isDebugEnabled()) {
                cat.debug("Target location passed in i/p xml is: " + sTargetLocation);
            }
    
            if (YFCObject.isVoid(sTargetLocation) && isPaperBased) {
    
                YDMFactory.getInstance();
                // The shipment is read from the task's shipment key. If that gives nothing, the
                // shipment of the task's shipment line is tried, and both sort-location fallbacks
                // are applied to it in the same order.
                YFS_Shipment oShipment = (YFS_Shipment) YDMFactory.getCache(oEnv).getShipment(oEnv,
                        oTask.getShipment_Key(), false, false, true);
                if (!YFCObject.isVoid(oShipment)) {
                    sTargetLocation = oShipment.getShipment_Sort_Location_Id();
                    if (YFCObject.isVoid(sTargetLocation)) {
                        sTargetLocation = oShipment.getCarrier_Sort_Location_Id();
                    }
                } else {
                    YFS_Shipment_Line oShipmentLine = oTask.getShipment_Line();
                    if (!YFCObject.isVoid(oShipmentLine)) {
                        String shipmentKey = oShipmentLine.getShipment_Key();
                        YDMFactory.getInstance();
                        oShipment = (YFS_Shipment) YDMFactory.getCache(oEnv).getShipment(oEnv, shipmentKey, false, false,
                                true);
                        sTargetLocation = oShipment.getShipment_Sort_Location_Id();
                        if (YFCObject.isVoid(sTargetLocation)) {
                            sTargetLocation = oShipment.getCarrier_Sort_Location_Id();
                        }
                    }
                }
            }
            // Check if location override is scanned
            if (YFCObject.isVoid(oTask.getTarget_Location_Id())	            
	                    && !YFCObject.isVoid(sTargetLocation)) {
                // This applies only when the task had no target location and a location id was
                // found. An id that resolves to no location at the task's node skips the whole
                // override, and the task keeps no target.
                YFS_Location oLoc = YFS_LocationCustomDBHome.instance.getLocationFromLocationId(oEnv, sTargetLocation,
                        oTask.getNode_Key());
                if (cat.isDebugEnabled()) {
                    cat.debug("oLoc is : " + (YFCObject.isVoid(oLoc) ? "null/void" : oLoc.getLocation_Id()));
                }
    
                if (!YFCObject.isVoid(oLoc)) {
                    String sEquipLoc = oTask.getEquipment_Location_Id();
                    // The deallocation runs before setTarget_Location, so it uses the task's old,
                    // empty target. Tasks that have an equipment location keep their allocation
                    // here; it is handled in the branch below.
                    if (YFCObject.isVoid(sEquipLoc)) {
                        if (cat.isDebugEnabled()) {
                            cat.debug("Task did not had a target earlier. So deallocating original allocation.");
                        }
                        deallocateLocationInventory(oTask);
                    }
                    if (cat.isDebugEnabled()) {
                        cat.debug("Setting new target location passed in the i/p to task object : " + sTargetLocation);
                    }
                    // The resolved id is also written back to root, so the later steps of this
                    // call and the superclass completion see the same location.
                    WMSTaskUtil.setTarget_Location(oLoc, oTask);
    
                    root.setAttribute("TargetLocationId", oLoc.getLocation_Id());
    
                    // If task's source lpn is not the equipment, then allocate
                    // the original source lpn to new target location.
                    if (!YFCObject.isVoid(sEquipLoc) && !YFCObject.equals(sEquipLoc, oTask.getSource_Location_Id())) {
                        if (cat.isDebugEnabled()) {
                            cat
                                    .debug("Task had an equipment location already. So allocating against equipment location and new target passed :"
                                            + sEquipLoc + " : " + oLoc.getLocation_Id());
                        }
                        // A copy of the task, with the equipment location as its source, is
                        // allocated to the new target. The real task keeps its original source
                        // location.
                        YFS_Location oEquipLoc = YFS_LocationCustomDBHome.instance.getLocationFromLocationId(oEnv,
                                sEquipLoc, oTask.getNode_Key());
                        YFS_Task oDummyTask = getCopy(oTask);
                        WMSTaskUtil.setSource_Location(oDummyTask, oEquipLoc);
                        // Successors are handled only when the task has a source LPN. Each
                        // successor briefly gets the task's equipment location as its source so
                        // its allocation is released there, and then its own source location is
                        // set back.
                        if (!YFCObject.isVoid(oTask.getSource_LPN_No()) && oTask.getSuccessorTaskList().size() > 0) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("DE-Allocating successor tasks.");
                            }
                            for (Iterator i = oTask.getSuccessorTaskList().iterator(); i.hasNext(); ) {
                                YFS_Task oSuccessorTask = (YFS_Task) i.next();
                                String sSourceLoc = oSuccessorTask.getSource_Location_Id();
                                WMSTaskUtil.setSource_Location(oSuccessorTask, getLocation(oTask
                                        .getEquipment_Location_Id(), oSuccessorTask.getNode_Key()));
                                deallocateLocationInventory(oSuccessorTask);
                                WMSTaskUtil.setSource_Location(oSuccessorTask, getLocation(sSourceLoc, oSuccessorTask
                                        .getNode_Key()));
                            }
    
                        }
    
                        /*
                         * In case of Outbound Consolidated Picking, a single
                         * LPN/Lot might be in more than one location. ICO that
                         * case allocation while deposit to the new location
                         * might not all go onto that same LPN, hence the LPN
                         * cannot be specified in this step as the source.
                         */
                        if (!YFCObject.isVoid(oDummyTask.getItem_Id())
                                && !YFCObject.isVoid(oDummyTask.getSource_LPN_No())) {
                            // The copy keeps its source LPN only when the LPN is on the equipment
                            // location and the copy's source location equals that location; in
                            // every other case the LPN number and type are blanked before
                            // allocating.
                            if (!isLPNOnLocation(oDummyTask.getSource_LPN_No(), sEquipLoc)) {
                                oDummyTask.setSource_LPN_No("");
                                oDummyTask.setSource_LPN_Type("");
                            } else if (!YFCObject.equals(oDummyTask.getSource_Location_Id(), sEquipLoc)) {
                                oDummyTask.setSource_LPN_No("");
                                oDummyTask.setSource_LPN_Type("");
                            }
                        }
                        allocateLocationInventory(oDummyTask);
    
                    }
                    // Otherwise allocate against this modified target location
                    else {
                        if (cat.isDebugEnabled()) {
                            cat
                                    .debug("Allocating against target location passed in the i/p and original source location.");
                        }
                        // Without an equipment location, the successors' allocations are released
                        // and the task itself is allocated from its original source to the new
                        // target.
                        if (!YFCObject.isVoid(oTask.getSource_LPN_No()) && oTask.getSuccessorTaskList().size() > 0) {
                            if (cat.isDebugEnabled()) {
                                cat.debug("DE-Allocating successor tasks.");
                            }
                            for (Iterator i = oTask.getSuccessorTaskList().iterator(); i.hasNext(); ) {
                                YFS_Task oSuccessorTask = (YFS_Task) i.next();
                                deallocateLocationInventory(oSuccessorTask);
                            }
    
                        }
                        allocateLocationInventory(oTask);
    
                    }
    
                }
            }
            // Paper-based completion moves a target LPN: the input TargetLPNNo, or else the SCM
            // and type of the task's shipment container. Calling getShipmentContainer with blank
            // LPN values asks changeShipmentContainer to generate an SCM when the container has
            // none.
            if (isPaperBased) {
                String sTargetLPN = root.getAttribute("TargetLPNNo");
                String sTargetLPNType = root.getAttribute("TargetLPNType");
                if (YFCObject.isVoid(sTargetLPN)) {
                    YFS_Shipment_Container oContainer = getShipmentContainer(oTask, "", "");
                    if (!YFCObject.isNull(oContainer)) {
                        sTargetLPN = oContainer.getContainer_Scm();
                        sTargetLPNType = oContainer.getContainer_Type();
                    }
                }
                if (!YFCObject.isVoid(sTargetLPN)) {
                    if (cat.isDebugEnabled()) {
                        cat.debug("OBPICK:Calling move LPN to location");
                    }
                    // A copy carries the target LPN, so oTask itself is not stamped with it. The
                    // boolean passed is the negation of the input's SameSourceAndTargetLPN.
                    YFS_Task taskToCreateLpn = getCopy(oTask);
                    taskToCreateLpn.setTarget_LPN_No(sTargetLPN);
                    taskToCreateLpn.setTarget_LPN_Type(sTargetLPNType);
                    moveTargetLPNToTargetLocation(taskToCreateLpn, !root.getBooleanAttribute("SameSourceAndTargetLPN"));
                    if (cat.isDebugEnabled()) {
                        cat.debug("OBPICK:Finished Calling move LPN to location");
                    }
                }
            }
    
            // The superclass completion runs after the LPN move. The shipment event is raised only
            // if that completion returns normally.
            super.registerTaskCompletionProxy(oEnv, oTask, root);
    
            new WMSShipmentManagerImpl().checkAndRaiseEventForShipment(oEnv, oTask, getTaskMgrImpl());
        } finally {
            // Clearing happens in finally, so the intermediate task list that
            // registerDepositOfSplitVoiceTasks reads is emptied whether completion succeeds or
            // throws.
            WMSTaskCreationHelper.getInstance(oEnv, oTask.getOrganization_Code())
                    .clearIntermediateTaskList();
        }
    }

    /**
     * Returns a map with one entry, from the task to the input. Only tasks not already in status
     * 1300 are marked PaperBasedExecution=Y; that flag is read later by registerTaskInProgress,
     * handleForwardTasks, deallocateLocationInventory and registerTaskDeposition to change how
     * they allocate.
     */
    @Override
    protected Map routeExecutionThroughProgress(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
        Map retMap = new HashMap();
        retMap.put(oTask, root);

        // If Task is already In Progress, then simply route execution through
        // deposit, then completion
        if (YFCObject.equals(oTask.getTask_Status(), "1300")) {
            return retMap;
        }

        oTask.setAttribute("PaperBasedExecution", "Y");
        return retMap;
    }

    /**
     * The override has an empty body, so for outbound picks the superclass preparation step does
     * nothing.
     */
    @Override
    protected void prepareForDepositAfterPicking(YFSContext oEnv, YFS_Task oTask, YFCElement root) {

    }

    /**
     * Branches on status. If the current task is already 1300, a pick into an outbound container
     * that needs no contents releases its allocation when no target LPN was given and then
     * completes directly; every other 1300 case goes to the superclass deposit. If the original
     * task is 1100, 1200 or 1400, it is progressed here, its LPNs and inventory are moved, and
     * then it is completed. Any other status does nothing.
     */
    @Override
    protected void registerTaskDeposition(YFS_Task oCurrentTask, YFS_Task oOriginalTask, YFCElement root) {
        if (cat.isDebugEnabled()) {
            cat.debug("Inside: 1. registerTaskDeposition(OBPICK)");
            cat.verbose("root: " + root);
        }

        // Contents are required when WMSTaskUtil says so, when a target LPN is set on a task whose
        // original does not pick into an outbound container, or when a source LPN is set with no
        // item.
        if (YFCObject.equals(oCurrentTask.getTask_Status(), "1300")) {
            boolean bIsContainerContentsRequired = WMSTaskUtil.isContentsRequired(oCurrentTask)
                    || (!YFCObject.isVoid(oCurrentTask.getTarget_LPN_No()) && !oOriginalTask
                            .isTaskPickIntoOutboundContainer())
                    || (!YFCObject.isVoid(oCurrentTask.getSource_LPN_No()) && YFCObject.isVoid(oCurrentTask
                            .getItem_Id()));

            if (!bIsContainerContentsRequired && oCurrentTask.isTaskPickIntoOutboundContainer()) {

                // Allocation is released only when no target LPN was given; with a target LPN the
                // task goes straight to completion.
                if (YFCObject.isVoid(oCurrentTask.getTarget_LPN_No())) {
                    if (!YFCObject.isVoid(oOriginalTask.getEquipment_Location_Id())) {
                        // The copy uses the equipment location as its source, and its source LPN
                        // is blanked when that LPN is not on the equipment location.
                        YFS_Task oEquipTask = getCopy(oOriginalTask);
                        WMSTaskUtil.setSource_Location(oEquipTask, getLocation(oOriginalTask
                                .getEquipment_Location_Id(), oOriginalTask.getNode_Key()));
                        if (!YFCObject.isVoid(oEquipTask.getSource_LPN_No())) {
                            if (!isLPNOnLocation(oEquipTask.getSource_LPN_No(), oOriginalTask
                                    .getEquipment_Location_Id())) {
                                oEquipTask.setSource_LPN_No("");
                                oEquipTask.setSource_LPN_Type("");
                            }
                        }
                        deallocateLocationInventory(oEquipTask);
                    } else {
                        // The original task's LPN fields are blanked only for the deallocation
                        // call, when the LPN is no longer at the source location, and are restored
                        // afterwards, so the task keeps its source LPN.
                        String sOriginalSourceLPNNo = oOriginalTask.getSource_LPN_No();
                        String sOriginalLPNType = oOriginalTask.getSource_LPN_Type();
                        if (!YFCObject.isVoid(sOriginalSourceLPNNo)) {
                            if (!isLPNOnLocation(sOriginalSourceLPNNo, oOriginalTask.getSource_Location_Id())) {
                                oOriginalTask.setSource_LPN_No("");
                                oOriginalTask.setSource_LPN_Type("");
                            }
                        }
                        deallocateLocationInventory(oOriginalTask);
                        if (!YFCObject.isVoid(sOriginalSourceLPNNo)) {
                            oOriginalTask.setSource_LPN_No(sOriginalSourceLPNNo);
                            oOriginalTask.setSource_LPN_Type(sOriginalLPNType);
                        }
                    }

                }
                oCurrentTask.registerTaskCompletion();

            } else {
                super.registerTaskDeposition(oCurrentTask, oOriginalTask, root);
            }

        } else if (YFCObject.equals(oOriginalTask.getTask_Status(), "1100")
                || YFCObject.equals(oOriginalTask.getTask_Status(), "1200")
                || YFCObject.equals(oOriginalTask.getTask_Status(), "1400")) {

            // Progress the original task first, then deposit it, then
            // complete it.
            String sTargetLPNNo = root.getAttribute("TargetLPNNo");
            // The input's target LPN, type and HoldReasonCode are saved before the steps below
            // remove or overwrite those attributes on root; the saved values are written back
            // later.
            String sTargetLPNType = root.getAttribute("TargetLPNType");
            String sExceptionCode = root.getAttribute("HoldReasonCode");

            // The current task's target LPN is moved before progress. The boolean is the negation
            // of SameSourceAndTargetLPN.
            moveTargetLPNToTargetLocation(oCurrentTask, !root.getBooleanAttribute("SameSourceAndTargetLPN"));

            // TargetLocationId is removed so the progress call does not see it. The value, or the
            // original task's target when the input had none, is written back to root before the
            // non-voice deposit.
            String sTargetLocn = root.removeAttribute("TargetLocationId");
            // Target loc
            if (YFCObject.isVoid(sTargetLocn)) {
                sTargetLocn = oOriginalTask.getTarget_Location_Id();
            }

            // make sure container is open
            YFS_Shipment_Container oContainer = getShipmentContainer(oOriginalTask, sTargetLPNNo, sTargetLPNType);

            // bTargetIsPallet is true when a container of type Case is being put on a
            // TargetLPNType of Pallet by a task that picks into an outbound container. For
            // example, Case with Pallet gives true, and Case with Case gives false.
            boolean bTargetIsPallet = false;
            // For voice execution the target attributes are cleared before
            // progress; deposit is called directly afterwards.
            if (oOriginalTask.isExecutedUsingVoice()) {
                // Progress therefore runs with no target LPN for voice tasks; the saved values are
                // put back just before registerVoicePickTaskDeposition.
                root.removeAttribute("TargetPalletId");
                root.removeAttribute("TargetCaseId");
                root.removeAttribute("TargetLPNNo");
                root.removeAttribute("TargetLPNType");
            } else {

                // When there is a shipment container, root's target LPN becomes the container's
                // SCM and type for the progress call. For the pallet case the pallet attributes
                // are removed first and set back after progress.
                if (!YFCObject.isVoid(oContainer)) {

                    bTargetIsPallet = YFCObject.equals(oContainer.getContainer_Type(), "Case")
                            && YFCObject.equals(sTargetLPNType, "Pallet");
                    bTargetIsPallet = bTargetIsPallet && oOriginalTask.isTaskPickIntoOutboundContainer();
                    if (bTargetIsPallet) {
                        root.removeAttribute("TargetPalletId");
                        root.removeAttribute("TargetLPNNo");
                        root.removeAttribute("TargetLPNType");
                    }

                    root.setAttribute("TargetLPNNo", oContainer.getContainer_Scm());
                    root.setAttribute("TargetLPNType", oContainer.getContainer_Type());

                }
            }
            // The exception check is made for the REGISTER_IN_PROGRESS operation. HoldReasonCode
            // is set back from the saved value right after progress, whatever this call did to it.
            removeExceptionIfTaskHasNoOverrrides(oOriginalTask, root, "REGISTER_IN_PROGRESS");

            // The snapshot keeps the quantity, target location and inventory attributes from
            // before progress, which the deallocation below releases, since oOriginalTask may
            // change during progress.
            YFS_Task originalTaskB4Progress = getCopy(oOriginalTask);
            // false switches off the strict target-container checks for this internal progress
            // call.
            registerTaskInProgressProxy(getContext(), oOriginalTask, root, false);
            root.setAttribute("HoldReasonCode", sExceptionCode);
            // The Inventory child is dereferenced directly, so this path requires one in the
            // input.
            double quantity_xml = root.getChildElement("Inventory").getDoubleAttribute("Quantity");

            // Stops right after progress when the current task is not completed, the task quantity
            // and the input quantity are both void, and a HoldReasonCode is present. A held pick
            // with no quantity therefore ends here.
            if (!oCurrentTask.isTaskInCompletedStatus()
                    && (YFCObject.isDoubleVoid(oCurrentTask.getQuantity()))
                    && (YFCObject.isDoubleVoid(quantity_xml))
                    && !YFCObject.isVoid(root.getAttribute("HoldReasonCode"))) {
                cat.debug("Statement Check" + oCurrentTask.getQuantity() + ":" + quantity_xml + ":"
                        + root.getAttribute("HoldReasonCode"));
                return;
            }
            // If container is involved, do add to container in progress.
            if (bTargetIsPallet) {
                root.setAttribute("TargetPalletId", sTargetLPNNo);
                root.setAttribute("TargetLPNNo", sTargetLPNNo);
                root.setAttribute("TargetLPNType", sTargetLPNType);
                // Statuses are compared as strings. Below 1300, the case is closed and added to
                // the pallet only when the shipment manager reports no other open tasks for the
                // container; otherwise the case is only added to the pallet.
                if (oContainer.getStatus().compareTo("1300") < 0) {
                    WMSShipmentManagerImpl oShipMgr = new WMSShipmentManagerImpl();
                    List taskList = new ArrayList(1);
                    taskList.add(oOriginalTask);
                    List openTasksForContainer = oShipMgr.getOpenTasksForContainer(getContext(),
                            oOriginalTask.getShipment_Key(), oOriginalTask.getContainer_No(), taskList);
                    if (openTasksForContainer.size() <= 0) {
                        callAddToContainer(oOriginalTask, oContainer, true, sTargetLPNNo);
                        callAddToContainer(oOriginalTask, oContainer, false, sTargetLPNNo);
                    }
                } else {
                    callAddToContainer(oOriginalTask, oContainer, false, sTargetLPNNo);
                }
            }

            // The target location falls back in this order: the removed input TargetLocationId,
            // the original task's target, the current location of the input target LPN, and then
            // the current task's target.
            if (YFCObject.isVoid(sTargetLocn)) {
                YFS_LPN_Hdr myLPN = getLPNFromLpnNo(sTargetLPNNo);
                if (!YFCObject.isVoid(myLPN)) {
                    sTargetLocn = myLPN.getLPN_Location().getLocation_Id();
                    if (cat.isDebugEnabled()) {
                        cat.debug("LPNLOCATION AFTER progress = " + sTargetLocn);
                    }
                }
            }
            if (YFCObject.isVoid(sTargetLocn)) {
                sTargetLocn = oCurrentTask.getTarget_Location_Id();
                if (cat.isDebugEnabled()) {
                    cat.debug("Target From current Task = " + sTargetLocn);
                }
            }
            if (cat.isDebugEnabled()) {
                cat.debug("oOriginalTask.isExecutedUsingVoice(): " + oOriginalTask.isExecutedUsingVoice());
                cat.debug("oOriginalTask.isBeingPacked(): " + oOriginalTask.isBeingPacked());
                cat.debug("oOriginalTask.getEquipment_Id(): " + oOriginalTask.getEquipment_Id());

                cat.debug("oCurrentTask.getLockid(): " + oCurrentTask.getLockid());
                cat.debug("oOriginalTask.getLockid(): " + oOriginalTask.getLockid());
            }

            // Voice deposit goes through registerVoicePickTaskDeposition with the saved target LPN
            // values back on root. The current task then only has its status field set to 2000.
            if (oOriginalTask.isExecutedUsingVoice()) {

                root.setAttribute("TargetLPNNo", sTargetLPNNo);
                root.setAttribute("TargetLPNType", sTargetLPNType);
                registerVoicePickTaskDeposition(oOriginalTask, root);
                oCurrentTask.setTask_Status("2000");
                return;
            } else {
                // When root still carries a TargetLPNNo, either from the input or as the container
                // SCM, the LPN is moved to the target location for the last task in a list or when
                // source and target LPNs differ.
                if (!YFCObject.isVoid(root.getAttribute("TargetLPNNo"))) {
                    if (root.getBooleanAttribute("LastTaskInList") || !root.getBooleanAttribute("SameSourceAndTargetLPN")) {

                        if (cat.isDebugEnabled()) {
                            cat.debug("moveLPNToTarget called:" + sTargetLPNNo + ":" + root.getAttribute("TargetLPNNo"));
                        }
                        // The last move is from TargetLPN to the allocated
                        // target location.

                        if (YFCObject.isVoid(sTargetLPNNo)) {
                            moveLPNToTarget(oCurrentTask.getNode_Key(), oCurrentTask.getEnterprise_Key(), root
                                    .getAttribute("TargetLPNNo"), sTargetLocn, "", oCurrentTask.getTask_Id());
                        } else {
                            // When the container SCM on root differs from the input LPN, the input
                            // LPN is passed as the extra argument. When they match, or no input
                            // LPN was given, that argument is blank.
                            if (!YFCObject.equals(sTargetLPNNo, root.getAttribute("TargetLPNNo"))) {
                                moveLPNToTarget(oCurrentTask.getNode_Key(), oCurrentTask.getEnterprise_Key(), root
                                        .getAttribute("TargetLPNNo"), sTargetLocn, sTargetLPNNo, oCurrentTask
                                        .getTask_Id());
                            } else {
                                moveLPNToTarget(oCurrentTask.getNode_Key(), oCurrentTask.getEnterprise_Key(),
                                        sTargetLPNNo, sTargetLocn, "", oCurrentTask.getTask_Id());
                            }
                        }
                    }
                } else {

                    // With no target LPN at all, inventory is moved from location to location, and
                    // only for original tasks that have a target location.
                    if (!YFCObject.isVoid(oOriginalTask.getTarget_Location_Id())) {
                        if (cat.isDebugEnabled()) {
                            cat.debug("deallocating inventory against TaskId :" + oOriginalTask.getTask_Id()
                                    + ": Source : " + oOriginalTask.getSource_Location_Id() + ": Target : "
                                    + oOriginalTask.getTarget_Location_Id());
                        }

                        // Paper-based execution with a source LPN suppresses allocation work. The
                        // snapshot is released when no equipment is used and allocation is not
                        // suppressed, or when equipment is used and the snapshot had a target
                        // location. For example, a paper-based LPN pick without equipment gives
                        // false and releases nothing.
                        boolean bDoNotAllocate = YFCObject.equals("Y", (String) oOriginalTask
                                .getAttribute("PaperBasedExecution"));
                        bDoNotAllocate = bDoNotAllocate && (!YFCObject.isVoid(oOriginalTask.getSource_LPN_No()));
                        boolean bDoDeAllocation = !WMSTaskUtil.isEquipmentUsed(oCurrentTask) && !bDoNotAllocate;
                        bDoDeAllocation = bDoDeAllocation || WMSTaskUtil.isEquipmentUsed(oCurrentTask)
                                && !YFCObject.isVoid(originalTaskB4Progress.getTarget_Location_Id());
                        if (bDoDeAllocation) {
                            // The snapshot quantity is set to the progressed quantity plus
                            // over-pick whenever the two differ. For example, a snapshot of 10
                            // with 8 picked and 4 over-picked is released as 12. Tag, serial,
                            // ship-by date and source location are also taken from the progressed
                            // task.
                            if (!YFCObject.equals(oOriginalTask.getQuantity()
                                    + oOriginalTask.getOver_Picked_Quantity(), originalTaskB4Progress
                                    .getQuantity())) {
                                originalTaskB4Progress.setQuantity(oOriginalTask.getQuantity()
                                        + oOriginalTask.getOver_Picked_Quantity());
                            }
                            populateInventoryAttributes(originalTaskB4Progress, oOriginalTask);

                            if (!YFCObject.equals(originalTaskB4Progress.getSource_Location_Id(), oOriginalTask
                                    .getSource_Location_Id())) {
                                originalTaskB4Progress.setSource_Location_Id(oOriginalTask.getSource_Location_Id());
                            }

                            deallocateLocationInventory(originalTaskB4Progress);
                        }

                        // With equipment and no suppression, the move starts from the equipment
                        // location. It is taken from the current task, or looked up from its
                        // equipment id when blank; otherwise the move starts from the original
                        // source location.
                        if ((WMSTaskUtil.isEquipmentUsed(oCurrentTask)) && !bDoNotAllocate) {
                            YFS_Task equipTask = getCopy(oOriginalTask);
                            String sEquipLoc = oCurrentTask.getEquipment_Location_Id();
                            if (YFCObject.isVoid(sEquipLoc))
                                sEquipLoc = WMSLocationUtils.getEquipmentLocation(getContext(), oCurrentTask
                                        .getNode_Key(), oCurrentTask.getEquipment_Id(), true);
                            WMSTaskUtil.setSource_Location(equipTask, getLocation(sEquipLoc, oCurrentTask
                                    .getNode_Key()));

                            if (cat.isDebugEnabled()) {
                                cat.debug("moving inventory from source To target. TaskId :"
                                        + oOriginalTask.getTask_Id() + ": Source : "
                                        + equipTask.getSource_Location_Id() + ": Target : "
                                        + oOriginalTask.getTarget_Location_Id());
                            }
                            moveLocationInventory(equipTask, root);
                        } else {
                            if (cat.isDebugEnabled()) {
                                cat.debug("moving inventory from source To target. TaskId :"
                                        + oOriginalTask.getTask_Id() + ": Source : "
                                        + oOriginalTask.getSource_Location_Id() + ": Target : "
                                        + oOriginalTask.getTarget_Location_Id());
                            }
                            moveLocationInventory(oOriginalTask, root);
                        }
                    }
                }
                if (cat.isDebugEnabled()) {
                    YFS_LPN_Hdr myLPN = getLPNFromLpnNo(sTargetLPNNo);
                    if (myLPN != null) {
                        cat.debug("LPNLOCATION AFTER progress + move = " + myLPN.getLPN_Location().getLocation_Id());
                    }
                }
                // The target location and the saved LPN values are put back on root, so the task
                // read from root and the deposit both see them.
                root.setAttribute("TargetLocationId", sTargetLocn);
                // Call deposit of task.

                root.setAttribute("TargetLPNNo", sTargetLPNNo);
                root.setAttribute("TargetLPNType", sTargetLPNType);

                // The task is read again from root, and its batch and the registerBatchCompletion
                // and ThisMayBeLastTask attributes are copied from the current task.
                YFS_Task oTask = (YFS_Task) YFS_TaskCustomDBHome.getInstance().getTaskObject(getContext(),
                        root, false);
                oTask.setBatch(oCurrentTask.getBatch());
                oTask.setAttribute("registerBatchCompletion", oCurrentTask.getAttribute("registerBatchCompletion"));
                oTask.setAttribute("ThisMayBeLastTask", oCurrentTask.getAttribute("ThisMayBeLastTask"));

                // With no container, no input LPN and no target location on the re-read task,
                // completion goes through this class's registerTaskCompletionProxy after the
                // REGISTER_COMPLETE exception check. Otherwise the task gets the target LPN and
                // location, completes directly or is only updated if already completed, and the
                // shipment event is raised.
                if (YFCObject.isVoid(oContainer) && YFCObject.isVoid(sTargetLPNNo)
                        && YFCObject.isVoid(oTask.getTarget_Location_Id())) {
                    removeExceptionIfTaskHasNoOverrrides(oOriginalTask, root, "REGISTER_COMPLETE");
                    registerTaskCompletionProxy(getContext(), oTask, root);
                } else {
                    oTask.setTarget_LPN_No(sTargetLPNNo);
                    oTask.setTarget_LPN_Type(sTargetLPNType);
                    if (!YFCObject.isVoid(sTargetLocn)) {
                        WMSTaskUtil.setTarget_Location(getLocation(sTargetLocn, oTask.getNode_Key()), oTask);
                    }
                    // Internal_App=Y is also used in handleForwardTasksWhenPackWhilePick, where
                    // its comment says it keeps user validation from running.
                    oTask.setInternal_App("Y");
                    if (!oTask.isTaskInCompletedStatus()) {
                        oTask.registerTaskCompletion();
                    } else {
                        oTask.update();
                    }

                    new WMSShipmentManagerImpl().checkAndRaiseEventForShipment(_oEnv, oTask, getTaskMgrImpl());

                }
                // Only the status field of oCurrentTask is set; the completion itself was
                // registered on the task read from root.
                oCurrentTask.setTask_Status("2000");

                if (cat.isDebugEnabled()) {
                    YFS_LPN_Hdr myLPN = getLPNFromLpnNo(sTargetLPNNo);
                    if (myLPN != null) {
                        cat.debug("LPNLOCATION AFTER progress + move + Completion= "
                                + myLPN.getLPN_Location().getLocation_Id());
                    }
                }
            }
        }
        return;
    }

    /**
     * Deposits a voice-executed task. It stops for a task with neither a source LPN nor a positive
     * quantity, or one held for an exception. Otherwise it stamps the target LPN from root, sets
     * PaperBasedExecution to N, and has the superclass deposit the task and then each in-progress
     * split task recorded by WMSTaskCreationHelper.
     */
    private void registerVoicePickTaskDeposition(YFS_Task oTask, YFCElement root) {

        printTaskAttrributes(oTask, root);

        boolean bProceedFurther = proceedFurtherWithDepositForVoicePick(oTask, root);
        if (!bProceedFurther) {
            cat.debug("Not Proceeding further with VoicePickTaskDeposition.");
            return;
        }

        applyAttributesFromInputForVoicePick(oTask, root);

        // call deposit on the original task that was executed
        super.registerTaskDeposition(oTask, oTask, root);

        // Now can call deposit on the split inprogress tasks also
        registerDepositOfSplitVoiceTasks(oTask, root);

    }

    /**
     * Returns false for a task with no source LPN and a quantity of 0 or less. A task with a
     * source LPN and quantity 0 still proceeds unless it is held for an exception.
     */
    private boolean proceedFurtherWithDepositForVoicePick(YFS_Task oTask, YFCElement root) {

        boolean bDoNotProceed = YFCObject.isVoid(oTask.getSource_LPN_No()) && (oTask.getQuantity() <= 0);

        bDoNotProceed = bDoNotProceed || oTask.isTaskHeldForException();

        return !bDoNotProceed;
    }

    /**
     * Each split task is deposited with its own stored element, not root; root only supplies the
     * target LPN that is applied to it. The list is emptied in registerTaskCompletionProxy's
     * finally block.
     */
    private void registerDepositOfSplitVoiceTasks(YFS_Task oTask, YFCElement root) {

        // Get a list of the In-Progress Tasks that got split off for Voice
        // Execution from the base wrapper

        List<WMSTaskCollectionAttributeHolder> inprogressTasks = WMSTaskCreationHelper.getInstance(getContext(),
                oTask.getOrganization_Code()).getIntermediateTaskList();

        // Now we need to call deposit on each one of these tasks.

        Iterator<WMSTaskCollectionAttributeHolder> i = inprogressTasks.iterator();

        while (i.hasNext()) {
            WMSTaskCollectionAttributeHolder taskColHolder = i.next();
            if (cat.isDebugEnabled()) {
                cat.debug("Original task id " + oTask.getTask_Id());
                cat.debug("completing intermediate inprogressSplitTask is " + (taskColHolder.getTaskObj().getTask_Id()));
            }
            applyAttributesFromInputForVoicePick(taskColHolder.getTaskObj(), root);
            super.registerTaskDeposition(taskColHolder.getTaskObj(), taskColHolder.getTaskObj(), taskColHolder
                    .getTaskElem());

        }

    }

    private void printTaskAttrributes(YFS_Task oTask, YFCElement root) {
        if (cat.isDebugEnabled()) {
            cat.debug("registerVoicePickTaskDeposition root: " + root);
            cat.debug("registerVoicePickTaskDeposition oTask.getQuantity: " + oTask.getQuantity());
            cat.debug("registerVoicePickTaskDeposition oTask.getItem_Id: " + oTask.getItem_Id());
            cat.debug("registerVoicePickTaskDeposition oTask.getTask_Status: " + oTask.getTask_Status());
            cat.debug("registerVoicePickTaskDeposition oTask.getSource_LPN_No: " + oTask.getSource_LPN_No());
            cat.debug("registerVoicePickTaskDeposition o.getTarget_LPN_No: " + oTask.getTarget_LPN_No());

        }
    }

    /**
     * A blank TargetLPNNo leaves the task's target LPN unchanged. PaperBasedExecution is always
     * set to N, so the paper-based allocation rules elsewhere do not apply to voice deposits.
     */
    private void applyAttributesFromInputForVoicePick(YFS_Task oTask, YFCElement root) {

        if (!YFCObject.isVoid(root.getAttribute("TargetLPNNo"))) {
            oTask.setTarget_LPN_No(root.getAttribute("TargetLPNNo"));
            oTask.setTarget_LPN_Type(root.getAttribute("TargetLPNType"));
        }
        oTask.setAttribute("PaperBasedExecution", "N");
    }

    /**
     * Loads the task's shipment container and matches its SCM and type to the target LPN. Returns
     * null when the task has no shipment container key. Throws WMS00163 when the container already
     * has an SCM different from a given target LPN, unless a Case is being put onto a Pallet.
     */
    private YFS_Shipment_Container getShipmentContainer(YFS_Task oOriginalTask, String sTargetLPNNo,
            String sTargetLPNType) {
        boolean bGenerateSCM = true;
        boolean bTargetIsPallet = false;
        YFS_Shipment_Container oContainer = null;
        if (!YFCObject.isVoid(oOriginalTask.getShipment_Container_Key())) {
            oContainer = (YFS_Shipment_Container) getYDMFactoryInstance(oOriginalTask, true).getShipmentContainer(
                    getContext(), oOriginalTask.getShipment_Container_Key(), oOriginalTask.getContainer_No(),
                    oOriginalTask.getShipment_Key(), "");
            if (!YFCObject.isVoid(oContainer)) {
                if (YFCObject.equals(oContainer.getContainer_Type(), "Case")
                        && YFCObject.equals(sTargetLPNType, "Pallet")
                        && !YFCObject.isVoid(sTargetLPNNo)) {
                    bTargetIsPallet = true;
                }
                if (!YFCObject.isVoid(oContainer.getContainer_Scm()) && !YFCObject.isVoid(sTargetLPNNo)
                        && !YFCObject.equals(oContainer.getContainer_Scm(), sTargetLPNNo) && !bTargetIsPallet) {
                    // A container already has an SCM and a different SCM is
                    // being
                    // passed from task.
                    YFCException ex = new YFCException("WMS00163");
                    ex.setAttribute("TaskId", oOriginalTask.getTask_Id());
                    ex.setAttribute("Node", oOriginalTask.getNode_Key());
                    ex.setAttribute("EnterpriseKey", oOriginalTask.getEnterprise_Key());
                    ex.setAttribute("ContainerNo", oOriginalTask.getContainer_No());
                    ex.setAttribute("ContainerScm", oContainer.getContainer_Scm());
                    ex.setAttribute("TargetLPNNo", sTargetLPNNo);
                    ex.setAttribute("TargetLPNType", sTargetLPNType);
                    throw ex;
                }
                // An SCM is generated only when the container has none and either no target LPN is
                // given or the target is a pallet. For example, no SCM with LPN L1 of type Case
                // gives false, and L1 is written as the SCM instead.
                bGenerateSCM = YFCObject.isVoid(oContainer.getContainer_Scm())
                        && (YFCObject.isVoid(sTargetLPNNo) || bTargetIsPallet);
                YFCDocument inDoc = YFCDocument
                        .createDocument(YFS_Shipment_ContainerDBHome.getInstance().getXMLName());
                YFCElement inElem = inDoc.getDocumentElement();
                inElem.setAttribute("ShipmentContainerKey", oOriginalTask.getShipment_Container_Key());
                inElem.setAttribute("GenerateContainerScm", bGenerateSCM);
                // For pallet targets, neither the type nor the SCM is written to the container.
                if (!bTargetIsPallet) {
                    if (!YFCObject.isVoid(sTargetLPNType)) {
                        inElem.setAttribute("ContainerType", sTargetLPNType);
                    }
                    if (!YFCObject.isVoid(sTargetLPNNo)) {
                        inElem.setAttribute("ContainerScm", sTargetLPNNo);
                    }
                }
                // If there is a mismatch between the container scm stamped at
                // header
                // of task and the targelpn for deposition , clear it now
                // with a change shipment container
                if (bGenerateSCM || (!bTargetIsPallet && (!YFCObject.isVoid(sTargetLPNType) || (!YFCObject
                        .isVoid(sTargetLPNNo))))) {
                    // changeShipmentContainer runs only when there is something to change: an SCM
                    // to generate, or a non-pallet target with a type or an LPN number.
                    if (cat.isDebugEnabled()) {
                        cat.debug("input to changeShipmentContainer :" + inElem.toString());
                    }

                    getYDMFactoryInstance(oOriginalTask, true).getChangeShipmentContainer()
                           .changeShipmentContainer(getContext(), inDoc, false);

                    cat.debug("returning container: " + oContainer.getContainer_Scm());

                }
            }

        }
        return oContainer;
    }

    /**
     * IsTaskBeingCompleted is Y in case it has to be moved to 1400 status and N
     * for it to be cancelled
     *  
     */
    private void updateWaveStatus(YFSContext oEnv, YFS_Task oTask, String IsTaskBeingCompleted) {
        // Waves change only for tasks that have a wave number and no dependent tasks.
        String waveNumber = oTask.getWave_No();
        if (YFCObject.isVoid(waveNumber))
            return;

        if ((oTask.getDependendentTaskList() != null) && oTask.getDependendentTaskList().size() > 0) {
            return;
        }

        // The wave is looked up with the node key, or with the organization code when the node key
        // is blank.
        String sNodeKey = !YFCObject.isVoid(oTask.getNode_Key()) ? oTask.getNode_Key() : oTask.getOrganization_Code();
        YFS_Wave oWave = YFS_WaveCustomDBHome.getInstance().getWaveObject(getContext(), waveNumber, sNodeKey);
        if (YFCObject.equals(IsTaskBeingCompleted, "Y")) {
            if (cat.isDebugEnabled()) {
                cat.debug("Calling move status with Wave:" + waveNumber + " STS:" + "1400"
                        + " tranid:" + "COMPLETE_WAVE");
            }
            oWave.moveWaveStatus("1400", "COMPLETE_WAVE");
        } else { // cancel the wave
            if (cat.isDebugEnabled()) {
                cat.debug("Calling move status with Wave:" + waveNumber + " STS:" + "9000"
                        + " tranid:" + "CANCEL_WAVE");
            }
            // Transaction audit is switched off while the lines are removed and the remove-all
            // audit is written, and is then set back to its earlier value. If either call throws,
            // the restore line is not reached.
            boolean bAuditRequired = oEnv.isTranAuditRequired();
            oEnv.setTranAuditRequired(false);

            // The lines come from the wave, but every line of each referenced shipment is
            // collected, so all lines of those shipments leave the wave.
            List shipmentLineListFromWave = oWave.getShipmentLineList();
            // Now prepare a HashSet whose elements are the Shipment Line
            // entities of
            // all the shipments from the oShipmentLineList
            HashSet shipmentLineSet = new HashSet();
            Iterator i = shipmentLineListFromWave.iterator();
            while (i.hasNext()) {
                YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) i.next();
                String sShipmentKey = oShipmentLine.getShipment_Key();
                // This is called to make sure the Hashset has shipment line
                // entities with all elements populated.
                // called with getFromDB as true
                YFS_Shipment oShipment = (YFS_Shipment) YDMFactory.getCache(oEnv).getShipment(oEnv, sShipmentKey, true,
                        true);
                List shipmentLineListFromShipment = oShipment.getShipmentLineList();
                Iterator iter = shipmentLineListFromShipment.iterator();
                while (iter.hasNext()) {
                    shipmentLineSet.add((YFS_Shipment_Line) iter.next());
                }
            }
            List shipmentLineList = new ArrayList();
            shipmentLineList.addAll(shipmentLineSet);
            // Remove the Shipment lines from Wave
            WMSWaveUtils.removeShipmentLinesFromWave(oEnv, shipmentLineList, waveNumber);
            // Need to do an audit in this scenario also
            List oTmpWaveList = new ArrayList();
            oTmpWaveList.add(oWave);
            WMSWaveUtils.writeWaveAuditForRemoveAllShipmentsFromWave(oEnv,
                    shipmentLineList, oTmpWaveList);
            oEnv.setTranAuditRequired(bAuditRequired);

            // The wave moves to 9000 under CANCEL_WAVE after its lines are removed. The ON_SUCCESS
            // event uses the transaction id that YFSWorkFlowManager returns for the wave's
            // document type under OUTBOUND_PICKING.
            oWave.moveWaveStatus("9000", "CANCEL_WAVE");
            String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWave
                    .getDocument_Type(), "OUTBOUND_PICKING", "CANCEL_WAVE");
            cat.debug("<<< sTranId >>>" + sTranId);
            WMSWaveUtils
                    .raiseEvent(oEnv, sTranId, "ON_SUCCESS", oWave);
        }
    }

    /**
     * The public entry point always requests strict target LPN and container checks.
     */
    @Override
    public void registerTaskInProgressProxy(YFSContext oEnv, YFS_Task oTask, YFCElement root) {
        registerTaskInProgressProxy(oEnv, oTask, root, true);
    }

    /**
     * Validates and prepares the input and checks outbound container parameters. A target LPN that
     * does not exist is created at the equipment location when equipment is used, or else at the
     * task's source location; an existing one is rejected when other open tasks use it.
     * Contentless picks not into an outbound container update shipment, tag and serial details.
     * The superclass then registers progress.
     */
    public void registerTaskInProgressProxy(YFSContext oEnv, YFS_Task oTask, YFCElement root,
            boolean bThrowErrorForTargetContainer) {
        if (cat.isDebugEnabled()) {
            cat.debug("Inside: 1. registerTaskInProgressProxy(OBPICK)");
        }
        init(oEnv, oTask, root, bThrowErrorForTargetContainer);
        checkOutboundContainerParameters(oEnv, oTask, root, bThrowErrorForTargetContainer);
        String sTargetLPNNo = root.getAttribute("TargetLPNNo");
        String sTargetLPNType = root.getAttribute("TargetLPNType");
        if (!YFCObject.isVoid(sTargetLPNNo)) {
            YFS_LPN_Hdr oTargetLPN = getLPNFromLpnNo(sTargetLPNNo);

            if (oTargetLPN == null) {
                if (isEquipmentUsed(root)) {
                    createLpn(sTargetLPNNo, sTargetLPNType, getEquipmentLocation(oEnv, root, null), oTask);

                } else {
                    createLpn(sTargetLPNNo, sTargetLPNType, oTask.getSource_Location_Id(), oTask);
                }
                oTargetLPN = getLPNFromLpnNo(sTargetLPNNo);
            } else {
                // if lpn is collision lpn of a unallocated task do not use it
                validateTargetLPN(oEnv, oTask, sTargetLPNNo, sTargetLPNType);
            }
        }
        if (!WMSTaskUtil.isContentsRequired(oTask) && !oTask.isTaskPickIntoOutboundContainer()) {
            // contentless picks not into an outbound container update the
            // shipment, tag and serial attributes here
            updateShipmentTagSerial(oTask, root.getChildElement("Inventory"));

        }

        if (cat.isDebugEnabled()) {
            cat.debug("Calling Super.registerTaskInProgressProxy()");
        }

        super.registerTaskInProgressProxy(getContext(), oTask, root);
    }

    /**
     * Throws WMS00169, carrying the LPN, node and task identifiers, when
     * isOpenTasksExistForLPNExcludingTaskType reports open tasks for the target LPN.
     */
    private void validateTargetLPN(YFSContext oEnv, YFS_Task oTask, String sTargetLPNNo, String sTargetLPNType) {
        if (YFS_TaskCustomDBHome.getInstance().isOpenTasksExistForLPNExcludingTaskType(oEnv, oTask, sTargetLPNNo)) {
            YFCException ex = new YFCException("WMS00169");
            ex.setAttribute("TargetLPNNo", sTargetLPNNo);
            ex.setAttribute("TargetLPNType", sTargetLPNType);
            ex.setAttribute("Node", oTask.getOrganization_Code());
            ex.setAttribute("TaskKey", oTask.getTask_Key());
            ex.setAttribute("TaskId", oTask.getTask_Id());
            throw ex;
        }
    }

    /**
     * Applies only to tasks that pick into an outbound container. In strict mode, which
     * OverrideLPNError=Y turns off, it throws WMS00162 when the task's container type or the
     * shipment container's type differs from TargetLPNType, and WMS00163 when the container SCM
     * differs from TargetLPNNo. When the container has no SCM, it throws WMS00164 if another
     * container already uses the target LPN, and otherwise stamps the LPN on the container.
     */
    private void checkOutboundContainerParameters(YFSContext oEnv, YFS_Task oTask, YFCElement root,
            boolean bThrowErrorForTargetContainer) {
        String containerNo = null;
        String shipmentKey = null;
        // A single space stands for no load, and it is what getShipmentContainer receives when the
        // task has no load number or the load is not found.
        String loadKey = " ";
        YFS_Load oLoad;
        String containerScm = null;
        String containerType = null;
        YFS_Shipment_Container oShpCntr = null;
        String sTargetLPNNo = root.getAttribute("TargetLPNNo");
        String sTargetLPNType = root.getAttribute("TargetLPNType");

        if (!oTask.isTaskPickIntoOutboundContainer()) {
            return;
        }

        if (bThrowErrorForTargetContainer && YFCObject.equals(root.getAttribute("OverrideLPNError"), "Y")) {
            bThrowErrorForTargetContainer = false;
        }
        if (bThrowErrorForTargetContainer && !YFCObject.isVoid(oTask.getOutboundContainerType())
                && !YFCObject.isVoid(sTargetLPNType)
                && !YFCObject.equals(oTask.getOutboundContainerType(), sTargetLPNType)) {
            YFCException ex = new YFCException("WMS00162");
            throw ex;
        }

        if (YFCObject.isVoid(oTask.getContainer_No())) {
            return;
        }

        if (YFCObject.isVoid(oTask.getLoad_No())) {
            loadKey = " ";
        } else {
            PLTQueryBuilder builder = getPLTQBForLoad(oTask);
            oLoad = (YFS_Load) YFS_LoadDBHome.getInstance().selectWithWhere(oEnv, builder);
            if (!YFCObject.isVoid(oLoad))
                loadKey = oLoad.getLoad_Key();
        }

        containerNo = oTask.getContainer_No();
        shipmentKey = oTask.getShipment_Key();
        oShpCntr = (YFS_Shipment_Container) getYDMFactoryInstance(oTask, false).getShipmentContainer(oEnv, "",
                containerNo, shipmentKey, loadKey);
        // Without a container, SCM and type are set to single-space placeholders.
        if (oShpCntr == null) {
            containerScm = " ";
            containerType = " ";
        } else {
            containerScm = oShpCntr.getContainer_Scm();
            containerType = oShpCntr.getContainer_Type();
        }

        // For example, a container of type Case with TargetLPNType Pallet throws here in strict
        // mode, even though getShipmentContainer accepts that pairing.
        if (bThrowErrorForTargetContainer && !YFCObject.isVoid(containerType)
                && !YFCObject.equals(containerType, sTargetLPNType)) {
            YFCException ex = new YFCException("WMS00162");
            throw ex;
        }

        if (bThrowErrorForTargetContainer && !YFCObject.isVoid(containerScm)
                && !YFCObject.equals(containerScm, sTargetLPNNo)) {
            YFCException ex = new YFCException("WMS00163");
            throw ex;
        }

        // A target LPN that another container already uses as its SCM cannot be claimed for this
        // container.
        if (YFCObject.isVoid(containerScm)) {
            YFS_Shipment_Container oOtherCntr = (YFS_Shipment_Container) getYDMFactoryInstance(oTask, false)
                    .getShipmentContainer(oEnv, sTargetLPNNo);
            if (oOtherCntr != null) {
                YFCException ex = new YFCException("WMS00164");
                throw ex;
            }

        }

        // stamp the target LPN on the container when it has no SCM yet
        if (YFCObject.isVoid(containerScm)) {
            // The LPN number and type go through massageOutputElement before the change call,
            // matching the massageInputElement step done on input in init.
            YFCDocument oChangeShipmentContainerDoc = YFCDocument.createDocument("Container");
            YFCElement rootElem = oChangeShipmentContainerDoc.getDocumentElement();
            rootElem.setAttribute("ShipmentContainerKey", oShpCntr
                    .getShipment_Container_Key());
            rootElem.setAttribute("LPNNo", sTargetLPNNo);
            rootElem.setAttribute("LPNType", sTargetLPNType);
            WMSLPNTypeHelper.getInstance().massageOutputElement(getContext(), rootElem);
            cat.debug("calling changeShipmentContainer with: " + rootElem);
            getYDMFactoryInstance(oTask, true).getChangeShipmentContainer().changeShipmentContainer(getContext(),
                    oChangeShipmentContainerDoc, false);
        }
    }

    /**
     * Builds a single LOAD_NO condition; selectWithWhere then returns one load for it.
     */
    PLTQueryBuilder getPLTQBForLoad(YFS_Task oTask) {
		PLTQueryBuilder builder = new PLTQueryBuilder(); 
       builder.appendString("LOAD_NO", "=", oTask.getLoad_No());
       return builder;
	}

	/**
	 * Turns the picked source LPN into a shipment container when a task that is packed while
	 * picking has a source LPN, no item, and does not pick into an outbound container. If the task
	 * has a container number, that container gets a generated SCM and adding stays open; otherwise
	 * the LPN itself becomes the SCM and adding is complete. The returned SCM and type replace the
	 * task's source LPN, and the converted flag is set.
	 */
	private void doContainerConversion(YFS_Task oCurrentTask, YFS_Task oOriginalTask, YFCElement root) {
        boolean bCanContainerBeConverted = !YFCObject.isVoid(oCurrentTask.getSource_LPN_No())
                && YFCObject.isVoid(oCurrentTask.getItem_Id()) && !oCurrentTask.isTaskPickIntoOutboundContainer()
                && oCurrentTask.isBeingPacked();

        if (bCanContainerBeConverted) {
            YFCDocument inDocAddToCont = YFCDocument.createDocument("Container");
            YFCElement cntrElemAddToCont = inDocAddToCont.getDocumentElement();
            cntrElemAddToCont.setAttribute("ShipmentKey", oCurrentTask.getShipment_Key());
            cntrElemAddToCont.setAttribute("ContainerConvertedWhilePicking", "Y");

            YFCElement sourceElem = cntrElemAddToCont.createChild("Source");
            sourceElem.setAttribute("LPNType", oCurrentTask.getSource_LPN_Type());
            sourceElem.setAttribute("LPNNo", oCurrentTask.getSource_LPN_No());
            YFCElement invElem = root.getChildElement("Inventory");
            sourceElem.importNode(processInvElem(invElem, oCurrentTask));
            WMSLPNTypeHelper.getInstance().massageOutputElement(getContext(), sourceElem);

            // Move the lpn to equip loc.
            YFS_LPN_Hdr oLPN = getLPNFromLpnNo(oCurrentTask.getSource_LPN_No());
            // oLPN is dereferenced for its location below, so the source LPN must exist.
            if (!YFCObject.isVoid(oCurrentTask.getEquipment_Location_Id())) {
                if (!isLPNOnLocation(oLPN, oCurrentTask.getEquipment_Location_Id())) {
                    moveLPNToLocation(oCurrentTask, oLPN, oCurrentTask.getEquipment_Location_Id());
                }
            }

            YFCElement packLocElem = cntrElemAddToCont.createChild("PackLocation");
            packLocElem.setAttribute("Node", oCurrentTask.getNode_Key());
            // PackLocation uses the LPN's location after the possible move, which is the equipment
            // location when one is set.
            packLocElem.setAttribute("LocationId", oLPN.getLPN_Location().getLocation_Id());

            YFCElement auditElem = cntrElemAddToCont.createChild("Audit");
            auditElem.setAttribute("TaskType", oCurrentTask.getTask_Type());
            auditElem.setAttribute("CurrentTaskId", oCurrentTask.getTask_Id());

            if (!YFCObject.isVoid(oCurrentTask.getContainer_No())) {
                if (cat.isDebugEnabled()) {
                    cat.debug("ContainerNo is stamped on the task. ContainerNo : " + oCurrentTask.getContainer_No());
                }
                YFS_Shipment_Container oContainer = (YFS_Shipment_Container) getYDMFactoryInstance(oCurrentTask, true)
                        .getShipmentContainer(getContext(), oCurrentTask.getShipment_Container_Key(),
                                oCurrentTask.getContainer_No(), oCurrentTask.getShipment_Key(), "");

                YFCDocument inDoc = YFCDocument.createDocument("Container");
                YFCElement cntrElement = inDoc.getDocumentElement();
                cntrElement.setAttribute("ShipmentKey", oCurrentTask.getShipment_Key());
                cntrElement.setAttribute("ShipmentContainerKey", oContainer
                        .getShipment_Container_Key());
                cntrElement.setAttribute("GenerateContainerScm", "Y");

                cat.debug("calling changeShipmentContainer with: " + cntrElement);
                getYDMFactoryInstance(oCurrentTask, true).getChangeShipmentContainer().changeShipmentContainer(
                        getContext(), oContainer, cntrElement);

                if (cat.isDebugEnabled()) {
                    cat.debug("Generated SCM is : " + oContainer.getContainer_Scm());
                }
                cntrElemAddToCont.setAttribute("ContainerScm", oContainer.getContainer_Scm());
                cntrElemAddToCont.setAttribute("ContainerNo", oContainer.getContainer_No());
                cntrElemAddToCont.setAttribute("ContainerType", oContainer.getContainer_Type());
                cntrElemAddToCont.setAttribute("AddingComplete", "N");
            } else {
                if (cat.isDebugEnabled()) {
                    cat.debug("ContainerNo is blank on the task. : \n");
                }
                cntrElemAddToCont.setAttribute("ContainerScm", oCurrentTask.getSource_LPN_No());
                cntrElemAddToCont.setAttribute("ContainerType", oCurrentTask.getSource_LPN_Type());
                cntrElemAddToCont.setAttribute("AddingComplete", "Y");
            }

            if (cat.isDebugEnabled()) {
                cat.debug("doContainerConversion input to AddToContainer is: \n");
                cat.debug(cntrElemAddToCont.toString());
            }
            YFCDocument contDoc = getYDMFactoryInstance(oCurrentTask, true).getPackingManager().addToContainer(
                    getContext(), inDocAddToCont, false, false);
            YFCElement oContElem = contDoc.getDocumentElement();

            if (cat.isDebugEnabled()) {
                cat.debug("doContainerConversion output from AddToContainer is: \n");
                cat.debug(oContElem.toString());
            }
            // From here on, later steps treat the container SCM as the task's source LPN.
            oCurrentTask.setSource_LPN_No(((oContElem.getAttribute("ContainerScm"))));
            oCurrentTask.setSource_LPN_Type(((oContElem.getAttribute("ContainerType"))));
            setContainerConverted(true);

        }

    }

    /**
     * Progress step for outbound picks. It refreshes the target location object, may convert the
     * source LPN into a container, and updates inventory unless an item task has quantity 0. A
     * task already completed after the update stops there. Pack-while-pick tasks not executed on
     * paper go to handleForwardTasksWhenPackWhilePick; all others register progress directly.
     */
    @Override
    protected void registerTaskInProgress(YFS_Task oCurrentTask, YFS_Task oOriginalTask, YFCElement root) {
        if (cat.isDebugEnabled()) {
            cat.debug("Inside: 3. registerTaskInProgress For Outbound Pick");
        }
        boolean paperBased = YFCObject.equals((String) oCurrentTask.getAttribute("PaperBasedExecution"),
                "Y");
        if (!YFCObject.isVoid(oCurrentTask.getTarget_Location_Id())) {
            YFS_Location oLoc = (YFS_Location) YFS_LocationCustomDBHome.instance.getLocationFromLocationId(
                    getContext(), oCurrentTask.getTarget_Location_Id(), oOriginalTask.getNode_Key());
            WMSTaskUtil.setTarget_Location(oLoc, oCurrentTask);

        }

        doContainerConversion(oCurrentTask, oOriginalTask, root);

        if (!YFCObject.isVoid(oCurrentTask.getItem_Id()) && (oCurrentTask.getQuantity() == 0.0d)) {
            // Deposition is basically no-op , so inventory updation is not
            // needed.
            return;
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Calling updateInventory");
        }
        updateInventory(oCurrentTask, oOriginalTask, root);

        // A task already completed after the inventory update is not progressed again.
        if (oCurrentTask.isTaskInCompletedStatus()) {
            return;
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Calling Task Manager Impl registerTaskInProgress");
            cat.debug("Task id:" + oCurrentTask.getTask_Id());
            cat.debug("From status: " + oCurrentTask.getTask_Status());
        }

        if (oOriginalTask.isBeingPacked() && !paperBased) {
            handleForwardTasksWhenPackWhilePick(oCurrentTask, oOriginalTask, root);
        } else {
            if (cat.isDebugEnabled()) {
                cat.debug("oCurrentTask.getTag_Number():" + oCurrentTask.getTag_Number());
                cat.debug("oOriginalTask.getTag_Number():" + oOriginalTask.getTag_Number());

                cat.debug("oCurrentTask.getShip_By_Date(): " + oCurrentTask.getShip_By_Date());
                cat.debug("oOriginalTask.getShip_By_Date(): " + oOriginalTask.getShip_By_Date());

                cat.debug("oCurrentTask.getSerial_No(): " + oCurrentTask.getSerial_No());
                cat.debug("oOriginalTask.getSerial_No(): " + oOriginalTask.getSerial_No());
            }

            // The consolidated task id is kept only when tag number, serial number and ship-by
            // date all match the original. Any difference, such as a different tag number on the
            // current task, blanks it with a single space.
            if (!YFCObject.isVoid(oCurrentTask.getConsolidated_Task_Id())) {
                boolean bDoNotBlankOutConsolTaskId = YFCObject.equals(oCurrentTask.getTag_Number(), oOriginalTask
                        .getTag_Number());
                bDoNotBlankOutConsolTaskId = bDoNotBlankOutConsolTaskId
                        && YFCObject.equals(oCurrentTask.getSerial_No(), oOriginalTask.getSerial_No());
                bDoNotBlankOutConsolTaskId = bDoNotBlankOutConsolTaskId
                        && YFCObject.equals(oCurrentTask.getShip_By_Date(), oOriginalTask.getShip_By_Date());
                if (!bDoNotBlankOutConsolTaskId) {
                    oCurrentTask.setConsolidated_Task_Id(" ");
                }
            }
            oCurrentTask.registerTaskInProgress();

            if (cat.isDebugEnabled()) {
                cat.debug("To status: " + oCurrentTask.getTask_Status());
            }
        }
    }

    /**
     * Chooses between the superclass update and the outbound handling. Tasks not picking into an
     * outbound container that need contents and were not converted use the superclass. Contentless
     * tasks not picking into an outbound container go through doContentlessUpdates. All others
     * release the original allocation for the picked quantity, move the target LPN, zero the
     * quantity of item-less tasks, and add to the container unless conversion already did.
     */
    @Override
    protected void updateInventory(YFS_Task oCurrentTask, YFS_Task oOriginalTask, YFCElement root) {
        boolean bIsContainerContentsRequired = WMSTaskUtil.isContentsRequired(oCurrentTask)
                || (!YFCObject.isVoid(oCurrentTask.getTarget_LPN_No()) && !oCurrentTask
                        .isTaskPickIntoOutboundContainer())
                || (!YFCObject.isVoid(oCurrentTask.getSource_LPN_No()) && YFCObject.isVoid(oCurrentTask
                        .getItem_Id()));

        if (!oCurrentTask.isTaskPickIntoOutboundContainer() && bIsContainerContentsRequired && !isContainerConverted()) {
            if (cat.isDebugEnabled()) {
                cat.debug("Calling  super.updateInventory for outboundPick");
            }

            super.updateInventory(oCurrentTask, oOriginalTask, root);
            return;
        }
        if (cat.isDebugEnabled()) {
            cat.debug("Inside update inventory for outboundPick");
        }
        if (!WMSTaskUtil.isEquipmentUsed(oCurrentTask)) {
            cat.debug("Equipment not passed.");
        }
        if (!WMSTaskUtil.isTargetLPNUsed(oCurrentTask)) {
            cat.debug("Target LPN not passed");
        }

        // The equipment location is copied from the input onto the task when it is missing, so
        // later steps that read it from the task find it.
        if (YFCObject.isVoid(oCurrentTask.getEquipment_Location_Id()) && isEquipmentUsed(root)) {
            oCurrentTask.setEquipment_Location_Id(getEquipmentLocation(getContext(), root, null));

        }

        if (cat.isDebugEnabled()) {
            cat.debug("Inside updateInventory _isContainerContentsRequired: " + bIsContainerContentsRequired);
            cat.debug("Inside updateInventory _isTaskPickIntoOC: " + oCurrentTask.isTaskPickIntoOutboundContainer());
        }

        if (!bIsContainerContentsRequired) {
            if (!oCurrentTask.isTaskPickIntoOutboundContainer()) {
                doContentlessUpdates(oCurrentTask, oOriginalTask, root);
                return;
            }
        }

        // reversing the allocation so next call will apply the changes
        if (cat.isDebugEnabled()) {
            cat.debug("Deallocate original task");
        }
        deallocateLocationInventory(oOriginalTask, oCurrentTask.getQuantity());

        if (isEquipmentUsed(root)) {
            if (WMSTaskUtil.isTargetLPNUsed(oCurrentTask)) {
                moveLPNToLocation(oCurrentTask, getLPNFromLpnNo(oCurrentTask.getTarget_LPN_No()),
                        getEquipmentLocation(getContext(), root, null));
            }
        } else {

            if (WMSTaskUtil.isTargetLPNUsed(oCurrentTask)) {
                YFS_Location oSrcLoc = (YFS_Location) YFS_LocationCustomDBHome.instance.getLocationFromLocationId(
                        getContext(), oCurrentTask.getSource_Location_Id(), oCurrentTask.getNode_Key());
                YFS_LPN_Hdr targetLPN = getLPNFromLpnNo(oCurrentTask.getTarget_LPN_No());
                // The target LPN is moved to the source location only when that location tracks
                // its LPN type. oSrcLoc and targetLPN are dereferenced, so both must exist.
                if (oSrcLoc.doesLocationTracksLPN(targetLPN.getLPN_Type())) {
                    moveLPNToLocation(oCurrentTask, targetLPN, oCurrentTask.getSource_Location_Id());

                }
            }
        }

        if (YFCObject.isVoid(oCurrentTask.getItem_Id())) {
            // From here on, item-less picks carry quantity 0.
            oCurrentTask.setQuantity(0);

        }

        // Container conversion already adds to the container
        if (!isContainerConverted()) {
            doContainerization(root, oCurrentTask, oOriginalTask);
        }
    }

    /**
     * Contentless picks need a shipment or carrier sort location.
     */
    private void doContentlessUpdates(YFS_Task oCurrentTask, YFS_Task oOriginalTask, YFCElement root) {
        if (cat.isDebugEnabled()) {
            cat.debug("Inside doContentlessUpdates");
        }
        // Both sort locations default to a single space when the shipment line has no shipment.
        // WMS00218 is thrown when neither sort location is set. The shipment line itself is
        // dereferenced, so the task must have one.
        String sShipmentSortLocation = " ";
        String sCarrierSortLocation = " ";
        YFS_Shipment oShipment = oCurrentTask.getShipment_Line().getShipment();
        if (!YFCObject.isVoid(oShipment)) {
            sShipmentSortLocation = oShipment.getShipment_Sort_Location_Id();
            sCarrierSortLocation = oShipment.getCarrier_Sort_Location_Id();
        }
        if (YFCObject.isVoid(sShipmentSortLocation) && YFCObject.isVoid(sCarrierSortLocation)) {
            YFCException ex = new YFCException("WMS00218");
            ex.setAttribute("TaskId", oCurrentTask.getTask_Id());
            ex.setAttribute("ShipmentNo", oCurrentTask.getShipment_No());
            throw ex;
        }

        super.updateInventory(oCurrentTask, oOriginalTask, root);
    }

    /**
     * Delegates to the superclass for voice tasks, and for consolidated picks that use equipment
     * and have both a source and a target LPN. A pick counts as consolidated when the task is
     * flagged so or when its target LPN's container task has open successors. Otherwise it
     * allocates the forward task, or, when allocation is skipped, blanks the current task's source
     * LPN for item picks done with equipment or a target LPN.
     */
    @Override
    protected void handleForwardTasks(YFS_Task oCurrentTask, YFS_Task oTaskFromCarrierToTar,
            YFS_LPN_Hdr oTargetLPN) {
        boolean callParentMethod = YFCObject.equals("Y", oCurrentTask.getIs_Consolidated_Task());
        callParentMethod = callParentMethod || checkWhetherCurrentTargetLPNisUsedForConsolidatedPicking(oTargetLPN);

        callParentMethod = callParentMethod && !YFCObject.isVoid(oTargetLPN) && WMSTaskUtil.isEquipmentUsed(oCurrentTask)
                && !YFCObject.isVoid(oCurrentTask.getSource_LPN_No())
                && !YFCObject.isVoid(oCurrentTask.getTarget_LPN_No());
        callParentMethod = callParentMethod || oCurrentTask.isExecutedUsingVoice();

        if (callParentMethod) {
            cat.debug("am I a consolidated task: " + oCurrentTask.getIs_Consolidated_Task());
            super.handleForwardTasks(oCurrentTask, oTaskFromCarrierToTar, oTargetLPN);
            return;
        }

        boolean bDoNotAllocate = YFCObject.equals("Y", (String) oTaskFromCarrierToTar
                .getAttribute("PaperBasedExecution"));
        bDoNotAllocate = bDoNotAllocate
                || YFCObject
                        .equals("Y", (String) oCurrentTask.getAttribute("PaperBasedExecution"));
        bDoNotAllocate = bDoNotAllocate && (!YFCObject.isVoid(oTaskFromCarrierToTar.getSource_LPN_No()));

        // Forward allocation runs without equipment when allocation is not suppressed, or with
        // equipment when the task has a target location. For example, equipment with no target
        // location always falls to the else branch.
        boolean bDoForwardAllocation = !WMSTaskUtil.isEquipmentUsed(oCurrentTask) && !bDoNotAllocate;
        bDoForwardAllocation = bDoForwardAllocation
                || WMSTaskUtil.isEquipmentUsed(oCurrentTask)
                && !YFCObject.isVoid(oCurrentTask.getTarget_Location_Id());
        if (bDoForwardAllocation) {
            doForwardAllocation(oTaskFromCarrierToTar, oCurrentTask);

        } else {
            // Voice relay, cluster cases - blank out the source for 2nd task
            if (!YFCObject.isVoid(oCurrentTask.getSource_LPN_No())
                    && !YFCObject.isVoid(oCurrentTask.getItem_Id())
                    && (!YFCObject.isVoid(oCurrentTask.getEquipment_Id()) || !YFCObject.isVoid(oCurrentTask
                            .getTarget_LPN_No()))) {
                oCurrentTask.setSource_LPN_No(" ");
                oCurrentTask.setSource_LPN_Type(" ");
            }
        }

    }

    /**
     * Returns true when the target LPN has a container task with at least one open successor. A
     * null LPN or a missing container task gives false.
     */
    private boolean checkWhetherCurrentTargetLPNisUsedForConsolidatedPicking(YFS_LPN_Hdr targetLPN) {
        boolean bUsedForConsolidatedPick = false;
        if (!YFCObject.isVoid(targetLPN)) {
            YFS_Task oContainerTask = WMSTaskExecutionHelper.getContainerTask(getContext(), targetLPN);
            if (!YFCObject.isVoid(oContainerTask)) {
                bUsedForConsolidatedPick = (YFS_TaskCustomDBHome.getInstance().getOpenSuccessorTasks(
                        oContainerTask).size() > 0);
            }
        }
        cat.debug("bUsedForConsolidatedPick" + bUsedForConsolidatedPick);
        return bUsedForConsolidatedPick;
    }

    /**
     * Normally it just calls allocation on next task. If the current task has
     * equip, the allocation is on the equip for the next task. For equip based
     * tasks, that perform voice relay. the 2nd task has same equip and source
     * lpn. so the allocation will be across the lpn.
     */
    @Override
    protected void doForwardAllocation(YFS_Task oTaskFromCarrierToTar, YFS_Task oCurrentTask) {
        // The superclass receives the arguments in swapped order, with the current task first.
        // With equipment, no target location and one of the two LPNs missing, nothing is
        // allocated.
        if (WMSTaskUtil.isEquipmentUsed(oCurrentTask) && !YFCObject.isVoid(oCurrentTask.getSource_LPN_No())
                && !YFCObject.isVoid(oCurrentTask.getTarget_LPN_No())) {
            super.doForwardAllocation(oCurrentTask, oTaskFromCarrierToTar);
        } else if (!WMSTaskUtil.isEquipmentUsed(oCurrentTask)
                || !YFCObject.isVoid(oCurrentTask.getTarget_Location_Id())) {
            if (cat.isDebugEnabled()) {
                cat.debug("Allocate from source for OutboundPick task");
            }
            allocateLocationInventory(oTaskFromCarrierToTar);

        }
    }

    /**
     * Builds one addToContainer request for the picked inventory. It carries the shipment and
     * line, an optional container number, the target LPN from root, the source LPN, a pack
     * location, the load number and audit data. Inventory details are attached for item picks. For
     * item-level originals picked by source LPN, they are attached only when the tag or serial
     * capture checks below allow it.
     */
    private void doContainerization(YFCElement root, YFS_Task oTask, YFS_Task oOriginalTask) {
        if (cat.isDebugEnabled() && root != null) {
            cat.debug("doContainerization called with ROOT" + root.toString());
        }

        // Call AddToContainer Manually
        YFCDocument inDoc = YFCDocument.createDocument("Container");
        YFCElement cntrElem = inDoc.getDocumentElement();
        cntrElem.setAttribute("ShipmentKey", oTask.getShipment_Key());
        cntrElem.setAttribute("ShipmentLineKey", oTask.getShipment_Line_Key());
        if (!YFCObject.isVoid(oTask.getContainer_No())) {
            cntrElem.setAttribute("ContainerNo", oTask.getContainer_No());
        }
        cntrElem.setAttribute("EnterpriseCode", oTask.getEnterprise_Key());
        cntrElem.setAttribute("LPNNo", root.getAttribute("TargetLPNNo"));
        cntrElem.setAttribute("LPNType", root.getAttribute("TargetLPNType"));

        YFCElement sourceElem = cntrElem.createChild("Source");

        if (!YFCObject.isVoid(oTask.getSource_LPN_No())) {
            sourceElem.setAttribute("LPNNo", oTask.getSource_LPN_No());
            sourceElem.setAttribute("LPNType", oTask.getSource_LPN_Type());
        }
        WMSLPNTypeHelper.getInstance().massageOutputElement(getContext(), cntrElem);
        YFCElement packLocElem = cntrElem.createChild("PackLocation");
        packLocElem.setAttribute("Node", oTask.getNode_Key());

        // Input equipment takes precedence over the task's equipment, and the input
        // SourceLocationId likewise takes precedence over the task's source location.
        if (!YFCObject.isVoid(root.getAttribute("EquipmentId"))) {
            packLocElem.setAttribute("Station", ((root.getAttribute("EquipmentId"))));
            packLocElem.setAttribute("PackLocation", (root.getAttribute("EquipmentLocationId")));
        } else if (!YFCObject.isVoid(oTask.getEquipment_Id())) {
            packLocElem.setAttribute("Station", oTask.getEquipment_Id());
            packLocElem.setAttribute("PackLocation", oTask.getEquipment_Location_Id());
        }

        if (!YFCObject.isVoid(root.getAttribute("SourceLocationId"))) {
            packLocElem.setAttribute("LocationId", (root.getAttribute("SourceLocationId")));
        } else if (!YFCObject.isVoid(oTask.getSource_Location_Id())) {
            packLocElem.setAttribute("LocationId", oTask.getSource_Location_Id());
        }

        // Init Load Element with Task Information.
        YFCElement loadElem = cntrElem.createChild("Load");
        loadElem.setAttribute("LoadNo", (oTask.getLoad_No()));
        YFCElement invElem = root.getChildElement("Inventory");

        cat.debug("invelement not void: " + !YFCObject.isVoid(invElem) + "&& otask.getitem_id() not void"
                + !YFCObject.isVoid(oTask.getItem_Id()));
        if (!YFCObject.isVoid(invElem) && !YFCObject.isVoid(oTask.getItem_Id())) {
            sourceElem.importNode(processInvElem(invElem, oTask));
        } else {

            // Reached for current tasks with no item (or no Inventory child). Details are
            // considered only when the original task is item-level and the input names a
            // SourceLPNNo.
            if (oOriginalTask.isItemLevel() && invElem != null && !YFCObject.isVoid(invElem.getAttribute("SourceLPNNo"))) {

                YFS_Ship_Node oShipNode = YCPFactory.getCache(getContext()).getShipNode(getContext(),
                        oOriginalTask.getNode_Key());
                YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(getContext(), oOriginalTask.getNode_Key(),
                        oOriginalTask.getEnterprise_Key(), oOriginalTask.getItem_Id(),
                        oOriginalTask.getUnit_Of_Measure(), "", "");

                // Evaluates to (the node does not require tag capture for operation 7, or the item
                // does not require it with a blank buyer) and the item requires it for the task's
                // buyer. For example, a node that requires capture and an item that requires it
                // both with and without a buyer gives false, and the serial check follows.
                boolean passInvDtlsToPackForTag = false;
                passInvDtlsToPackForTag = !oShipNode.isTagCaptureRequired(7);
                passInvDtlsToPackForTag = passInvDtlsToPackForTag
                        || !(item.isTagCaptureRequired(getOperationForTagCapture(oTask), oTask.getNode_Key(), ""));
                passInvDtlsToPackForTag = passInvDtlsToPackForTag
                        && (item.isTagCaptureRequired(getOperationForTagCapture(oTask), oTask.getNode_Key(), oTask
                                .getBuyer()));
                if (passInvDtlsToPackForTag) {
                    sourceElem.importNode(processInvElem(invElem, oTask));
                } else {
                    // The serial check has the same shape, using the node's INVENTORY setting and
                    // the original task's serial capture operation.
                    boolean passInvDtlsToPackForSerial = false;
                    passInvDtlsToPackForSerial = !oShipNode
                            .isSerialCaptureRequired("INVENTORY");
                    passInvDtlsToPackForSerial = passInvDtlsToPackForSerial
                            || !(item.isSerialCaptureRequired(getOperationForSerialCapture(oOriginalTask), oOriginalTask
                                    .getNode_Key(), ""));
                    passInvDtlsToPackForSerial = passInvDtlsToPackForSerial
                            && (item.isSerialCaptureRequired(getOperationForSerialCapture(oOriginalTask),
                                    oOriginalTask.getNode_Key(), oTask.getBuyer()));

                    if (passInvDtlsToPackForSerial) {
                        sourceElem.importNode(processInvElem(invElem, oTask));
                    }
                    // else , inv. dtls will not be passed.

                }

            }

        }
        YFCElement auditElem = cntrElem.createChild("Audit");
        auditElem.setAttribute("TaskType", oTask.getTask_Type());
        auditElem.setAttribute("CurrentTaskId", oTask.getTask_Id());
        if (cat.isDebugEnabled() && cntrElem != null) {
            cat.debug("Calling ADDTOCONTAINERwith " + cntrElem.toString());
        }

        getYDMFactoryInstance(oTask, true).getPackingManager().addToContainer(getContext(), inDoc, false, false,
                false);

    }

    /**
     * Copies the input Inventory element into a new Inventory element for packing. Item, product
     * class and unit of measure move into an InventoryItem child, InventoryStatus falls back to
     * the task's value, and DeriveCOO is forced to N. TagAttributes become TagDetail, and
     * SerialNumberDetails become a SerialList of SerialDetail children.
     */
    private YFCElement processInvElem(YFCElement invElem, YFS_Task oTask) {
        YFCDocument returnDoc = YFCDocument.createDocument("Inventory");
        YFCElement returnElem = returnDoc.getDocumentElement();
        YFCElement invItemElem = null;
        YFCElement tagDetailElem = null;
        YFCElement serialListElem = null;

        if (cat.isDebugEnabled()) {
            cat.debug("processInvElement called with Inv Element " + invElem.toString());
        }

        // Input values win when present. For example, a blank ItemId in the input uses the task's
        // item, while an input ProductClass overrides the task's.
        String inpItem = !YFCObject.isVoid(invElem.getAttribute("ItemId")) ? invElem
                .getAttribute("ItemId") : oTask.getItem_Id();
        String inpProdClass = !YFCObject.isVoid(invElem.getAttribute("ProductClass")) ? invElem
                .getAttribute("ProductClass") : oTask.getProduct_Class();
        String inpUom = !YFCObject.isVoid(invElem.getAttribute("UnitOfMeasure")) ? invElem
                .getAttribute("UnitOfMeasure") : oTask.getUnit_Of_Measure();
        String invStatus = !YFCObject.isVoid(invElem
                .getAttribute("InventoryStatus")) ? invElem
                .getAttribute("InventoryStatus") : oTask.getInventory_Status();

        returnElem.setAttributes(invElem.getAttributes());
        returnElem.setAttribute("DeriveCOO", "N");
        returnElem.removeAttribute("InventoryStatus");
        returnElem.setAttribute("InventoryStatus", invStatus);
        returnElem.removeAttribute("ItemId");
        returnElem.removeAttribute("ProductClass");
        returnElem.removeAttribute("UnitOfMeasure");

        if (!YFCObject.isVoid(inpItem)) {
            if (cat.isDebugEnabled()) {
                cat.debug("Adding InventoryItem Element ");
            }
            invItemElem = returnElem.createChild("InventoryItem");
            // The child attribute is ItemID with a capital D, unlike the input's ItemId.
            invItemElem.setAttribute("ItemID", inpItem);
            invItemElem.setAttribute("ProductClass", inpProdClass);
            invItemElem.setAttribute("UnitOfMeasure", inpUom);
            invItemElem.setAttribute("EnterpriseKey", oTask.getEnterprise_Key());
        }

        if (!YFCObject.isVoid(invElem.getChildElement("TagAttributes"))) {
            if (cat.isDebugEnabled()) {
                cat.debug("Adding TagDetail Element ");
            }
            tagDetailElem = returnElem.createChild("TagDetail");
            YFCElement inpTagElem = invElem.getChildElement("TagAttributes");
            tagDetailElem.setAttributes(inpTagElem.getAttributes());
            WMSItemUtils.setExtnTagAttributes(inpTagElem, tagDetailElem);
        }

        YFCElement inpSerialListElem = invElem.getChildElement("SerialNumberDetails");
        YFCElement inpSerialNumDtlElem = null;
        YFCElement serialDetailElem = null;
        if (!YFCObject.isVoid(inpSerialListElem)) {
            if (cat.isDebugEnabled()) {
                cat.debug("Adding SerialList Element ");
            }
            serialListElem = returnElem.createChild("SerialList");
            serialListElem.setAttributes(inpSerialListElem.getAttributes());

            boolean serialDetailElemAdded = false;
            for (Iterator itr = inpSerialListElem.getChildren(); itr.hasNext();) {
                inpSerialNumDtlElem = (YFCElement) itr.next();
                if (YFCLogUtil.isVerboseEnabled()) {
                    cat.debug("Adding SerialNumber " + inpSerialNumDtlElem.toString());
                }
                serialDetailElem = serialListElem.createChild("SerialDetail");
                serialDetailElem.setAttributes(inpSerialNumDtlElem.getAttributes());
                serialDetailElemAdded = true;
            }
            // An empty SerialNumberDetails element produces no SerialList, because a list with no
            // details is removed again.
            if (!serialDetailElemAdded) {
                returnElem.removeChild(serialListElem);
            }
        }

        if (cat.isDebugEnabled()) {
            cat.debug("processInvElement returned " + returnElem.toString());
        }
        return returnElem;
    }

    // Reduces the activity demands of the task's shipment line by the task
    // quantity
    private void updateActivityDemands(YFS_Task oTask) {
        cat.beginTimer("<<<updateActivityDemands>>>");

        // Walks the demands in list order and skips satisfied ones. A demand larger than the
        // remaining quantity is reduced and the walk stops; a demand up to the remaining quantity
        // is deleted and subtracted. For example, task 10 with demands 4 and 8 deletes the 4,
        // leaving 6, and reduces the 8 to 2. A quantity of 0 changes nothing.
        double dTaskQty = oTask.getQuantity();
        List oDemandList = YFS_Activity_DemandCustomDBHome.getInstance().getDemandListForShipmentLine(
                getContext(), oTask.getShipment_Line_Key(), oTask.getNode_Key());

        if (cat.isDebugEnabled()) {
            cat.debug("inside updateActivityDemands oDemandList.size : " + oDemandList.size());
        }

        for (Iterator i = oDemandList.iterator(); i.hasNext();) {
            YFS_Activity_Demand oDemand = (YFS_Activity_Demand) i.next();
            YFCElement eDemand = null;

            if (dTaskQty > 0) {
                if (!YFCObject.equals("Y", oDemand.getDemand_Satisfied())) {

                    if (oDemand.getDemand_Qty() > dTaskQty) {
                        oDemand.setDemand_Qty(oDemand.getDemand_Qty() - dTaskQty);
                        eDemand = createInputForActivityDemand(oDemand);
                        oDemand.modifyDemandAndRaiseEvent(eDemand);
                        break;
                    } else {
                        dTaskQty = dTaskQty - oDemand.getDemand_Qty();
                        oDemand.deleteActivityDemand();
                    }
                }
            }

        }

        cat.endTimer("<<<updateActivityDemands>>>");
    }

    /**
     * Only the key and the already reduced DemandQty are sent to modifyDemandAndRaiseEvent.
     */
    private YFCElement createInputForActivityDemand(YFS_Activity_Demand oDemand) {
        YFCDocument outDoc = YFCDocument.createDocument(YFS_Activity_DemandDBHome
                .getInstance().getXMLName());
        YFCElement rootElem = outDoc.getDocumentElement();

        rootElem.setAttribute("ActivityDemandKey",
                oDemand.getActivity_Demand_Key());
        rootElem.setAttribute("DemandQty", oDemand
                .getDemand_Qty());
        return rootElem;
    }

    /**
     * Returns 2 when the task has a shipment and is either packed while picking or needs no
     * contents, and 7 otherwise. doContainerization passes the result to the item's tag capture
     * check.
     */
    @Override
    protected int getOperationForTagCapture(YFS_Task oTask) {
        int iOperation = 7;
        if (!(YFCObject.isVoid(oTask.getShipment()))) {
            if (oTask.isBeingPacked() || !(WMSTaskUtil.isContentsRequired(oTask))) {
                iOperation = 2;

            }

        }
        return iOperation;
    }

    /**
     * Makes the same choice as getOperationForTagCapture, returning SHIPPING or INVENTORY.
     */
    @Override
    protected String getOperationForSerialCapture(YFS_Task oTask) {
        String operation = "INVENTORY";
        if (!(YFCObject.isVoid(oTask.getShipment()))) {
            if (oTask.isBeingPacked() || !WMSTaskUtil.isContentsRequired(oTask)) {
                operation = "SHIPPING";
            }

        }
        return operation;
    }

    /**
     * Returns null until init has stored a context.
     */
    private YFSContext getContext() {
        return _oEnv;
    }

    private void setContext(YFSContext env) {
        _oEnv = env;
    }

    private boolean isContainerConverted() {
        return bIsContainerConverted;
    }

    private void setContainerConverted(boolean val) {
        bIsContainerConverted = val;
    }

    @Override
    protected void handleEventsForConsolidatedTasks(YFS_Task consolidatedTask, YFS_Task oChildTask) {
        // Raise the shipment event for the child task when the consolidated
        // task has no shipment of its own
        if (YFCObject.isVoid(consolidatedTask.getShipment_Key())) {
            new WMSShipmentManagerImpl().checkAndRaiseEventForShipment(_oEnv, oChildTask, getTaskMgrImpl());
        }
    }

    /**
     * Acts only when the original task has changed and had no previous TargetLocationId.
     * checkForEquipAndAllocate is called with false while the new task still has its target, the
     * target is then cleared, and the call is repeated with true, so the two calls see the task
     * before and after the target is removed.
     */
    @Override
    protected void handleLocationOverrides(YFS_Task oOriginalTask, YFS_Task oNewTask) {
        String sOldTargetLocation = (String) oOriginalTask.getOldValue("TargetLocationId");
        cat.debug("Has original task changed: " + oOriginalTask.hasChanged());
        if (oOriginalTask.hasChanged() && YFCObject.isVoid(sOldTargetLocation)) {
            cat.debug("sOldTargetLocation is void.");
            checkForEquipAndAllocate(oNewTask, false);
            WMSTaskUtil.setTarget_Location(null, oNewTask);
            checkForEquipAndAllocate(oNewTask, true);
        }
    }

    /**
     * For paper-based execution where the original has no target but the current task does, a copy
     * of the original carrying the current task's target is released instead of the original. The
     * quantity released is always the current task's quantity.
     */
    @Override
    protected void deallocateLocationInventory(YFS_Task oOriginalTask, YFS_Task oCurrentTask) {
        boolean bPaperBased = YFCObject.equals("Y", (String) oOriginalTask
                .getAttribute("PaperBasedExecution"))
                || YFCObject.equals("Y", (String) oCurrentTask
                        .getAttribute("PaperBasedExecution"));
        YFS_Task task = oOriginalTask;
        if (bPaperBased && YFCObject.isVoid(task.getTarget_Location_Id())
                && !YFCObject.isVoid(oCurrentTask.getTarget_Location_Id())) {
            task = getCopy(oOriginalTask);
            WMSTaskUtil.setTarget_Location(getLocation(oCurrentTask.getTarget_Location_Id(), task.getNode_Key()),
                    task);
        }

        deallocateLocationInventory(task, oCurrentTask.getQuantity());
    }

    // Raises the shipment event after the task change
    @Override
    public YFS_Task changeTaskProxy(YFSContext oEnv, YFS_Task oTask, YFCDocument inDoc) {

        // The shipment event is raised for the task the superclass returns, which is also what
        // this method returns.
        YFS_Task retVal = (YFS_Task) super.changeTaskProxy(oEnv, oTask, inDoc);
        new WMSShipmentManagerImpl().checkAndRaiseEventForShipment(oEnv, retVal, getTaskMgrImpl());

        return retVal;
    }

    // allow partial deposit operation for OBP.
    @Override
    protected boolean validatePartailDepositException(YFS_Execution_Exception oExecExcep, String sOperation) {
        // Returns false only for REGISTER_COMPLETE when the execution exception allows partial
        // deposit; every other operation or setting returns true.
        if (YFCObject.equals("REGISTER_COMPLETE", sOperation)
                && YFCObject.equals("Y", oExecExcep.getAllow_Partial_Deposit())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies the tag number, serial number and ship-by date onto the snapshot only when the
     * progressed task has them. A ship-by date equal to YFCDate.HIGH_DATE counts as unset and is
     * not copied.
     */
    private void populateInventoryAttributes(YFS_Task originalTaskB4Progress, YFS_Task oOriginalTask) {
        if (!YFCObject.isVoid(oOriginalTask.getTag_Number())) {
            originalTaskB4Progress.setTag_Number(oOriginalTask.getTag_Number());
        }
        if (!YFCObject.isVoid(oOriginalTask.getSerial_No())) {
            originalTaskB4Progress.setSerial_No(oOriginalTask.getSerial_No());
        }
        if (!YFCObject.isVoid(oOriginalTask.getShip_By_Date())
                && !YFCObject.equals(YFCDate.HIGH_DATE, oOriginalTask.getShip_By_Date())) {
            originalTaskB4Progress.setShip_By_Date(oOriginalTask.getShip_By_Date());
        }

    }

    /**
     * This just helps call API
     */
    private void callAddToContainer(YFS_Task oTask, YFS_Shipment_Container oContainer, boolean bIsCase,
            String sTargetLPNNo) {
        // With bIsCase, the case identified by the container SCM is marked as adding complete.
        // Otherwise that case is added as a source to the pallet sTargetLPNNo. The pack location
        // is the task's source location, and the shipment is identified by seller organization and
        // shipment number.
        YFCDocument inDocCloseCntr = YFCDocument.createDocument("Container");
        YFCElement eCloseCntrElem = inDocCloseCntr.getDocumentElement();
        if (bIsCase) {
            eCloseCntrElem.setAttribute("AddingComplete", "Y");
            eCloseCntrElem.setAttribute("CaseId", oContainer.getContainer_Scm());
        } else {// pallet need not be closed
            eCloseCntrElem.setAttribute("PalletId", sTargetLPNNo);
            YFCElement sourceElem = eCloseCntrElem.createChild("Source");
            sourceElem.setAttribute("CaseId", oContainer.getContainer_Scm());
        }
        YFCElement eLocn = eCloseCntrElem.createChild("PackLocation");
        eLocn.setAttribute("LocationId", oTask.getSource_Location_Id());
        eLocn.setAttribute("Node", oTask.getOrganization_Code());
        YFCElement eShipment = eCloseCntrElem.createChild("Shipment");
        eShipment.setAttribute("SellerOrganizationCode", oTask.getShipment().getSeller_Organization_Code());
        eShipment.setAttribute("ShipmentNo", oTask.getShipment_No());

        YFCElement auditElem = eCloseCntrElem.createChild("Audit");
        auditElem.setAttribute("TaskType", oTask.getTask_Type());
        auditElem.setAttribute("CurrentTaskId", oTask.getTask_Id());

        getYDMFactoryInstance(oTask, true).getPackingManager().addToContainer(getContext(), inDocCloseCntr, false,
                false);

    }

    /**
     * Fills ProductClass from the task only when the Inventory child has ItemId and UnitOfMeasure
     * but no ProductClass. Input without an Inventory child is left unchanged.
     */
    private void setProductClassOnTaskElement(YFS_Task oTask, YFCElement inpElem) {
        if (cat.isDebugEnabled()) {
            cat.debug("InputElement in setProductClassOnTaskElement: " + inpElem.getString());
        }
        YFCElement invElem = inpElem.getChildElement("Inventory");
        if (YFCObject.isVoid(invElem))
            return;

        if (YFCObject.isVoid(invElem.getAttribute("ProductClass"))
                && !YFCObject.isVoid(invElem.getAttribute("ItemId"))
                && !YFCObject.isVoid(invElem.getAttribute("UnitOfMeasure"))) {
            invElem.setAttribute("ProductClass", oTask.getProduct_Class());
        }
        if (cat.isDebugEnabled()) {
            cat.debug("InputElement after setProductClassOnTaskElement: " + inpElem.getString());
        }
    }

    /**
     * In case of pack while picking, tasks still have to be moved from source
     * to target lpns and target lpns to tragte location. This method builds can
     * create, reverse tasks based on progress and inventory updations in
     * equipment and target lpns.
     * 
     * @param oCurrentTask
     * @param oOriginalTask
     * @param root
     */
    protected void handleForwardTasksWhenPackWhilePick(YFS_Task oCurrentTask, YFS_Task oOriginalTask,
            YFCElement root) {
        if (cat.isDebugEnabled()) {
            cat.debug("Inside handleForwardTasksWhenPackWhilePick");
        }

        // The equipment location comes from the task, or else from the input through
        // getEquipmentLocation with the current task.
        String sEquipmentLocation = oCurrentTask.getEquipment_Location_Id();
        if (YFCObject.isVoid(sEquipmentLocation)) {
            sEquipmentLocation = getEquipmentLocation(_oEnv, root, oCurrentTask);
        }
        YFS_LPN_Hdr oTargetLPN = getTargetLPN(oCurrentTask);
        if (YFCObject.isVoid(sEquipmentLocation)) {
            cat.debug("Equipment not passed.");
        }
        if (YFCObject.isNull(oTargetLPN)) {
            cat.debug("Target LPN is not passed");
        }
        // alternate paramaeter - check the original task , if originally qty
        // existed
        if (oOriginalTask.getQuantity() > 0 && YFCObject.isVoid(oCurrentTask.getItem_Id())) {
            // Item-less picks whose original task had quantity are zeroed, including over-pick,
            // before any further step.
            oCurrentTask.setQuantity(0.0);
            oCurrentTask.setOver_Picked_Quantity(0.0);
        }

        YFS_Task oTaskFromSrcToCarrier = getCopy(oCurrentTask);
        YFS_Task oTaskFromCarrierToTar = getCopy(oCurrentTask);

        if (YFCObject.equals((String) oOriginalTask.getAttribute("PaperBasedExecution"), "Y")) {
            oTaskFromCarrierToTar.setAttribute("PaperBasedExecution", "Y");
        }

        // With equipment, the location is stamped on the current task and an existing target LPN
        // is moved there.
        if (!YFCObject.isVoid(sEquipmentLocation)) {
            oCurrentTask.setEquipment_Location_Id(sEquipmentLocation);

            if (!YFCObject.isNull(oTargetLPN)) {
                moveLPNToLocation(oCurrentTask, oTargetLPN, sEquipmentLocation);
            }
            YFS_Location oEquipLoc = getLocation(sEquipmentLocation, oOriginalTask.getNode_Key());

            WMSTaskUtil.setSource_Location(oTaskFromCarrierToTar, oEquipLoc);
            WMSTaskUtil.setTarget_Location(oEquipLoc, oTaskFromSrcToCarrier);
            String sSrcLPN = oTaskFromCarrierToTar.getSource_LPN_No();
            YFS_LPN_Hdr oSourceLPN = getLPN(sSrcLPN, true, false, false);

            if (!YFCObject.isVoid(oTaskFromCarrierToTar.getItem_Id())
                    && (YFCObject.isVoid(oSourceLPN) || !isLPNOnLocation(oSourceLPN, sEquipmentLocation))) {
                oTaskFromCarrierToTar.setSource_LPN_No(" ");
                oTaskFromCarrierToTar.setSource_LPN_Type(" ");
            }
        } else {
            // If equipment id is not passed, it means not cluster picking ,
            // just one picks to LPN, carries to and drops at outbound area.
            WMSTaskUtil.setTarget_Location(getLocation(oCurrentTask.getSource_Location_Id(), oOriginalTask
                    .getNode_Key()), oTaskFromSrcToCarrier);
        }

        // With a target LPN, a container task is created for it, and the current task completes
        // with its target location and consolidated task id cleared. Without one, the task is only
        // progressed.
        if (!YFCObject.isNull(oTargetLPN)) {
            oTaskFromSrcToCarrier.setTarget_LPN_No(oTargetLPN.getLPN_No());
            oTaskFromSrcToCarrier.setTarget_LPN_Type(oTargetLPN.getLPN_Type());

            oTaskFromCarrierToTar.setSource_LPN_No(oTargetLPN.getLPN_No());
            oTaskFromCarrierToTar.setSource_LPN_Type(oTargetLPN.getLPN_Type());

            // The forward task starts from the current location of the target
            // LPN
            WMSTaskUtil.setSource_Location(oTaskFromCarrierToTar, getLocation(oTargetLPN.getLPN_Location()
                    .getLocation_Id(), oOriginalTask.getNode_Key()));

            if (cat.isDebugEnabled())
                cat.debug("creating container task in out bound proxy");
            WMSTaskExecutionHelper.createContainerTask(_oEnv, oCurrentTask, oTargetLPN, null);
            if (cat.isDebugEnabled())
                cat.debug("registering task completion");
            //Set the location to null in oCurrentTask to not get any errors
            // during deallocation logic
            WMSTaskUtil.setTarget_Location(null, oCurrentTask);
            oCurrentTask.setConsolidated_Task_Id("");
            oCurrentTask.registerTaskCompletion();
        } else {
            oCurrentTask.setInternal_App("Y"); // Passing this as Y, so that
            // the system does not try to
            // validate the user , while
            // registering task progress
            oCurrentTask.registerTaskInProgress();
        }

        if (cat.isDebugEnabled()) {
            cat.debug("The status of current task in moved: " + oCurrentTask.getTask_Status());
        }
    }

	/**
	 * Decides whether an overridden target location is accepted. The superclass decides when the
	 * original target is null, when the new target is the original's in-staging location or the
	 * out-staging location of a last-picked or equipment location, when the task has no shipment,
	 * when the original target is not the shipment's sort location, or when completed tasks exist
	 * there. Otherwise the shipment's sort location moves to the new target, the other open tasks
	 * bound for the old one are locked, reallocated and saved, and true is returned.
	 */
	@Override
	protected boolean checkIfReplacable(YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
		cat.debug("Inside WMSOutboundPickingTaskProxyImpl.checkIfReplacable");
		
		String sOriginalTargetLocation = oOriginalTask.getTarget_Location_Id();
		String sCurrentTargetLocation = oCurrentTask.getTarget_Location_Id();

		if (YFCObject.isNull(sOriginalTargetLocation)) {
			cat.debug("sOriginalTargetLocation is null, calling super ");
			return super.checkIfReplacable(oCurrentTask, oOriginalTask);
		}

		cat.debug("sOriginalTargetLocation = " + sOriginalTargetLocation);
		cat.debug("sCurrentTargetLocation = " + sCurrentTargetLocation);

		// Both location objects are dereferenced, so the original and new target ids must resolve
		// at their nodes.
		YFS_Location oOrigLoc = (YFS_Location) YFS_LocationCustomDBHome.instance
				.getLocationFromLocationId(_oEnv, sOriginalTargetLocation, oOriginalTask.getNode_Key());

		YFS_Location oLoc = (YFS_Location) YFS_LocationCustomDBHome.instance
				.getLocationFromLocationId(_oEnv, sCurrentTargetLocation, oCurrentTask.getNode_Key());

		cat.debug("Instaging location of the sOriginalTargetLocation = "
				+ oOrigLoc.getIn_Staging_Location_Id());
		cat.debug("Outstaging location of the sOriginalTargetLocation = "
				+ oOrigLoc.getOut_Staging_Location_Id());

		boolean bIsStagingLocation = YFCObject.equals(
				oOrigLoc.getIn_Staging_Location_Id(), oLoc.getLocation_Id());
		if (!bIsStagingLocation) {
			List lastPickedLocations = getLastPickedLocations(oOriginalTask);
			if (!YFCObject.isVoid(oOriginalTask.getEquipment_Location_Id())) {
				// The equipment location is looked up with the organization code as its node,
				// unlike the target lookups above, which use the node key.
				lastPickedLocations.add(getLocation(oOriginalTask
						.getEquipment_Location_Id(), oOriginalTask
						.getOrganization_Code()));
			}
			Iterator oIter = lastPickedLocations.iterator();
			while (oIter.hasNext()) {
				YFS_Location oSourceLocation = (YFS_Location) oIter.next();
				// A null location yields an empty staging id, which never matches a real location
				// id.
				String srcOutStagLocn = !YFCObject.isNull(oSourceLocation)? oSourceLocation
						.getOut_Staging_Location_Id() : "";

				cat.debug("staging of last picked location: "
						+ srcOutStagLocn);

				if (YFCObject.equals(srcOutStagLocn, oLoc.getLocation_Id())) {
					bIsStagingLocation = true;
					break;
				}
			}
		}

		if (bIsStagingLocation) {
			cat.debug("The overridden target location is either an instaging or an out staging location");
			cat.debug("Calling super");
			return super.checkIfReplacable(oCurrentTask, oOriginalTask);
		}

		// If no shipment then then maybe an inventory issue return
		if (YFCObject.isVoid(oOriginalTask.getShipment_Key())) {
			return super.checkIfReplacable(oCurrentTask, oOriginalTask);
		}

		YFS_Shipment oShipment = YDMFactory.getCache(getContext()).getShipment(
				getContext(), oOriginalTask.getShipment_Key(), true, true);

		oOriginalTask.setShipment(oShipment);
		oCurrentTask.setShipment(oShipment);

		if (YFCObject.equals(sOriginalTargetLocation, oShipment
				.getShipment_Sort_Location_Id())) {
			cat.debug("Target location is a shipment sort location");
			cat
					.debug("Checking if there are any completed task at the original target location");

			// The count is of tasks in status 2000 for this shipment at the original target, or 0
			// when the task type is not an OUTBOUND_PICKING type of the organization.
			int count = getPLTQBForCountOfTasksInCompletedStatus(oOriginalTask);
			cat.debug("******** The number of completed tasks = " + count);
			if (count > 0) {
				cat.debug("There are completed tasks in this shipment. Calling super");
				return super.checkIfReplacable(oCurrentTask, oOriginalTask);
			} else {

				// No completed task, so the new target location is cascaded
				// to the other open tasks

				cat.debug("Updating the shipment sort location of the shipment");
				// Lock intents are registered for every listed task except the original, and then
				// the whole list is locked, so no task or shipment is changed before all locks are
				// held.
				WMSExecutionLockManger oLockManager = WMSExecutionLockManger
						.getInstance(_oEnv);
				PLTQueryBuilder sWhere = getPLTQBForTasks(oCurrentTask,
						sOriginalTargetLocation);

				List taskList = YFS_TaskDBHome.getInstance()
						.listWithWhere(_oEnv, sWhere, Integer.MAX_VALUE);

				cat.debug("Number of tasks in the list = " + taskList.size());

				for (Iterator i = taskList.iterator(); i.hasNext();) {
					YFS_Task oNextTask = (YFS_Task) i.next();
					if (YFCObject.equals(oOriginalTask, oNextTask)) {
						continue;
					}
					oLockManager.registerLockIntent(oNextTask);
				}

				// First we lock all resources, then change
				oLockManager.lockResources(taskList);

				// The shipment is updated once, before the per-task loop. Each task is released
				// against the old target before the new target is set and allocated, and is then
				// saved.
				oShipment.setShipment_Sort_Location_Id(sCurrentTargetLocation);
				oShipment.update();
				cat
						.debug("Updating the target location of the subsequest tasks to the target location of the current task");

				for (Iterator i = taskList.iterator(); i.hasNext();) {
					YFS_Task oNextTask = (YFS_Task) i.next();
					if (YFCObject.equals(oOriginalTask, oNextTask)) {
						cat
								.debug("continuing as this is same as the current task...");
						continue;
					}
					deallocateLocationInventory(oNextTask);
					WMSTaskUtil.setTarget_Location(oLoc, oNextTask);
					allocateLocationInventory(oNextTask);
					oNextTask.update();
				}
			}

			return true;
		} else {
			cat
					.debug("Original Target location is NOT a shipment sort location. Calling super");
			return super.checkIfReplacable(oCurrentTask, oOriginalTask);
		}
	}

    /**
     * Selects tasks of the shipment in status 1300, 1400, 1050, 1100 or 1200 whose target is the
     * original location. The status list is appended as literal SQL using the mapped TaskStatus
     * column name.
     */
    PLTQueryBuilder getPLTQBForTasks(YFS_Task oCurrentTask, String sOriginalTargetLocation) {
		PLTQueryBuilder sWhere = new PLTQueryBuilder(); 
       sWhere.appendString("YFS_TASK.SHIPMENT_KEY", "=", oCurrentTask.getShipment_Key());
       sWhere.appendAND();
       sWhere.append(YFS_Task.getTableCode()).append(".");
       sWhere.append(YFS_TaskDBHome.getInstance().getColumnName("TaskStatus")).append(" IN ('");
       sWhere.append("1300").append("', '");
       sWhere.append("1400").append("', '");
       sWhere.append("1050").append("', '");
       sWhere.append("1100").append("', '");
       sWhere.append("1200").append("')");
       sWhere.appendAND();
       sWhere.appendString("YFS_TASK.TARGET_LOCATION_ID", "=", sOriginalTargetLocation);
		return sWhere;
	}

    int getPLTQBForCountOfTasksInCompletedStatus(YFS_Task oOriginalTask) {
    	PLTQueryBuilder taskTypeQB = PLTQueryBuilderHelper.createPLTQueryBuilder();
        taskTypeQB.appendString("YFS_TASK_TYPE.ORGANIZATION_CODE", "=", oOriginalTask.getOrganization_Code());
        taskTypeQB.appendAND();
        taskTypeQB.appendString("YFS_TASK_TYPE.TASK_TYPE", "=", oOriginalTask.getTask_Type());
        taskTypeQB.appendAND();
        taskTypeQB.appendString("YFS_TASK_TYPE.ACTIVITY_GROUP_ID", "=", "OUTBOUND_PICKING");

        int count = 0;
        // This first check confirms the task type belongs to the OUTBOUND_PICKING activity group
        // for the organization; without a match no task query runs.
        int noOfValidtaskTypes = YFS_Task_TypeDBHome.getInstance().countWithWhere(_oEnv, taskTypeQB);
        
        if (noOfValidtaskTypes>0) {
        	PLTQueryBuilder qb = new PLTQueryBuilder(); 
        	qb.appendString("YFS_TASK.SHIPMENT_KEY", "=",
        			oOriginalTask.getShipment_Key());
        	qb.appendAND();
        	qb.appendString("YFS_TASK.TARGET_LOCATION_ID", "=",
        			oOriginalTask.getTarget_Location_Id());
        	qb.appendAND();
        	qb.appendString("YFS_TASK.TASK_STATUS", "=", "2000");
        	
        	count = YFS_TaskDBHome.getInstance().countWithWhere(_oEnv, qb);
        }
        
        return count;
	}
    
    /**
     * Counts non-summary OUTBOUND_PICKING tasks of the same shipment, other than this one, with
     * status below 9000, and returns true when there are none. A blank shipment key or a summary
     * task returns false without a query.
     */
    private boolean areAllOtherTasksCancelledForShipment(YFS_Task oTask) {

        if (YFCObject.isVoid(oTask.getShipment_Key()) || oTask.isSummaryTask()) {
            return false;
        }

        YFCDocument  inDoc = YFCDocument.createDocument("Task");
        YFCElement inDocElem = inDoc.getDocumentElement();
        
        inDocElem.setAttribute("IsSummaryTask", "N");
        inDocElem.setAttribute("TaskStatus", "9000"); 
        //those task status which are less then cancelled..
        inDocElem.setAttribute("TaskStatusQryType", "LT");
        inDocElem.setAttribute("TaskKey",oTask.getTask_Key());
        inDocElem.setAttribute("TaskKeyQryType","NE");
      
        //get the outboud activity tasks only
        YFCElement eTaskType = inDocElem.getChildElement("TaskType",true);
        
        eTaskType.setAttribute("ActivityGroupId", "OUTBOUND_PICKING");
       
        inDocElem.createChild("TaskReferences");
        inDocElem.getChildElement("TaskReferences").setAttribute("ShipmentKey",oTask.getShipment_Key());
        PLTQueryBuilder builder = getPLTQBForTaskCount(inDocElem); 
        int openTaskCount = YFS_TaskDBHome.getInstance().countWithWhere(getContext(), builder);
               
        return openTaskCount == 0;
    }
    
    /**
     * Turns the element template into a PLTQueryBuilder through YFS_TaskDBHome and
     * YFCQueryBuilder. All conditions come from the template that
     * areAllOtherTasksCancelledForShipment builds.
     */
    PLTQueryBuilder getPLTQBForTaskCount(YFCElement inDocElem) {
    	YFCQueryBuilder.EntityNode node = YFS_TaskDBHome.getInstance().getWhereClauseNodePS(getContext(), inDocElem);
        YFCQueryBuilder qb = new YFCQueryBuilder();
		PLTQueryBuilder builder = qb.getWhereClausePS(node); 
		return builder;
	}
}
