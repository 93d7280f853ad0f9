package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.picking.WMSShipmentManagerImpl;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.wms.em.server.WMSTripManager;
import com.pelmevel.ycp.em.server.YCPTripManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Move-task logic on top of WMSTaskProxyImpl: the next staging step, whether a current task can
 * substitute for the original one, and completion of successor tasks.
 */
public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {
    private static YFCLogCategory cat = YFCLogCategory
            .instance(WMSMoveTaskProxyImpl.class);
    // Store the Task manager instance for use
    YCPTaskManagerInterface oTaskMgrImpl = null;
    YFSContext _oEnv = null;

    private String getNextStepTaskType(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask, List oSuccessorTaskList) {
        // Returned as is when no rule below applies, including when the current task's target
        // resolves to no location.
        String sTaskType = " ";
        String sNode = oOriginalTask.getNode_Key();
        String sActivityGroup = oOriginalTask.getActivity_Group_Id();
        YFS_Task_Type oTaskType = oOriginalTask.getTaskType();
        YFS_Location oCurrentDepositLocation = this.getLocation(oCurrentTask.getTarget_Location_Id(), sNode);
        YFS_Location oOriginalTargetLocation = this.getLocation(oOriginalTask.getTarget_Location_Id(), sNode);
        // For shipment picking, the original task may have no
        // target location.
        // Therefore take a look at the list of successor tasks and pick one
        if (YFCObject.isVoid(oOriginalTask.getTarget_Location_Id())) {
            for (Iterator oIter = oSuccessorTaskList.iterator(); oIter
                    .hasNext();) {
                YFS_Task oTask = (YFS_Task) oIter.next();
                if (!YFCObject.isVoid(oTask.getTarget_Location_Id())) {
                    oOriginalTargetLocation = this.getLocation(oTask.getTarget_Location_Id(), sNode);
                    break;
                }
            }
        }
        // Still can't get a target location!! Simply take the location in the
        // first successor task
        if (YFCObject.isVoid(oOriginalTargetLocation)
                && oSuccessorTaskList.size() > 0) {
            oOriginalTargetLocation = this.getLocation(((YFS_Task) oSuccessorTaskList
                    .get(0)).getTarget_Location_Id(), sNode);
        }
        // If no current location, return right away
        if (YFCObject.isNull(oCurrentDepositLocation))
            return sTaskType;
        // In staging location of the target location
        String tarInStagLocn = !YFCObject.isNull(oOriginalTargetLocation) ? oOriginalTargetLocation
                .getIn_Staging_Location_Id()
                : "";
        // For retrieval, replenishment and outbound picking:
        // If the current deposit location is the target in staging location,
        // then the next step task would be an in staging task.
        // Otherwise, if it is the out staging location of a last picked
        // location, the next step task would be an out staging task.
        if (YFCObject.equals(sActivityGroup,
                "RETRIEVAL")
                || YFCObject.equals(sActivityGroup,
                        "REPLENISHMENT")
                || YFCObject
                        .equals(sActivityGroup,
                                "OUTBOUND_PICKING")) {
            // Reaching the target's in-staging location gives the in-staging task type. Only if
            // that leaves the type void are the out-staging locations of the last picked locations
            // tried, and the first match wins.
            if (YFCObject.equals(tarInStagLocn, oCurrentDepositLocation
                    .getLocation_Id())) {
                cat.debug("Going inside equals");
                sTaskType = oTaskType.getIn_Staging_Task_Type();
            }
            if (YFCObject.isVoid(sTaskType)) {
                cat.debug("Going inside void task type............");
            	List lastPickedLocations = getLastPickedLocations(oOriginalTask);
                for (Iterator oIter = lastPickedLocations.iterator(); oIter
                        .hasNext();) {
                    YFS_Location oSourceLocation = (YFS_Location) oIter.next();
                    String srcOutStagLocn = !YFCObject.isNull(oSourceLocation) ? oSourceLocation
                            .getOut_Staging_Location_Id() : "";
                    if (YFCObject.equals(srcOutStagLocn,
                            oCurrentDepositLocation.getLocation_Id())) {
                        sTaskType = oTaskType.getOut_Staging_Task_Type();
                        break;
                    }

                }
            }
        }else if (YFCObject.equals(sActivityGroup,
                "PUTAWAY")) {
            // check if target in-stag location is same as current location;
            // if the current task is the out staging task of the root
            // predecessor's task type, the next step is its in staging task
            boolean bIsSameLocnTypeAsPred = YFCObject.equals(
                    tarInStagLocn,
                    oCurrentDepositLocation.getLocation_Id());
            // Only the out-staging task of the root predecessor's type leads on. For example, if
            // root type X has out-staging type Y, a Y task dropped at the target's in-staging
            // location is followed by X's in-staging type.
            if (bIsSameLocnTypeAsPred) {
            	YFS_Task_Type oTT = this.determineTaskTypeFromPredTask(oCurrentTask); 
                if(!YFCObject.isVoid(oTT)
                		&& YFCObject.equals(oCurrentTask.getTask_Type(), oTT.getOut_Staging_Task_Type())){
                	cat.debug("Parent task type for current putaway task is" + oTT.getTask_Type());
                	sTaskType = oTT.getIn_Staging_Task_Type();
                }
            }
        }
        return sTaskType;
    }

/**
 * Walks the predecessor chain to the first task that has no predecessor and returns that task's
 * type. A task without a predecessor yields its own type.
 */
private YFS_Task_Type determineTaskTypeFromPredTask(YFS_Task oCurrentTask) {
	YFS_Task predTask = oCurrentTask.getPredecessor_Task();
    if (!YFCObject.isVoid(predTask)){ 
    	return determineTaskTypeFromPredTask(predTask);
    }
	YFS_Task_Type oTT = oCurrentTask.getTaskType();
	return oTT;
}

    /**
     * Returns the locations from which the inventory of the original task
     * was last picked.
     * 
     * @param oOriginalTask
     * @return list of locations
     */
    protected List getLastPickedLocations(YFS_Task oOriginalTask) {
        List locationList = new ArrayList();
        String sSrcLoc = oOriginalTask.getSource_Location_Id();
        // If it is void, source is a location, so add it to the list and return
        if (YFCObject.isVoid(oOriginalTask.getSource_LPN_No())) {
            locationList.add(this.getLocation(sSrcLoc, oOriginalTask.getNode_Key()));
            return locationList;
        }
        // fetch the last performed tasks
        List lastPerformedTasks = getLastPerformedTasks(oOriginalTask);
        // no tasks found. Try source location as last resort
        if (lastPerformedTasks == null || lastPerformedTasks.size() == 0) {
            locationList.add(this.getLocation(sSrcLoc, oOriginalTask.getNode_Key()));
            return locationList;
        }
        // There is one entry per performed task, in trip order, so the same location may appear
        // more than once.
        for (Iterator oIter = lastPerformedTasks.iterator(); oIter.hasNext();) {
            YFS_Task oPerformedTask = (YFS_Task) oIter.next();
            locationList.add(this.getLocation(oPerformedTask.getSource_Location_Id(), oPerformedTask.getNode_Key()));
        }
        return locationList;
    }

    /**
     * Uses _oEnv, which must be set before this runs.
     */
    private List getLastPerformedTasks(YFS_Task oTask) {
        YFCDocument inDoc = getInputXMLForLastTrip(oTask);
        if (cat.isDebugEnabled()) {
            cat.debug("i/p XML for trip manager: "
                    + inDoc.getDocumentElement().toString());
        }
        WMSTripManager oTripMgr = new WMSTripManager(_oEnv);
        YCPTripManager.Trip oLastTrip = oTripMgr.getLastTrip(inDoc);
        // No last trip yields an empty list, which the caller treats the same as no tasks.
        List taskList = oLastTrip != null ? oLastTrip.getTasks() : new ArrayList();
        return taskList;
    }

    /**
     * The original task's source LPN is looked up as the target LPN of a trip by the same assigned
     * user, that is, the trip that last dropped that LPN.
     */
    private YFCDocument getInputXMLForLastTrip(YFS_Task oTask) {
        YFCDocument inDoc = YFCDocument.createDocument("Task");
        YFCElement root = inDoc.getDocumentElement();
        root.setAttribute("TargetLPNNo", oTask.getSource_LPN_No());
        root.setAttribute("TargetLPNType", oTask.getSource_LPN_Type());
        root.setAttribute("AssignedToUserId", oTask.getAssigned_To_User_Id());
        return inDoc;
    }

    /**
     * A null or empty list counts as complete. Only the first successor's target is compared,
     * which relies on all successors sharing one target. The deposit location must be non-null
     * when the list has entries.
     */
    private boolean completeSuccessorTasks(List oSuccessorTasks,
            YFS_Location oCurrentDepositLocation) {
        boolean retVal = true;
        if (!YFCObject.isNull(oSuccessorTasks) && oSuccessorTasks.size() > 0) {
            YFS_Task oTmpTask = (YFS_Task) oSuccessorTasks.get(0);
            retVal = YFCObject.equals(oTmpTask.getTarget_Location_Id(),
                    oCurrentDepositLocation.getLocation_Id());
        }
        return retVal;
    }

    private void doCompleteSuccessorTasks(List oSuccessorTasks,
            YFS_Task oCurrentTask, YFS_Location oCurrentDepositLocation) {
        for (Iterator oIter = oSuccessorTasks.iterator(); oIter.hasNext();) {
            YFS_Task oSuccessorTask = (YFS_Task) oIter.next();
            // change target
            WMSTaskUtil.setTarget_Location(oCurrentDepositLocation,
                    oSuccessorTask);
            // set assigned to user id
            oSuccessorTask.setAssigned_To_User_Id(oCurrentTask
                    .getAssigned_To_User_Id());
            oSuccessorTask.registerTaskCompletion();
            // The shipment event check runs once per successor, and only when the current task
            // carries no shipment key. It uses the _oEnv and oTaskMgrImpl held by this proxy.
            if (YFCObject.isVoid(oCurrentTask.getShipment_Key())) {
            	new WMSShipmentManagerImpl().checkAndRaiseEventForShipment(this._oEnv,
            			oSuccessorTask, this.oTaskMgrImpl);
            }
        }
    }

    /**
     * An empty list counts as the same. Each target is compared only with the previous one, and
     * the loop stops at the first mismatch. A void target is not compared, so the successor after
     * it passes unchecked.
     */
    private boolean succTasksHaveSameTargetLocation(List oSuccessorTasks) {
        boolean same = true;
        String sLastLocation = " ";
        for (Iterator oIter = oSuccessorTasks.iterator(); oIter.hasNext()
                && same;) {
            YFS_Task oSuccessorTask = (YFS_Task) oIter.next();
            String sCurrentLocation = oSuccessorTask.getTarget_Location_Id();
            same = same
                    && (YFCObject.isVoid(sLastLocation) || YFCObject.equals(
                            sLastLocation, sCurrentLocation));
            sLastLocation = sCurrentLocation;
        }
        return same;
    }

    private boolean canCurrentTaskLocationSubstituteOriginalTargetLocation(
            YFS_Task oCurrentTask, YFS_Task oOriginalTask) {
        String sCurrentLocation = oCurrentTask.getTarget_Location_Id();
        // Captured before the target may be rewritten below, so that it can be restored.
        YFS_Location oCurrentLoc = this.getLocation(sCurrentLocation, oCurrentTask.getNode_Key());
        String sOriginalLocation = oOriginalTask.getTarget_Location_Id();
        // current task can have target LPN instead of location
        if (!YFCObject.isVoid(oCurrentTask.getTarget_LPN_No())) {
            YFS_LPN_Hdr oTargetLPN = this.getTargetLPN(oCurrentTask);
            YFS_Location oLocn = oTargetLPN.getLPN_Location().getLocation();
            sCurrentLocation = oLocn.getLocation_Id();
            // set target for checkIfReplacable
            WMSTaskUtil.setTarget_Location(oLocn, oCurrentTask);
        }
        // if locations are same, ask no questions...
        boolean bReplacable = true;
        if (!YFCObject.equals(sCurrentLocation, sOriginalLocation)) {
            cat.debug("Calling checkIfReplacable "	+ "from canCurrentTaskLocationSubstituteOriginalTargetLocation");
            bReplacable = this.checkIfReplacable(oCurrentTask, oOriginalTask);
            WMSTaskUtil.setTarget_Location(oCurrentLoc, oCurrentTask);
        }
        return bReplacable;
    }

    /******************************************************************************
     * This method returns true if the first task can substitute the original task for execution
     * @param oCurrentTask
     * @param oOriginalTask
     * @return true if the current task can replace the original task
     */
    protected boolean checkIfReplacable(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask) {
        cat.debug("checkIfReplacable of parent");
        // original destination is void; check with successor tasks
        if (YFCObject.isVoid(oOriginalTask.getTarget_Location_Id())) {
            if (!YFCObject.isNull(oOriginalTask
                    .getSuccessorTaskList())) {
                if (oOriginalTask.getSuccessorTaskList().size() > 0) {
                	/**The original task has a list of successors tasks but no target_Location_Id. So return false**/
                	return false;
                }	
                /**The original task does not have a list of successors tasks but no target_Location_Id. So return true**/
                return true;
            }
            return true;

        }
        // Now check for locations validity
        YFS_Location oCurrentLocation = this.getLocation(oCurrentTask.getTarget_Location_Id(),
                                                    oCurrentTask.getNode_Key());
       	YFS_Location oOriginalLocation = this.getLocation(oOriginalTask.getTarget_Location_Id(), oOriginalTask.getNode_Key());
        // if there is no original location, it's
        // safe to replace
        if (YFCObject.isVoid(oOriginalLocation))
            return true;


        // Check if the locations are of same station type or both locations of the same location type.
        if(areLocationsOfSameStationType(oCurrentLocation, oOriginalLocation))
            return true;

        if (YFCObject.equals(oCurrentLocation.getLocation_Type(),     oOriginalLocation.getLocation_Type())) {
            // Put check for zone only if the location is a staging location
            if (YFCObject.equals(oOriginalLocation.getLocation_Type(),
                    "STAGING")) {
                if (!YFCObject.equals(oCurrentLocation.getZone_Id(),
                        oOriginalLocation.getZone_Id()))
                    return false;
            }
            return true;
        }
        return false;
    }

    private boolean areLocationsOfSameStationType(
                    YFS_Location oCurrentLocation,
                    YFS_Location oOriginalLocation) {
            YFS_Equipment_Type oCurrentEquipmentType = oCurrentLocation.getEquipmentTypeForLocation();
            YFS_Equipment_Type oOriginalEquipmentType= oOriginalLocation.getEquipmentTypeForLocation();

            // A location without an equipment type is never treated as a station.
            if (YFCObject.isVoid(oCurrentEquipmentType) || YFCObject.isVoid(oOriginalEquipmentType)) return false;
            if (YFCObject.equals(oCurrentEquipmentType.getIs_Station(),"Y")
                          && YFCObject.equals(oOriginalEquipmentType.getIs_Station(),"Y")
                          && YFCObject.equals(oCurrentEquipmentType.getEquipment_Type(),oOriginalEquipmentType.getEquipment_Type()))
                        return true;
            return false;
    }

    private boolean canCurrentLPNSubstituteOriginalInventory(YFS_Task oCurrentTask,YFS_Task oOriginalTask, YFCElement root) {
        String sSourceLPNPassed = oCurrentTask.getSource_LPN_No();
        String sTaskLPN = oOriginalTask.getSource_LPN_No();
        // only when a current source lpn is passed do we have to
        // check the inventory
        if (!YFCObject.isVoid(sSourceLPNPassed)) {
            // if source LPN is same, we are good
            if (YFCObject.equals(sTaskLPN, sSourceLPNPassed)
                    && YFCObject.isVoid(oOriginalTask.getItem_Id()))
                return true;
            // call the more complex checkIfSameInventory
            this.checkIfSameInventory(oCurrentTask, oOriginalTask, root);
        }
        // This method returns true on every path.
        return true;
    }

    /**
     * Compares inventory based on the criteria of a
     * move task
     */
    protected class TaskInventoryConsolidator implements WMSConsolidator {
        YFS_Task oTask;
        boolean bConsiderConsumableInventory = false;

        public TaskInventoryConsolidator(YFS_Task oTask) {
            this.oTask = oTask;
        }

        public TaskInventoryConsolidator(YFS_Task oTask, boolean b) {
            this.oTask = oTask;
            this.bConsiderConsumableInventory = b;
        }

        /**
         * Only attributes that the task itself sets are compared. An attribute that is void on the
         * task matches any pair. The result is accumulated rather than returned at the first
         * mismatch, so the later checks still run and log.
         */
        @Override
        public boolean equalsKey(WMSInventoryStruct obj1,
                WMSInventoryStruct obj2) {
            boolean equal = true;
            // first check the node
            if (!YFCObject.isVoid(this.oTask.getNode_Key())) {
                equal = equal && YFCObject.equals(obj1.sShipNode, obj2.sShipNode);
                if (cat.isDebugEnabled()) {
                    cat.debug("same node: " + obj1.sShipNode + "|" + obj2.sShipNode);
                }
            }
            // then the LPN type
            if (!YFCObject.isVoid(this.oTask.getSource_LPN_Type())) {
                equal = equal && YFCObject.equals(obj1.sLPNType, obj2.sLPNType);
                if (cat.isDebugEnabled()) {
                    cat.debug("same lpn type: " + obj1.sLPNType + "|"
                                    + obj2.sLPNType);
                }
            }
            // then the LPN
            if (!YFCObject.isVoid(this.oTask.getSource_LPN_No())) {
                equal = equal && YFCObject.equals(obj1.sLPN, obj2.sLPN);
                if (cat.isDebugEnabled()) {
                    cat.debug("same lpn : " + obj1.sLPN + "|" + obj2.sLPN);
                }
            }
            // then the item, or the global item for consumable inventory
            if (!YFCObject.isVoid(this.oTask.getItem_Id())) {
                equal = equal
                        && (this.bConsiderConsumableInventory ? YFCObject
                                .equals(obj1.sGlobalItemId, obj2.sGlobalItemId)
                                : YFCObject.equals(obj1.sItemId, obj2.sItemId));
                if (cat.isDebugEnabled()) {
                    cat.debug("same item : " + obj1.sItemId + "|"
                                    + obj2.sItemId);
                }
            }
            // then product class
            if (!YFCObject.isVoid(this.oTask.getProduct_Class())) {
                equal = equal
                        && YFCObject.equals(obj1.sProductClass,
                                obj2.sProductClass);
                if (cat.isDebugEnabled()) {
                    cat.debug("same product class : " + obj1.sProductClass
                                    + "|" + obj2.sProductClass);
                }
            }
            // then the UOM
            if (!YFCObject.isVoid(this.oTask.getUnit_Of_Measure())) {
                equal = equal && YFCObject.equals(obj1.sUOM, obj2.sUOM);
                if (cat.isDebugEnabled()) {
                    cat.debug("same uom : " + obj1.sUOM + "|" + obj2.sUOM);
                }
            }
            // then consider inventory attributes
            if (!YFCObject.isVoid(this.oTask.getTag_Number())) {
                equal = equal
                        && YFCObject.equals(obj1.sInventoryTagKey,
                                obj2.sInventoryTagKey);
                if (cat.isDebugEnabled()) {
                    cat.debug("same tag : " + obj1.sInventoryTagKey + "|"
                                    + obj2.sInventoryTagKey);
                }
            }
            // inventory status
            if (!YFCObject.isVoid(this.oTask.getInventory_Status())) {
                equal = equal
                        && YFCObject.equals(obj1.sInventoryStatus,
                                obj2.sInventoryStatus);
                if (cat.isDebugEnabled()) {
                    cat.debug("same inventory status : "
                                    + obj1.sInventoryStatus + "|"
                                    + obj2.sInventoryStatus);
                }
            }
            // inventory segment
            if (!YFCObject.isVoid(this.oTask.getSegment())) {
                equal = equal
                        && YFCObject.equals(obj1.sSegment,obj2.sSegment);
                if (cat.isDebugEnabled()) {
                    cat.debug("same segment : " + obj1.sSegment + "|"
                                    + obj2.sSegment);
                }
            }
            // segment type
            if (!YFCObject.isVoid(this.oTask.getSegment_Type())) {
                equal = equal
                        && YFCObject.equals(obj1.sSegmentType,
                                obj2.sSegmentType);
                if (cat.isDebugEnabled()) {
                    cat.debug("same segment type : " + obj1.sSegmentType
                                    + "|" + obj2.sSegmentType);
                }
            }
            // ship by date
            if (!YFCObject.isVoid(this.oTask.getShip_By_Date())
                    && !YFCCommon.equals(this.oTask.getShip_By_Date(),
                            YDate.getHighDate())
                    && !YFCCommon.equals(this.oTask.getShip_By_Date(),
                                    YDate.getLowDate())
                    && !YFCCommon.equals(this.oTask.getShip_By_Date(),
                            YDate.getNullDate())) {
                equal = equal
                        && YFCObject.equals(obj1.oShipByDate,
                                obj2.oShipByDate);
                if (cat.isDebugEnabled()) {
                    cat.debug("same ship by date : "
                                    + obj1.oShipByDate.toLocaleString() + "|"
                                    + obj2.oShipByDate.toLocaleString());
                }
            }
            // serial number: no further checks
            if (!YFCObject.isVoid(this.oTask.getSerial_No())) {
                return equal;
            }
            // Country of origin
            if (!YFCObject.isVoid(this.oTask.getCountry_Of_Origin())) {
                equal = equal
                        && YFCObject.equals(obj1.sCountryOfOrigin,
                                obj2.sCountryOfOrigin);
                if (cat.isDebugEnabled()) {
                    cat.debug("same country of origin : "
                                    + obj1.sCountryOfOrigin + "|"
                                    + obj2.sCountryOfOrigin);
                }
            }
            // Is receipt header key or receipt no is not null
            if (!YFCObject.isVoid(this.oTask.getReceipt_Header_Key())
                    || !YFCObject.isVoid(this.oTask.getReceipt_No())) {
                equal = equal
                        && (YFCObject.equals(obj1.sReceiptHeaderKey,
                                obj2.sReceiptHeaderKey) || YFCObject.equals(
                                obj1.sReceiptNo, obj2.sReceiptNo));
                if (cat.isDebugEnabled()) {
                    cat.debug("same receipt header key : "
                                    + obj1.sReceiptHeaderKey + "|"
                                    + obj2.sReceiptHeaderKey);
                }
                if (cat.isDebugEnabled()) {
                    cat.debug("same receipt no : "
                                    + obj1.sReceiptNo + "|"
                                    + obj2.sReceiptNo);
                }
            }

            // FIFO No
            if ((this.oTask.getFifo_No() != 0)) {
                equal = equal && YFCObject.equals(obj1.lFifoNo, obj2.lFifoNo);
                if (cat.isDebugEnabled()) {
                    cat.debug("same fifo : " + obj1.lFifoNo + "|"
                                    + obj2.lFifoNo);
                }
            }
            return equal;
        }
    }

    /**
     * A new consolidator is built per call, keyed on the original task.
     */
    private boolean isSameItemInventory(WMSInventoryStruct obj1,
            WMSInventoryStruct obj2, YFS_Task oOriginalTask,
            boolean bConsiderConsumableInventory) {
        return new TaskInventoryConsolidator(oOriginalTask,
                bConsiderConsumableInventory).equalsKey(obj1, obj2);
    }
}
