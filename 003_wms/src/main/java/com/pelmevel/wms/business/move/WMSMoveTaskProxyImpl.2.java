package com.pelmevel.wms.business.move;
import com.pelmevel.shared.dbi.YFS_Execution_Exception;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);
    YFSContext _oEnv = null;
    Map _oInventoryItemSerials = null;
    Map _oSerialsPassed = null;
    WMSExecutionLockManger _oLockManager = null;
    private boolean _bTaskHasException = false;
    private YFS_Execution_Exception _oExecException = null;
    private boolean _HasOverrides = false;

    /**
     * Drops HoldReasonCode when the registration matches the task. For progress, that means the
     * same source and the full quantity. For completion, it means the same target. An omitted
     * location or quantity falls back to the task's value and so counts as a match.
     */
    protected void removeExceptionIfTaskHasNoOverrrides(YFS_Task oTask,
            YFCElement element, String operation) {
        String sExceptionCode = element.getAttribute("HoldReasonCode");

        if (YFCObject.isVoid(sExceptionCode))
            return;

        boolean noOverrides = false;

        if (YFCObject.equals(operation, "REGISTER_IN_PROGRESS")) {
            // Handling for tasks registered with progress reported

            YFS_Execution_Exception oExecExcep = getExecutionException(
                    sExceptionCode, oTask.getNode_Key());

            // If the exception is not defined, or if it is a deposit
            // exception, the following logic is not applicable.
            if (oExecExcep == null
                    || YFCObject.equals(oExecExcep.getException_Type(),
                            "DEPOSIT")) {
                // A deposit exception is kept while picking, so it still applies when the task is
                // deposited.
                return;
            }

            String sourceLocation = element.getAttribute("SourceLocationId");

            if (YFCObject.isVoid(sourceLocation))
                sourceLocation = oTask.getSource_Location_Id();

            // Get the quantity that has been picked
            double pickedQty = 0;
            YFCElement invElem = element.getChildElement("Inventory");

            if (!YFCObject.isNull(invElem)) {
                if (invElem.hasAttribute("Quantity")) {
                    pickedQty = invElem.getDoubleAttribute("Quantity");
                } else {
                    pickedQty = oTask.getQuantity();
                }
            } else {
                pickedQty = oTask.getQuantity();
            }

            // Exact comparison. For example, a task of 10 picked as 10 from its own source
            // location counts as no override and the hold reason is dropped. Picking 8 keeps it.
            noOverrides = (YFCObject.equals(
                    oTask.getSource_Location_Id(),
                    sourceLocation))
                    && (pickedQty == oTask
                            .getQuantity());
        } else {
            // Handling for tasks registered with complete/deposited
            String depositLocation = element.getAttribute("TargetLocationId");
            if (YFCObject.isVoid(depositLocation))
                depositLocation = oTask.getTarget_Location_Id();

            noOverrides = YFCObject.equals(oTask.getTarget_Location_Id(),
                    depositLocation);
        }

        if (noOverrides) {
            // Remove the exceptions from the input as it is not applicable
            // anymore.
            element.removeAttribute("HoldReasonCode");
        }
    }

    /**
     * Paper-based execution turns off alternate pick and deposit suggestions. A deposit exception
     * is also cleared from the task entirely.
     */
    private void overrideExceptionBehaviourForBatchCompletion(YFS_Task oTask) {
        if ( _oExecException!=null ){
        	if ( YFCObject.equals(  (String)oTask.getAttribute("PaperBasedExecution"), "Y")){
        		_oExecException.setSuggested_Alternate_Pick_Location("N");
        		_oExecException.setSuggested_Alternate_Deposite_Location("N");
        		_oExecException.setInventory_Status_For_Unavailable_Qty(" ");
        	}
        	if ( YFCObject.equals( _oExecException.getException_Type(), "DEPOSIT")){
        		_bTaskHasException = false;
        		oTask.setHold_Reason_Code(" ");
        	}
        }
        return;
    }

    /**
     * Works on a deep copy so root keeps its target attributes for the deposit step.
     */
    private YFCElement getInputXMLForPicking(YFS_Task oTask, YFCElement root) {
        YFCElement inpElem = (YFCElement) root.cloneNode(true);

        inpElem.removeAttribute("TargetLocationId");
        inpElem.removeAttribute("TargetZoneId");
        inpElem.removeAttribute("TargetAisle");
        inpElem.removeAttribute("TargetLPNNo");
        inpElem.removeAttribute("TargetPalletId");
        inpElem.removeAttribute("TargetCaseId");
        inpElem.removeAttribute("TargetLPNType");

        return inpElem;
    }

    /**
     * Unlike picking, this changes root in place. A task with no item loses its Inventory child.
     */
    private void massageInputXMLForDepositing(YFS_Task oTask, YFCElement root) {
        root.removeAttribute("SourceLocationId");
        root.removeAttribute("SourceZoneId");
        root.removeAttribute("SourceAisle");

        if (YFCObject.isVoid(oTask.getItem_Id())) {
            YFCElement invElem = root
                    .getChildElement("Inventory", true);
            root.removeChild(invElem);
        }
    }

    /**
     * Only a non-deposit exception is cleared here, since the deposit exception is still needed
     * for the deposit step. The serial caches are replaced, not cleared.
     */
    private void resetPickExecutionAttributes(YFS_Task oTask, YFCElement root) {
        if (_oExecException != null
                && !YFCObject.equals(_oExecException.getException_Type(),
                        "DEPOSIT")) {

            // Remove the exceptions that we had handled.
            root.removeAttribute("HoldReasonCode");
            _oExecException = null;
            _bTaskHasException = false;
            setExecExcepAudit(null);
        }

        _HasOverrides = false;

        // Reset these caches.
        _oInventoryItemSerials = new HashMap();
        _oSerialsPassed = new HashMap();

        oTask.reset();
    }

    /**
     * Spreads the consolidated task's quantity over the child tasks in list order. Each child gets
     * the smaller of what remains and its own quantity plus over-picked quantity, and children
     * after the remainder runs out get zero. For example, depositing 15 over children of 10 and 8
     * gives 10, then 5, then 0 for any later child.
     */
    private void handleConsolidatedTaskDeposit(YFS_Task oCurrentTask,
            List consolTaskList, YFCElement root) {
        double depositQty = oCurrentTask.getQuantity();
        Iterator i = consolTaskList.iterator();
        while (i.hasNext()) {
            YFS_Task oTask = (YFS_Task) i.next();
            validateTaskRegisterOperations(_oEnv, oTask, null,
                    "REGISTER_COMPLETE");
            YFCElement inpElem = getInputXML(root, oTask, 0);
            YFCElement invElem = inpElem.getChildElement(
                    "Inventory", true);
            
        	double taskQty = oTask.getQuantity() + oTask.getOver_Picked_Quantity();
            if ( depositQty>0.0 ){
                
                // Only a child still getting quantity inherits the consolidated task's target
                // location, aisle and zone, and only when it has no target of its own.
                if ( YFCObject.isVoid(oTask.getTarget_Location_Id()) ){
                	oTask.setTarget_Location_Id(oCurrentTask.getTarget_Location_Id());
                	oTask.setTarget_Aisle(oCurrentTask.getTarget_Aisle());
                	oTask.setTarget_Zone_Id(oCurrentTask.getTarget_Zone_Id());
                }
                	
                invElem.setAttribute("Quantity", Math.min(depositQty, taskQty) );
            } else {
            	invElem.setAttribute("Quantity", 0L);
            }
            
            // This can go negative once the quantity is used up, which is what sends every later
            // child down the zero-quantity branch.
            depositQty -= taskQty;
            YFS_Task oOriginalTask = oTask.readXML(inpElem);
            if (cat.isDebugEnabled()) {
                cat.debug("Depositing Task: " + oTask.getTask_Id());
                cat.debug("Input xml: " + inpElem.toString());
            }
            handleOverPickedQty(oTask, oOriginalTask);
            registerTaskDeposition(oTask, oOriginalTask, inpElem);
            handleEventsForConsolidatedTasks(oCurrentTask, oTask);
        }
    }
    /**
     * Called once for each child after its deposit is registered.
     */
    protected void handleEventsForConsolidatedTasks (YFS_Task consolidatedTask,
            YFS_Task oChildTask ){
    	// Hook for subclasses; nothing to do here.
    }

    protected void registerTaskDeposition(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask, YFCElement root) {

        boolean bIsTransfer = false;
        YFS_Shipment oShipment = oCurrentTask.getShipment();

        if (!YFCObject.isVoid(oShipment))
            bIsTransfer = oShipment.isTransfer();

        boolean serialsRequired = WMSItemUtils.isSerialRequired(_oEnv,
                oCurrentTask.getNode_Key(), oCurrentTask.getEnterprise_Key(),
                oCurrentTask.getItem_Id(), oCurrentTask.getUnit_Of_Measure(),
                "", "", getOperationForSerialCapture(oCurrentTask),
                oCurrentTask.getBuyer(), bIsTransfer);

        YFCElement eSerialDetails = null;
        YFCElement eInventory = root
                .getChildElement("Inventory");

        if (!YFCObject.isNull(eInventory))
            eSerialDetails = eInventory
                    .getChildElement("SerialNumberDetails");

        YFCNodeList eSerialList = null;

        if (!YFCObject.isNull(eSerialDetails)) {
            eSerialList = eSerialDetails
                    .getElementsByTagName("SerialNumberDetail");
        }

        // When serials are required but none were sent, they are loaded from the database. If the
        // list is still empty, WMS00013 is thrown.
        if (serialsRequired
                && (YFCObject.isNull(eSerialList) || eSerialList.getLength() <= 0)) {
            loadSerialListFromDB(oCurrentTask, oOriginalTask, root);
            // The loaded serials were appended under root's Inventory, so the list is read again
            // from there.
            eInventory = root.getChildElement("Inventory");
            eSerialDetails = eInventory
                    .getChildElement("SerialNumberDetails");
            eSerialList = eSerialDetails
                    .getElementsByTagName("SerialNumberDetail");

            if (YFCObject.isNull(eSerialList)
                    || eSerialList.getLength() <= 0) {
                YFCException ex = new YFCException("WMS00013");
                throw ex;
            }
        }

        // The following is true when we are just depositing the LPN as is and
        // the LPN does not have a specific item on it.
        boolean bFullLPNPick = YFCObject.isVoid(oCurrentTask.getItem_Id())
                && !YFCObject.isVoid(oCurrentTask.getSource_LPN_No());
        // Serials are not processed for a full LPN pick.
        if (!bFullLPNPick && !YFCObject.isNull(eSerialList)
                && eSerialList.getLength() > 0) {
            int numSerials = eSerialList.getLength();

            if (cat.isDebugEnabled()) {
                cat.debug("Serial list passed is:" + eSerialList.toString());
                cat.debug("Number of serials: " + numSerials);
            }

            // A task quantity of zero skips this check. Otherwise the count must match exactly, so
            // a quantity of 3 with 2 serials throws WMS00009.
            if (oCurrentTask.getQuantity() > 0
                    && oCurrentTask.getQuantity() != numSerials) {
                YFCException ex = new YFCException("WMS00009");
                ex.setAttribute("Quantity", Double.toString(oCurrentTask
                        .getQuantity()));
                ex.setAttribute("NUM OF SERIALS", Integer.toString(numSerials));

                throw ex;
            }

            registerTaskCompletion(oCurrentTask, oOriginalTask, root, eSerialList);
        } else {
            double dOriginalQty = oOriginalTask.getQuantity() + oOriginalTask.getOver_Picked_Quantity();
            double dCurrentQty = oCurrentTask.getQuantity() + oCurrentTask.getOver_Picked_Quantity();

            if (cat.isDebugEnabled()) {
                cat.debug("Calling registerTaskCompletion from registerTaskDeposition");
            }

            // Goes straight to completion only with no exception and an unchanged total of
            // quantity plus over-picked quantity. Any shortage or exception goes through deposit
            // execution.
            if ( !_bTaskHasException && _oExecException == null
                    && dOriginalQty == dCurrentQty)
            	registerTaskCompletion(oCurrentTask, oOriginalTask, root);
            else{
            	depositTaskExecution(oCurrentTask, oOriginalTask, root );
            }
        }
    }

    /**
     * Serials are looked up by the original task's id. Every attribute of each returned child is
     * copied into a new SerialNumberDetail. A missing document or one with no children throws
     * WMS00013.
     */
    private void loadSerialListFromDB(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask, YFCElement root) {
        YFCException ex = new YFCException("WMS00013");
        YFCElement eInventory = root
                .getChildElement("Inventory", true);
        YFCElement eSerialDetails = eInventory
                .getChildElement("SerialNumberDetails", true);

        YFCDocument outDoc = getSerialsForTask(oOriginalTask.getTask_Id());

        if (YFCObject.isNull(outDoc)) {
            throw ex;
        } else {
            YFCElement outElem = outDoc.getDocumentElement();

            if (YFCObject.isNull(outElem)
                    || outElem.getChildNodes().getLength() <= 0) {
                throw ex;
            } else {
                Iterator oIter = outElem.getChildren();
                while (oIter.hasNext()) {
                    YFCElement serialElem = (YFCElement) oIter.next();
                    Map oMap = serialElem.getAttributes();
                    YFCElement serialDetail = eSerialDetails
                            .createChild("SerialNumberDetail");
                    serialDetail.setAttributes(oMap);

                }
            }
        }
    }

    private void handleTargetLocationUpdates(YFS_Task oOriginalTask) {
        cat.debug("handleTargetLocationUpdates- Begin");
        // Acts only on a deposit exception that is still flagged on the task. The flag is cleared
        // first, so the target updates and the flow run at most once.
        if (!_bTaskHasException || _oExecException == null
                || !YFCObject.equals(_oExecException.getException_Type(),
                        "DEPOSIT")) {
            cat.debug("returning from handleTargetLocationUpdates without doing anything");
            return;
        }

        _bTaskHasException = false;
        // Locations are locked before the target is read and updated.
        _oLockManager.lockLocations(oOriginalTask);
        String sTargetLocation = oOriginalTask.getTarget_Location_Id();
        if (!YFCObject.isVoid(sTargetLocation)) {
            YFS_Location oTarLocn = getLocation(sTargetLocation,
                    oOriginalTask.getNode_Key(), true);

            boolean markLocationFull = YFCObject.equals(_oExecException
                    .getMark_Target_As_Full(), "Y");
            boolean freezeLocationForPutaway = YFCObject.equals(_oExecException
                    .getFreeze_Target_For_Move_In(), "Y");

            YFS_Tran_Locn_Attrs oTranLocnAttrs = oTarLocn
                    .getTran_Locn_Attrs();
            YFS_Location_Size oSize = oTarLocn.getLocation_Size();

            boolean bIsLocationInfinite = (oSize != null) && YFCObject.equals(
                    oSize.getIs_Infinite_Capacity(), "Y");

            // A location with infinite capacity is never marked full, even when the exception asks
            // for it.
            markLocationFull = markLocationFull && !bIsLocationInfinite;

            if (markLocationFull) {
                oTranLocnAttrs.setFill_Code("2");
            }

            if (freezeLocationForPutaway) {
                oTranLocnAttrs.setFreeze_Move_In("Y");
                oTarLocn.setFreeze_Move_In("Y");
            }

            if (markLocationFull || freezeLocationForPutaway) {
                cat.debug("Freeze Target For Move In :"
                        + oTarLocn.getLocation_Id());
                oTranLocnAttrs.update();

                // Persist the freeze flag on the target location itself
                if (freezeLocationForPutaway) {
                    // The location record is written only when freezing, because only the freeze
                    // flag is set on it.
                    oTarLocn.update();
                }
            }

            cat.debug("Invoking Service for deposit exception :");
            // The exception flow runs only when the task has a target location.
            invokeFlow(_oEnv, _oExecException, oOriginalTask);

        }
    }

    /**
     * The quantity is recounted from serial entries that have a non-void SerialNo. Both the input
     * Inventory and the current task are overwritten with that count. For example, 4 entries with
     * one blank SerialNo gives 3.
     */
    private void registerTaskCompletion(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask, YFCElement root, YFCNodeList eSerialList) {
        if (cat.isDebugEnabled())
            cat.debug("Inside: registerTaskCompletion");
        double taskQty = oOriginalTask.getQuantity();

        double dReqQty = 0;
        if (!YFCObject.isNull(eSerialList)) {
            for (int i = 0; i < eSerialList.getLength(); i++) {
                YFCElement eSerial = (YFCElement) eSerialList.item(i);
                if (!YFCObject.isVoid(eSerial.getAttribute("SerialNo")))
                    dReqQty++;
            }
        }

        YFCElement eInventory = root
                .getChildElement("Inventory");
        eInventory.setAttribute("Quantity", dReqQty);
        oCurrentTask.setQuantity(dReqQty);

        // Completes directly only when there is no exception and the serial count equals the
        // original task quantity. Anything else goes through deposit execution.
        if (!_bTaskHasException && taskQty == dReqQty) {
            if (cat.isDebugEnabled()) {
                cat.debug("Same Quantity: taskQty=" + taskQty + "|"
                        + "dReqQty=" + dReqQty);
                cat.debug("Calling registerTaskCompletion");
            }

            registerTaskCompletion(oCurrentTask, oOriginalTask, root);
        } else {
            depositTaskExecution(oCurrentTask, oOriginalTask, root);
        }
    }

    /**
     * When the exception allows partial deposits, the split is handled there. Otherwise the task
     * is split when the deposited total is positive but short of the original, or always for
     * paper-based execution.
     */
    private void depositTaskExecution(YFS_Task oCurrentTask, YFS_Task oOriginalTask, YFCElement root) {
        boolean bExecutedThroProgress = YFCObject.equals(
                (Object) oOriginalTask.getAttribute("PaperBasedExecution"),  "Y");
        double dCurrentQty = oCurrentTask.getQuantity() + oCurrentTask.getOver_Picked_Quantity();
        double dOriginalQty = oOriginalTask.getQuantity() + oOriginalTask.getOver_Picked_Quantity();
        // The deposit counts as complete unless MoreDepositsPending is set.
        boolean bDepositComplete = !root.getBooleanAttribute("MoreDepositsPending");
        YFS_Task oNewTask = oOriginalTask;
        
        boolean paperBased = YFCObject.equals( (String)oCurrentTask.getAttribute("PaperBasedExecution"),  "Y");

        		
        // When the exception allows partial deposits, the split is handled there
        if(!YFCObject.isVoid(_oExecException) && YFCObject.equals(_oExecException.getAllow_Partial_Deposit(), "Y"))
        	oNewTask = handlePartialDepositUpdates(oCurrentTask, oOriginalTask, root);
        else if ((dCurrentQty > 0.0 && dCurrentQty < dOriginalQty) || paperBased) {
            if (cat.isDebugEnabled()){
            	cat.debug("split task progress");
            }
            oNewTask = splitTask(oOriginalTask, oCurrentTask);
            oNewTask.changeStatus("1300");
            registerTaskCompletion(oCurrentTask, oNewTask, root);
        } 

        if (bDepositComplete) {
            handleTargetLocationUpdates(oOriginalTask);

            if (_oExecException != null && oNewTask != null) {
                double dExceptionQty = 0;

                // For progress-based execution, the exception quantity is the shortfall against
                // the quantity before progress. For example, 10 before progress with 7 reported
                // adds 3. Otherwise it is the whole quantity of the new task. The amount is added
                // to what the audit already holds.
                if (bExecutedThroProgress)
                    dExceptionQty = root
                            .getDoubleAttribute("QuantityBeforeProgress")
                            - oCurrentTask.getQuantity();
                else
                    dExceptionQty = oNewTask.getQuantity();

                getExecExcepAudit().setException_Quantity(
                        getExecExcepAudit().getException_Quantity()
                                + dExceptionQty);
            }

            YFS_Location oAlterLocn = null;
            // Alternate deposit locations are never suggested for paper-based execution.
            if (_oExecException != null && !paperBased && !YFCObject.isVoid(oNewTask)) { 
                cat.debug("_oExecException is not null");
                if (YFCObject.equals(_oExecException
                        .getSuggested_Alternate_Deposite_Location(), "Y")) {
                	cat.debug("trying to get alternate deposit location");
                    // Order matters here. Inventory is deallocated before an alternate is
                    // suggested and allocated again against it afterwards. On this first call the
                    // alternate is still null and is not used.
                    handleInventoryUpdates(oCurrentTask, oNewTask, oAlterLocn, false);
                    oAlterLocn = suggestAlternateDepositLocation(oCurrentTask, oNewTask);

                    if (!YFCObject.isVoid(oAlterLocn)) {
                    	cat.debug( "oAlterLocn:" + oAlterLocn.getLocation_Id());
                        getExecExcepAudit().setAlternate_Deposit_Location_Id(
                                oAlterLocn.getLocation_Id());
                    }

                    processAlternateDepositTask(oCurrentTask, oNewTask, oAlterLocn);
                    handleInventoryUpdates(oCurrentTask, oNewTask, oAlterLocn, true);
                }
            }
        }
    }

    private void processAlternateDepositTask(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask, YFS_Location oAlterLocn) {

        // Clear the consolidated task id when the target location changes

        if (!YFCObject.isNull(oAlterLocn)
                && !YFCObject.equals(oOriginalTask.getTarget_Location_Id(),
                        oAlterLocn.getLocation_Id())) {
            // A changed target takes the task out of its consolidation.
            oOriginalTask.setConsolidated_Task_Id(" ");
        }

        WMSTaskUtil.setTarget_Location(oAlterLocn, oOriginalTask);
        changeTask(_oEnv, oOriginalTask);
    }

    /**
     * Works on a copy so the task itself is not changed. The source is the equipment location when
     * one is set, otherwise the task's source location.
     */
    private void handleInventoryUpdates(YFS_Task oCurrentTask,
            YFS_Task oOriginalTask, YFS_Location oAlterLocn, boolean allocate) {

        YFS_Task oTempTask = getCopy(oOriginalTask);

        String sOriginLoc = oCurrentTask.getSource_Location_Id();
        String sCurrentLoc = !YFCObject.isVoid(oCurrentTask
                .getEquipment_Location_Id()) ? oCurrentTask
                .getEquipment_Location_Id() : sOriginLoc;

        YFS_Location oLoc = getLocation(sCurrentLoc,
                oTempTask.getNode_Key());

        WMSTaskUtil.setSource_Location(oTempTask, oLoc);

        if (!allocate) {
            deallocateLocationInventory(oTempTask);
        } else {
            if (!YFCObject.isNull(oAlterLocn)) {
                WMSTaskUtil.setTarget_Location(oAlterLocn, oTempTask);
            }

            allocateLocationInventory(oTempTask);
        }
    }
}
