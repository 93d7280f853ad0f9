package com.pelmevel.wms.business.movecommon;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.pickplanning.pla.WMSMoveReqestLinePLA;
import com.pelmevel.wms.business.put.WMSItemBridge;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSMoveTaskManager {

    /**
     * This list is passed to every getPickLocations call on this instance, so its contents are
     * shared across calls.
     */
    private List colPLAInputStruct = new ArrayList();
    private YFSContext _oEnv;
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskManager.class);

    private void loadTaskSortSequence(YFS_Task oTask, YFS_Task_Type oTaskType, boolean bSource) {
        // Set the sort Sequence
        String sLocation = bSource ? oTask.getSource_Location_Id() : oTask.getTarget_Location_Id();
        YFS_Location oLocation = getLocation(sLocation, oTask.getNode_Key());
        String sTaskOrderBy = bSource ? oTaskType.getSource_Task_Order_By() : oTaskType
                .getTarget_Task_Order_By();
        long lSequenceNo = 0;

        if (!YFCObject.isNull(oLocation)) {
            // Use the Sequence No based on the step order
            lSequenceNo = YFCObject.equals(sTaskOrderBy, "01")
                    ? oLocation.getMove_In_Seq_No() : oLocation.getMove_Out_Seq_No();
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Source|LocationId|lSequenceNo:=>" + bSource + "|"
                    + (YFCObject.isNull(oLocation) ? null : oLocation.getLocation_Id())
                    + "|" + lSequenceNo);
        }
        // The same method fills either the source or the target sort sequence, depending on
        // bSource.
        if (bSource) {
            oTask.setSource_Sort_Sequence(lSequenceNo);
        } else {
            oTask.setTarget_Sort_Sequence(lSequenceNo);
        }

    }

    private YFS_Item_UOM getAltUom(WMSInventoryStruct oInventoryStruct, WMSItemBridge oItemBridge) {
        YFS_Item_UOM oUOM = null;
        List outList = new ArrayList();

        // An alternate UOM is looked up only for exactly one inventory detail. The key of the
        // first breakup entry is taken, and null is returned otherwise.
        if (oInventoryStruct.oDetailsList.size() == 1) {
            oItemBridge.getPackageBreakup(oInventoryStruct, new ArrayList(), new ArrayList(),
                    new HashMap(), outList, "Y");
            if (outList.size() > 0) {
                Map.Entry entry = (Map.Entry) outList.get(0);
                oUOM = (YFS_Item_UOM) entry.getKey();
            }
        }
        return oUOM;
    }

    /**
     * Creates the retrieval tasks for a move request line from the pick locations
     * suggested for it.
     */
    private List createRetrievalTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
            YFS_Task oSummaryTask) {
        // This collects TaskTree entries for sources plus whatever createActivityDemand adds.
        List oTaskList = new ArrayList();

        // Prepare input xml for the Retrieval API
        YFCDocument inDoc = prepareInputDocumentForRetrieval(oMoveRequest, oMoveRequestLine);
        if (cat.isDebugEnabled())
            cat.debug("GetPickLocation Input XML: " + inDoc.getDocumentElement().toString());
        YFCDocument oDoc = getPickLocations(inDoc);
        if (cat.isDebugEnabled() && !YFCObject.isNull(oDoc))
            cat.debug("GetPickLocations Output XML: " + oDoc.getDocumentElement().toString());
        createRetrievalTasks(oDoc, oMoveRequest, oMoveRequestLine, oTaskList, oSummaryTask);
        return oTaskList;
    }

    public YFCDocument getPickLocations(YFCDocument inDoc) {
        // init runs before each pick location call.
        init();
        WMSMoveReqestLinePLA oMoveRequestLinePLA = new WMSMoveReqestLinePLA();
        YFCDocument oDoc = oMoveRequestLinePLA.getPickLocations(getContext(), inDoc,
                colPLAInputStruct);
        return oDoc;
    }

    /**
     * Creates tasks or Activity Demand from the Retrieval API output document
     */
    private void createRetrievalTasks(YFCDocument oDoc, YFS_Move_Request oMoveRequest,
            YFS_Move_Request_Line oMoveRequestLine, List oTaskList, YFS_Task oSummaryTask) {

        // With no retrieval output, an exception is recorded against the line and no tasks or
        // demands are created.
        if (YFCObject.isNull(oDoc)) {
            cat.xmltrace("No_inventory_for_the_passed_criteria");
            loadException(oMoveRequest, oMoveRequestLine);
            return;
        }
        YFCElement element = oDoc.getDocumentElement();
        YFCElement eSuggestion = element.getChildElement("Suggestion", true);

        YFCElement eSourceList = eSuggestion.getChildElement("SourceList");
        YFCElement eActivityList = eSuggestion.getChildElement("ActivityDemandList");
        // An exception is recorded only when both the source list and the activity list are
        // missing or empty. If either one has entries, processing goes on.
        if ((YFCObject.isNull(eSourceList) || !eSourceList.getChildren().hasNext())
                && (YFCObject.isNull(eActivityList) || !eActivityList.getChildren().hasNext())) {
            cat.xmltrace("No_inventory_for_the_passed_criteria");
            if (cat.isDebugEnabled())
                cat.debug("No Suggestion From Retrieval");
            loadException(oMoveRequest, oMoveRequestLine);
            return;
        }

        if (!YFCObject.isNull(eSourceList)) {
            // If there are multiple sources, we need to create a Task against every source element
            Iterator oIter = eSourceList.getChildren();
            while (oIter.hasNext()) {
                YFCElement eSourceElement = (YFCElement) oIter.next();
                String sCrossDockLocation = eSourceElement.getAttribute("CrossDockLocation");
                // A cross dock source at the line's own target location is skipped, so no task
                // moves stock from a location to itself.
                if (YFCObject.equals(sCrossDockLocation, "Y")) {
                    // Skip a cross dock source that is the target location itself
                    String sSourceLocation = eSourceElement.getAttribute("LocationId");
                    if (YFCObject.equals(sSourceLocation, oMoveRequestLine.getTarget_Location_Id()))
                        continue;
                }

                if (cat.isDebugEnabled())
                    cat.debug("Creating Task for SourceElement: " + eSourceElement.toString());
                createRetrievalTasks(oMoveRequest, oMoveRequestLine, oTaskList, oSummaryTask, eSourceElement);
            }
        }

        if (!YFCObject.isNull(eActivityList)) {
            Map oDemandList = new HashMap();
            // Create a transfer activity for the activity returned
            // If there are multiple activities, we need to create an activity demand for every activity
            Iterator oIter = eActivityList.getChildren();
            while (oIter.hasNext()) {
                YFCElement eActivityDemand = (YFCElement) oIter.next();
                // Each demand is stamped with the line, shipment line, work order and priority
                // before being turned into an object, so these values take part in the merge
                // comparison below.
                eActivityDemand.setAttribute("ForMoveRequestLineKey", oMoveRequestLine
                        .getMove_Request_Line_Key());
                eActivityDemand.setAttribute("ForShipmentLineKey", oMoveRequestLine
                        .getShipment_Line_Key());
                eActivityDemand.setAttribute("ForWorkOrderKey", oMoveRequest.getWork_Order_Key());
                eActivityDemand.setAttribute("Priority", oMoveRequest.getPriority());
                YFS_Activity_Demand oDemand = YFS_Activity_Demand.newInstance(getContext());

                oDemand.setAttributes(eActivityDemand);
                // Demands are merged by using the YFS_Activity_Demand itself as the map key, so
                // its equals and hashCode decide what counts as the same demand. On a match, only
                // DemandQty is added to the first element kept. For example, elements with 5 and 3
                // become one element with DemandQty 8, and the other attributes of the later
                // element are dropped.
                if (oDemandList.containsKey(oDemand)) {
                    YFCElement oExistingDemandElem = (YFCElement) oDemandList.get(oDemand);
                    double dDemandQty = oExistingDemandElem.getDoubleAttribute("DemandQty");
                    dDemandQty += eActivityDemand.getDoubleAttribute("DemandQty");
                    oExistingDemandElem.setAttribute("DemandQty", dDemandQty);
                    if (cat.isDebugEnabled())
                        cat.debug("adding to existing demand " + oExistingDemandElem.toString());
                    continue;
                }

                // This loop only logs and has no effect on the result.
                if (cat.isDebugEnabled()) {
                    Iterator oIter1 = oDemandList.keySet().iterator();
                    while (oIter1.hasNext()) {
                        YFS_Activity_Demand oDemand1 = (YFS_Activity_Demand) oIter1.next();
                        if (oDemand1.equals(oDemand))
                            cat.debug("both are same.... ");
                    }
                }

                oDemandList.put(oDemand, eActivityDemand);
            }

            // HashMap order is unspecified, so activity demands are not created in the order the
            // retrieval output listed them.
            Iterator oIter1 = oDemandList.keySet().iterator();
            while (oIter1.hasNext()) {
                YFS_Activity_Demand oDemand = (YFS_Activity_Demand) oIter1.next();
                YFCElement eActivityDemand = (YFCElement) oDemandList.get(oDemand);
                if (cat.isDebugEnabled())
                    cat.debug("Creating ActivityDemand for activityDemandElement: "
                            + eActivityDemand.toString());

                createActivityDemand(eActivityDemand, oTaskList);
            }
        }
    }

    /**
     * Creates a Retrieval Task
     */
    private void createRetrievalTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
            List oTaskList, YFS_Task oSummaryTask, YFCElement eSourceElement) {

        String sSourceLocation = eSourceElement.getAttribute("LocationId");
        // A source without a LocationId records an exception, but the caller's loop goes on with
        // the remaining sources.
        if (YFCObject.isVoid(sSourceLocation))
        {
            loadException(oMoveRequest, oMoveRequestLine);
            return;
        }

        YFS_Task oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, eSourceElement);
        String sTaskType = eSourceElement.getAttribute("TaskType");
        if (cat.isDebugEnabled()) {
            cat.debug("Retrieval TaskId: " + oTask.getTask_Id());
            cat.debug("Retrieval TaskType: " + sTaskType);
        }
        // This replaces the task type copied from the move request line in getTaskObject, so the
        // source suggestion's TaskType wins. It is set before doTaskTypeProcessing, which runs on
        // the final type.
        oTask.setTask_Type(sTaskType);
        //Load the inventory attributes into Task
        loadTaskObject(oTask, eSourceElement);
        doTaskTypeProcessing(oTask);
        loadOnlyRequestedAttributes(oTask, oMoveRequestLine);

        // The retrieval task goes in as a TaskTree under the summary task, with no middle node.
        TaskTree oTaskTree = new TaskTree(oTask, null, oSummaryTask);
        oTaskList.add(oTaskTree);
    }

    /**
     * This returns null when no target location resolves, so callers must check the result before
     * using it.
     */
    private YFS_Task getTaskObject(WMSPutawayManager.Task oPutTask, boolean isBoth,
            YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
            boolean isSummaryTask, YFCElement eSourceElement) {

        YFS_Location oTargetLocation = getTargetLocation(oPutTask, oMoveRequest, oMoveRequestLine);
        if (YFCObject.isNull(oTargetLocation))
            return null;

        YFS_Task oTask = getTaskObject(oMoveRequest, oMoveRequestLine, isSummaryTask, eSourceElement);
        // This target replaces any target copied from the move request line.
        oTask.setTarget_Location_Id(oTargetLocation.getLocation_Id());
        oTask.setTarget_Zone_Id(oTargetLocation.getZone_Id());
        oTask.setTarget_Aisle(oTargetLocation.getAisle_Number());
        loadTaskObject(oTask, oPutTask);
        loadOnlyRequestedAttributes(oTask, oMoveRequestLine);

        // For a task of both kinds, the source fields are blanked with a single space and aisle 0
        // rather than left null.
        if (isBoth) {
            // Blank out the source location details
            oTask.setSource_Location_Id(" ");
            oTask.setSource_Zone_Id(" ");
            oTask.setSource_Aisle(0);
        }

        return oTask;
    }

    private YFS_Task getTaskObject(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
            boolean isSummaryTask, YFCElement eSourceElement) {

        return getTaskObject(oMoveRequest, oMoveRequestLine, isSummaryTask, true, eSourceElement);
    }

    /**
     * Move request info must be loaded before the line info. The line step reads the task's node
     * key for location lookups and its order header key to decide whether to read the shipment
     * line. When bGenerateTaskId is false the task id stays unset.
     */
    private YFS_Task getTaskObject(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
            boolean isSummaryTask, boolean bGenerateTaskId, YFCElement eSourceElement) {
        YFS_Task oTask = YFS_Task.newInstance(getContext());
        if (bGenerateTaskId)
            oTask.setTask_Id(oTask.generateTaskId());

        // Load move request information into task object
        loadTaskObject(oTask, oMoveRequest, isSummaryTask); // Save the task info
        if (!isSummaryTask)
            loadTaskObject(oTask, oMoveRequestLine, eSourceElement);

        return oTask;
    }

    private void loadTaskObject(YFS_Task oTask, YFS_Move_Request oMoveRequest, boolean isSummaryTask) {

        // Set Move Request info into tasks
        oTask.setMove_Request_Key(oMoveRequest.getMove_Request_Key());
        oTask.setMove_Request_No(oMoveRequest.getMove_Request_No());
        if (cat.isDebugEnabled())
            cat.debug("MoveRequest.getNode_Key(): " + oMoveRequest.getNode_Key());
        oTask.setNode_Key(oMoveRequest.getNode_Key());
        // The organization code is set to the node key, not to the enterprise.
        oTask.setOrganization_Code(oMoveRequest.getNode_Key());

        // Set wave info if available
        if (!YFCObject.isVoid(oMoveRequest.getWave_Key())) {
            YFS_Wave oWave = oMoveRequest.getWave();
            if (!YFCObject.isNull(oWave)) {
                oTask.setWave_No(oWave.getWave_No());
                oTask.setReference_Sort_Sequence(oWave.getSeq_No());
            }
        }

        // Summary tasks get only the summary flag and priority. Time constraints, shipment and
        // work order data go only on actual tasks.
        if (isSummaryTask) {
            // This is for the summary task only
            oTask.setIs_Summary_Task("Y");
            oTask.setTask_Priority(oMoveRequest.getPriority());
        } else {
            // This is for the actual task
            oTask.setIs_Summary_Task("N");
            oTask.setTask_Priority(oMoveRequest.getPriority());
            // Copy constraints to task object
            oTask.setStart_No_Earlier_Than(oMoveRequest.getStart_No_Earlier_Than());
            oTask.setFinish_No_Later_Than(oMoveRequest.getFinish_No_Later_Than());

            // If the Task has Shipment Information, then save
            if (!YFCObject.isVoid(oMoveRequest.getShipment_Key())) {
                YFS_Shipment oShipment = oMoveRequest.getShipment();
                if (!YFCObject.isNull(oShipment)) {
                    oTask.setShipment_Key(oShipment.getShipment_Key());
                    oTask.setShipment_No(oShipment.getShipment_No());
                    oTask.setOrder_No(oShipment.getOrder_No());
                    oTask.setOrder_Header_Key(oShipment.getOrder_Header_Key());
                }
            }

            if (!YFCObject.isVoid(oMoveRequest.getWork_Order_Key())) {
                YFS_Work_Order oWorkOrder = oMoveRequest.getWork_Order();
                if (!YFCObject.isNull(oWorkOrder)) {
                    oTask.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
                    oTask.setWork_Order_No(oWorkOrder.getWork_Order_No());
                }
            }
        }
    }

    private void loadTaskObject(YFS_Task oTask, YFS_Move_Request_Line oMoveRequestLine,
            YFCElement eSourceElement) {
        oTask.setMove_Request_Line_Key(oMoveRequestLine.getMove_Request_Line_Key());
        oTask.setShipment_Line_Key(oMoveRequestLine.getShipment_Line_Key());

        // Set Receipt Info if available
        YFS_Receipt_Header oReceipt = oMoveRequestLine.getReceipt();
        if (!YFCObject.isNull(oReceipt)) {
            oTask.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
            oTask.setReceipt_No(oReceipt.getReceipt_No());
        }

        // The shipment line is read only when the move request's shipment did not already supply
        // an order header key, so shipment-level order data is never overwritten here.
        if (!YFCObject.isVoid(oMoveRequestLine.getShipment_Line_Key())
                && YFCObject.isVoid(oTask.getOrder_Header_Key())) {
            // get the order header details
            YFS_Shipment_Line oLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(_oEnv,
                    oMoveRequestLine.getShipment_Line_Key());
            if (oLine != null) {
                oTask.setShipment_Line_Key(oMoveRequestLine.getShipment_Line_Key());
                oTask.setOrder_Header_Key(oLine.getOrder_Header_Key());
                oTask.setOrder_Line_Key(oLine.getOrder_Line_Key());
                oTask.setOrder_No(oLine.getOrder_No());
                oTask.setRelease_No(oLine.getRelease_No());
                oTask.setOrder_Release_Key(oLine.getOrder_Release_Key());
            }
        }

        // SOURCE LOCATION
        String sSourceLocation = oMoveRequestLine.getSource_Location_Id();
        if (cat.isDebugEnabled())
            cat.debug("MoveRequestLine.getSource_Location_Id(): " + sSourceLocation);
        if (!YFCObject.isVoid(sSourceLocation)) {
            // Location lookups use the node key already set from the move request.
            YFS_Location oSourceLocation = getLocation(sSourceLocation, oTask.getNode_Key());
            oTask.setSource_Location_Id(sSourceLocation);
            oTask.setSource_Zone_Id(oSourceLocation.getZone_Id());
            oTask.setSource_Aisle(oSourceLocation.getAisle_Number());
        }

        // TARGET LOCATION
        String sTargetLocation = oMoveRequestLine.getTarget_Location_Id();
        if (!YFCObject.isVoid(sTargetLocation)) {
            YFS_Location oTargetLocation = getLocation(sTargetLocation, oTask.getNode_Key());
            oTask.setTarget_Location_Id(sTargetLocation);
            oTask.setTarget_Zone_Id(oTargetLocation.getZone_Id());
            oTask.setTarget_Aisle(oTargetLocation.getAisle_Number());
        }

        // Item fields from the line are defaults and may be replaced from the suggested inventory
        // below.
        oTask.setSource_LPN_No(oMoveRequestLine.getLPN_No());
        oTask.setSource_LPN_Type(oMoveRequestLine.getLPN_Type());

        oTask.setItem_Id(oMoveRequestLine.getItem_Id());
        oTask.setUnit_Of_Measure(oMoveRequestLine.getUnit_Of_Measure());
        oTask.setProduct_Class(oMoveRequestLine.getProduct_Class());
        oTask.setEnterprise_Key(oMoveRequestLine.getEnterprise_Code());

        WMSMoveRequestUtil oUtil = new WMSMoveRequestUtil();

        /*if implementing vendor inventory move request then get the organization code from
              inventory.*/
        if (eSourceElement != null) {

            YFCElement eInv = eSourceElement.getChildElement("Inventory");
            YFCElement eInvItem = null;
            YFS_Inventory_Item oInvItem = null;
            if (eInv != null) {
                eInvItem = eInv.getChildElement("InventoryItem");
                oInvItem = WMSInventoryBridge.getInventoryItem(_oEnv, eInv
                        .getAttribute("InventoryItemKey"));

            }
            //set the organization code.
            if (!YFCObject.isNull(oInvItem)) {
                oTask.setEnterprise_Key(oInvItem.getOrganization_Code());
                oTask.setItem_Id(oInvItem.getItem_Id());
                oTask.setUnit_Of_Measure(oInvItem.getUom());
                oTask.setProduct_Class(oInvItem.getProduct_Class());

                //check if vendor inventory need to be implemented.
                if (oUtil.isVendorInventoryPicked(_oEnv, oMoveRequestLine.getEnterprise_Code(),
                        oInvItem.getOrganization_Code())) {
                    oTask.setInventory_Org_To_Transfer(oMoveRequestLine.getEnterprise_Code());
                }
            } else {
                oTask.setEnterprise_Key(oMoveRequestLine.getEnterprise_Code());
                oTask.setItem_Id(oMoveRequestLine.getItem_Id());
                oTask.setUnit_Of_Measure(oMoveRequestLine.getUnit_Of_Measure());
                oTask.setProduct_Class(oMoveRequestLine.getProduct_Class());
            }
        } else {
            // Without a source element the owner comes from the OwnerEnterpriseCode attribute. The
            // arguments go owner first, then enterprise, which is the reverse of the call above.
            // The transfer org here is the owner code.
            if (!YFCObject.isVoid(oMoveRequestLine.getAttribute("OwnerEnterpriseCode"))
                    && oUtil.isVendorInventoryPicked(_oEnv, (String) oMoveRequestLine
                            .getAttribute("OwnerEnterpriseCode"), oMoveRequestLine
                            .getEnterprise_Code())) {
                oTask.setInventory_Org_To_Transfer((String) oMoveRequestLine
                        .getAttribute("OwnerEnterpriseCode"));
            }
        }

        oTask.setInventory_Status(oMoveRequestLine.getInventory_Status());
        oTask.setSegment_Type(oMoveRequestLine.getSegment_Type());
        oTask.setSegment(oMoveRequestLine.getSegment());

        // Ship-by dates are copied only when set, so values already on the task are kept.
        if (!YFCObject.isVoid(oMoveRequestLine.getMin_Ship_By_Date())) {
            oTask.setMin_Ship_By_Date(oMoveRequestLine.getMin_Ship_By_Date());
        }
        if (!YFCObject.isVoid(oMoveRequestLine.getShip_By_Date())) {
            oTask.setShip_By_Date(oMoveRequestLine.getShip_By_Date());
        }
        oTask.setTag_Number(oMoveRequestLine.getTag_Number());
        oTask.setSerial_No(oMoveRequestLine.getSerial_No());
        oTask.setCountry_Of_Origin(oMoveRequestLine.getCountry_Of_Origin());
        // The task quantity is what is still unreleased. For example, 10 requested and 4 released
        // gives 6, and a fully released line gives 0.
        oTask.setQuantity(oMoveRequestLine.getRequest_Quantity()
                - oMoveRequestLine.getReleased_Quantity());

        // Set the TaskType Id
        oTask.setTask_Type(oMoveRequestLine.getTask_Type());

        // If the SuggestedLPNNo attribute is set on the MoveLine, set it on the Task
        if (!YFCObject.isVoid(oMoveRequestLine.getAttribute("SuggestedLPNNo"))) {
            cat.debug("Setting Suggested_LPN_No on the Task:"
                    + (String) oMoveRequestLine.getAttribute("SuggestedLPNNo"));
            oTask.setSuggested_LPN_No((String) oMoveRequestLine.getAttribute("SuggestedLPNNo"));
        }

        // If the PlaZoneSetKey attribute is set on the MoveLine, set it on the Task also
        if (!YFCObject.isVoid(oMoveRequestLine.getAttribute("PlaZoneSetKey"))) {
            oTask.setPla_Zone_Set_Key((String) oMoveRequestLine.getAttribute("PlaZoneSetKey"));
        }
    }
}
