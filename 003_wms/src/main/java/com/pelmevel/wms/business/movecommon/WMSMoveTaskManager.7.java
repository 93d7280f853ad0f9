package com.pelmevel.wms.business.movecommon;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;

/**
 * Turns move request lines, putaway results and location elements into YFS_Task fields, and builds
 * the XML inputs for pick, retrieval and putaway location lookups.
 */
public class WMSMoveTaskManager {

    private YFSContext _oEnv;

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskManager.class);

    /**
     * Copies receipt, order, segment, date, status and tag details from a move request line onto
     * the task.
     */
    private void loadOnlyRequestedAttributes(YFS_Task oTask, YFS_Move_Request_Line oMoveRequestLine) {
        oTask.setReceipt_Header_Key(oMoveRequestLine.getReceipt_Header_Key());
        
        // When the line has a receipt, that receipt decides the key and number. Without one, both
        // are set to empty strings, so the task never keeps receipt values from an earlier load.
        YFS_Receipt_Header oReceipt = oMoveRequestLine.getReceipt();
        if (!YFCObject.isNull(oReceipt)) {
            oTask.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
            oTask.setReceipt_No(oReceipt.getReceipt_No());
        } else {
            oTask.setReceipt_Header_Key("");
            oTask.setReceipt_No("");
        }
        
        // Copy the order details from the shipment line when the task has no order yet.
        if (!YFCObject.isVoid(oMoveRequestLine.getShipment_Line_Key()) && YFCObject.isVoid(oTask.getOrder_Header_Key())) {
            YFS_Shipment_Line oLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(_oEnv, oMoveRequestLine.getShipment_Line_Key());
            if (oLine != null) {
                oTask.setShipment_Line_Key(oMoveRequestLine.getShipment_Line_Key());
                oTask.setOrder_Header_Key(oLine.getOrder_Header_Key());
                oTask.setOrder_Line_Key(oLine.getOrder_Line_Key());
                oTask.setOrder_No(oLine.getOrder_No());
                oTask.setRelease_No(oLine.getRelease_No());
                oTask.setOrder_Release_Key(oLine.getOrder_Release_Key());
            }
        }

        oTask.setSegment_Type(oMoveRequestLine.getSegment_Type());
        oTask.setSegment(oMoveRequestLine.getSegment());
        if (!YFCObject.isVoid(oMoveRequestLine.getShip_By_Date())) {
            oTask.setShip_By_Date(oMoveRequestLine.getShip_By_Date());
        }
        if (!YFCObject.isVoid(oMoveRequestLine.getMin_Ship_By_Date())) {
            oTask.setMin_Ship_By_Date(oMoveRequestLine.getMin_Ship_By_Date());
        }
        // Inventory status fills only an empty slot. Segment fields above are overwritten every
        // time, and the ship-by dates below only when the line has them.
        if (YFCObject.isVoid(oTask.getInventory_Status())) {
            oTask.setInventory_Status(oMoveRequestLine.getInventory_Status());
        }

        oTask.setTag_Number(oMoveRequestLine.getTag_Number());
        oTask.setSerial_No(oMoveRequestLine.getSerial_No());
        oTask.setCountry_Of_Origin(oMoveRequestLine.getCountry_Of_Origin());
    }

    /**
     * Overloaded function to load the actual task being handled.
     */
    public void loadTaskObject(YFS_Task oTask, WMSPutawayManager.Task oPutTask) {
        // Loads from a clone of the put task's inventory struct rather than the struct itself.
        WMSInventoryStruct oInventoryStruct = (WMSInventoryStruct) oPutTask.getOInv().clone();
        loadTaskObject(oTask, oInventoryStruct);
    }

    private void loadTaskObject(YFS_Task oTask, WMSInventoryStruct oInventoryStruct) {
        if (cat.isDebugEnabled()) {
            cat.debug("loading task object from oInventoryStruct");
        }

        printInventoryCriteria(oInventoryStruct);

        if (cat.isDebugEnabled()) {
            cat.debug("oTask.getSource_Location_Id(): " + oTask.getSource_Location_Id());
        }

        // The source location is looked up only when the task has none, so an existing source
        // location, zone and aisle are kept. If the lookup finds nothing, all three stay unset.
        if (YFCObject.isVoid(oTask.getSource_Location_Id())) {
            YFS_Location oLocn = getLocation(oInventoryStruct.sLocationId, oInventoryStruct.sShipNode);
            if (!YFCObject.isNull(oLocn)) {
                oTask.setSource_Location_Id(oLocn.getLocation_Id());
                oTask.setSource_Zone_Id(oLocn.getZone_Id());
                oTask.setSource_Aisle(oLocn.getAisle_Number());
            }
        }
        oTask.setSource_LPN_No(oInventoryStruct.sLPN);
        oTask.setSource_LPN_Type(oInventoryStruct.sLPNType);
        oTask.setItem_Id(oInventoryStruct.sItemId);
        oTask.setUnit_Of_Measure(oInventoryStruct.sUOM);
        oTask.setProduct_Class(oInventoryStruct.sProductClass);
        oTask.setEnterprise_Key(oInventoryStruct.sInventoryOrgCode);
        oTask.setInventory_Status(oInventoryStruct.sInventoryStatus);
        oTask.setSegment_Type(oInventoryStruct.sSegmentType);
        oTask.setSegment(oInventoryStruct.sSegment);
        oTask.setShip_By_Date(oInventoryStruct.oShipByDate);
        oTask.setMin_Ship_By_Date(oInventoryStruct.oMinShipByDate);
        oTask.setCountry_Of_Origin(oInventoryStruct.sCountryOfOrigin);
        // lFifoNo holds a string here. A value that is not numeric makes Long.parseLong throw
        // NumberFormatException.
        if (!YFCObject.isVoid(oInventoryStruct.lFifoNo)) {
            oTask.setFifo_No(Long.parseLong(oInventoryStruct.lFifoNo));
        }

        // Unlike the source location, the receipt fields are always overwritten, even with void
        // values.
        oTask.setReceipt_Header_Key(oInventoryStruct.sReceiptHeaderKey);
        oTask.setReceipt_No(oInventoryStruct.sReceiptNo);

        String sInventoryTagKey = oInventoryStruct.sInventoryTagKey;
        // The tag number is fetched only when both the tag key and the item key are present.
        if (!YFCObject.isVoid(sInventoryTagKey)) {
            if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
                getTagNumberForTask(oTask, sInventoryTagKey);
            }
        }
        // Quantity is on-hand minus pending-out, for example 10 - 3 gives 7. Nothing clamps the
        // result, so a pending-out larger than the quantity gives a negative task quantity.
        oTask.setQuantity(oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
    }

    private void getTagNumberForTask(YFS_Task oTask, String sInventoryTagKey) {
        YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getAvailabilityManager().getInventoryTag(getContext(), sInventoryTagKey);
        // When the tag is not found, the task keeps its current tag number.
        if (!YFCObject.isVoid(oInvTag)) {
            oTask.setTag_Number(oInvTag.getTag_Number());
        }
    }

    /**
     * Loads the task from a pick location element. Apart from the always-set quantity, fields are
     * overwritten only by non-void values, so existing task values survive missing attributes.
     */
    private void loadTaskObject(YFS_Task oTask, YFCElement element) {
        String sSourceLocation = element.getAttribute("LocationId");
        // The location is resolved against the task's node. The id stored is the element's own
        // attribute, and it is stored only when that location exists.
        YFS_Location oLocation = getLocation(sSourceLocation, oTask.getNode_Key());
        if (!YFCObject.isNull(oLocation)) {
            oTask.setSource_Location_Id(element.getAttribute("LocationId"));
            oTask.setSource_Zone_Id(oLocation.getZone_Id());
            oTask.setSource_Aisle(oLocation.getAisle_Number());
        }

        if (!YFCObject.isVoid(element.getAttribute("SuggestedLPNNo"))) {
            oTask.setSuggested_LPN_No(element.getAttribute("SuggestedLPNNo"));
        }
        double dTaskQty = element.getDoubleAttribute("PickQuantity");
        oTask.setQuantity(dTaskQty);

        // The true flag makes the child be created when it is absent, so the attribute reads below
        // never start from a null element.
        YFCElement inventoryElement = element.getChildElement("Inventory", true);

        String sCountryOfOrigin = inventoryElement.getAttribute("CountryOfOrigin");
        if (!YFCObject.isVoid(sCountryOfOrigin)) {
            oTask.setCountry_Of_Origin(sCountryOfOrigin);
        }

        String sInventoryStatus = inventoryElement.getAttribute("InventoryStatus");
        if (!YFCObject.isVoid(sInventoryStatus)) {
            oTask.setInventory_Status(sInventoryStatus);
        }

        String sReceiptHeaderKey = inventoryElement.getAttribute("ReceiptHeaderKey");
        if (!YFCObject.isVoid(sReceiptHeaderKey)) {
            oTask.setReceipt_Header_Key(sReceiptHeaderKey);
        }

        String sSegmentType = inventoryElement.getAttribute("SegmentType");
        // Segment is copied only together with a non-void SegmentType, even when Segment itself is
        // empty.
        if (!YFCObject.isVoid(sSegmentType)) {
            oTask.setSegment_Type(sSegmentType);
            oTask.setSegment(inventoryElement.getAttribute("Segment"));
        }

        YFCDate oShipByDate = inventoryElement.getDateTimeAttribute("ShipByDate");
        if (!YFCObject.isNull(oShipByDate)) {
            oTask.setShip_By_Date(oShipByDate);
        }

        YFCDate oMinShipByDate = inventoryElement.getDateTimeAttribute("MinShipByDate");
        if (!YFCObject.isNull(oMinShipByDate)) {
            oTask.setMin_Ship_By_Date(oMinShipByDate);
        }

        YFCElement inventoryItemElement = inventoryElement.getChildElement("InventoryItem", true);
        String sItemId = inventoryItemElement.getAttribute("ItemId");
        if (!YFCObject.isVoid(sItemId)) {
            oTask.setItem_Id(sItemId);
        }

        String sProductClass = inventoryItemElement.getAttribute("ProductClass");
        if (!YFCObject.isVoid(sProductClass)) {
            oTask.setProduct_Class(sProductClass);
        }

        String sUOM = inventoryItemElement.getAttribute("UnitOfMeasure");
        if (!YFCObject.isVoid(sUOM)) {
            oTask.setUnit_Of_Measure(sUOM);
        }

        String sInventoryTagKey = inventoryElement.getAttribute("InventoryTagKey");
        if (!YFCObject.isVoid(sInventoryTagKey)) {
            getTagNumberForTask(oTask, sInventoryTagKey);
        }
    }

    private YFS_Location getTargetLocation(WMSPutawayManager.Task oPutTask, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine) {
        YFS_Location oTargetLocation = oPutTask.getTarget();
        // A missing target records an exception for the request line and returns null, which
        // callers must handle.
        if (YFCObject.isNull(oTargetLocation)) {
            loadException(oMoveRequest, oMoveRequestLine);
            return null;
        }
        return oTargetLocation;
    }

    public YFCDocument prepareInputDocumentForItemPick(YFS_Task oTask, YFSContext ctx) {
        // Item pick builds a non-put document whose activity is forced to OUTBOUND_PICKING /
        // ItemPick. Unlike retrieval and putaway, it does not call init() first.
        YFS_Move_Request oMoveRequest = getDummyMoveRequest(oTask, ctx);
        YFS_Move_Request_Line oMoveRequestLine = getDummyMoveRequestLine(oTask, ctx);

        YFCDocument inDoc = YFCDocument.createDocument("GetAlternatePickLocation");
        loadRootElement(inDoc.getDocumentElement(), oMoveRequest, oMoveRequestLine, false, null, false, true);
        return inDoc;
    }

    public YFCDocument prepareInputDocumentForRetrieval(YFS_Task oTask, YFSContext ctx) {
        init();
        YFS_Move_Request oMoveRequest = getDummyMoveRequest(oTask, ctx);
        YFS_Move_Request_Line oMoveRequestLine = getDummyMoveRequestLine(oTask, ctx);

        return prepareInputDocumentForRetrieval(oMoveRequest, oMoveRequestLine);
    }

    private YFCDocument prepareInputDocumentForRetrieval(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine) {
        YFCDocument inDoc = YFCDocument.createDocument("getPickLocationsForMoves");
        YFCElement rootElement = inDoc.getDocumentElement();
        loadRootElement(rootElement, oMoveRequest, oMoveRequestLine, false, null, false, false);
        return inDoc;
    }

    public YFCDocument prepareInputDocumentForPutaway(YFS_Task oTask, YFSContext ctx) {
        init();
        YFS_Move_Request oMoveRequest = getDummyMoveRequest(oTask, ctx);
        YFS_Move_Request_Line oMoveRequestLine = getDummyMoveRequestLine(oTask, ctx);

        return prepareInputDocumentForPutaway(oMoveRequest, oMoveRequestLine, oTask, false);
    }

    private YFCDocument prepareInputDocumentForPutaway(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, boolean isAdhocMove) {
        // The task is passed as null on this path.
        return prepareInputDocumentForPutaway(oMoveRequest, oMoveRequestLine, null, isAdhocMove);
    }

    public YFCDocument prepareInputDocumentForPutaway(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oTask, boolean isAdhocMove) {
        YFCDocument inDoc = YFCDocument.createDocument("getPutawayLocations");
        YFCElement rootElement = inDoc.getDocumentElement();
        loadRootElement(rootElement, oMoveRequest, oMoveRequestLine, true, oTask, isAdhocMove, false);
        return inDoc;
    }

    /**
     * Builds the root of a location request. Put requests (bPut) get activity defaults and a
     * Source child. All other requests get a pick activity, one option, a Target child and an
     * optional status filter.
     */
    private void loadRootElement(YFCElement rootElement, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, boolean bPut, YFS_Task oTask,
            boolean isAdhocMove, boolean itemPickTaskWithException) {
        rootElement.setAttribute("Node", oMoveRequest.getNode_Key());
        rootElement.setAttribute("EnterpriseCode", oMoveRequestLine.getEnterprise_Code());

        // ConsiderCurrentInventory is forwarded only when the request carries it.
        Object oConsiderCurrentInventory = oMoveRequest.getAttribute("ConsiderCurrentInventory");
        if (!YFCObject.isVoid(oConsiderCurrentInventory)) {
            rootElement.setAttribute("ConsiderCurrentInventory", oConsiderCurrentInventory.toString());
        }

        if (bPut) {
            // Default the activity group to RECEIPT and activity to STORAGE if not set
            if (YFCObject.isVoid(oMoveRequest.getFrom_Activity_Group()) && YFCObject.isVoid(oMoveRequest.getFor_Activity_Code())) {
                rootElement.setAttribute("ForActivityCode", "STORAGE");
                rootElement.setAttribute("FromActivityGroup", "RECEIPT");
            } else {
                rootElement.setAttribute("FromActivityGroup", oMoveRequest.getFrom_Activity_Group());
                rootElement.setAttribute("ForActivityCode", oMoveRequest.getFor_Activity_Code());
            }
            YFCElement sourceElement = rootElement.createChild("Source");
            loadSourceElement(sourceElement, oMoveRequest, oMoveRequestLine, isAdhocMove);

        } else {
            if (itemPickTaskWithException) {
                rootElement.setAttribute("ActivityGroup", "OUTBOUND_PICKING");
                rootElement.setAttribute("Activity", "ItemPick");
            } else {
                String sActivityGroup = oMoveRequest.getFrom_Activity_Group();
                String sActivityCode = null;
                // Only REPLENISHMENT maps to its own activity. Every other group, a void one
                // included, asks for RETRIEVAL.
                if (YFCObject.equals(sActivityGroup, "REPLENISHMENT")) {
                    sActivityCode = "Replenishment";
                } else {
                    sActivityCode = "RETRIEVAL";
                }
                rootElement.setAttribute("ActivityGroup", sActivityGroup);
                rootElement.setAttribute("Activity", sActivityCode);
            }
            // Asks for a single location option.
            rootElement.setIntAttribute("NumberOfPLAOptions", 1);

            YFCElement targetElement = rootElement.createChild("Target");
            loadTargetElement(targetElement, oMoveRequest, oMoveRequestLine, isAdhocMove);

            // Get the InventoryStatus of the actual MoveRequest Line
            String sInvStatus = oMoveRequestLine.getInventory_Status();
            // The eligible-status list is added only when the line carries a status, so otherwise
            // no status filter is sent.
            if (!YFCObject.isVoid(sInvStatus)) {
                YFCElement eligInvStatusList = rootElement.getChildElement("EligibleInventoryStatusList", true);
                YFCElement eligInvStatus = eligInvStatusList.getChildElement("EligibleInventoryStatus", true);
                eligInvStatus.setAttribute("InventoryStatus", sInvStatus);
            }
        }
    }
    
    /**
     * When pickingFromCase is set it must be a Boolean, or the cast throws ClassCastException.
     * Unset counts as false.
     */
    private boolean isPickingFromCase(YFS_Move_Request_Line oMoveRequestLine) {
        Object pickingFromCase = oMoveRequestLine.getAttribute("pickingFromCase");
        if(pickingFromCase == null) {
        return false;
        }
        if(!(Boolean)pickingFromCase) {
        return false;
        }
        return true;
    }

    private void loadSourceElement(YFCElement sourceElement, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, boolean isAdhocMove) {
        sourceElement.setAttribute("LocationId", oMoveRequestLine.getSource_Location_Id());
        // When picking from a case, the LPN number and type are left off the source.
        if(!isPickingFromCase(oMoveRequestLine)) {
            sourceElement.setAttribute("LPNNo", oMoveRequestLine.getLPN_No());
            sourceElement.setAttribute("LPNType", oMoveRequestLine.getLPN_Type());
        }

        YFCElement inventoryElement = sourceElement.createChild("Inventory");
        loadInventoryElement(inventoryElement, oMoveRequest, oMoveRequestLine, isAdhocMove);
    }

    private void loadTargetElement(YFCElement targetElement, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, boolean isAdhocMove) {
        targetElement.setAttribute("LocationId", oMoveRequestLine.getTarget_Location_Id());
        // ZoneId is written only when the target location exists at the request's node.
        YFS_Location oLocation = getLocation(oMoveRequestLine.getTarget_Location_Id(), oMoveRequest.getNode_Key());
        if (!YFCObject.isNull(oLocation)) {
            targetElement.setAttribute("ZoneId", oLocation.getZone_Id());
        }

        YFCElement inventoryElement = targetElement.createChild("Inventory");
        loadInventoryElement(inventoryElement, oMoveRequest, oMoveRequestLine, isAdhocMove);
    }

    private void loadInventoryElement(YFCElement inventoryElement, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, boolean isAdhocMove) {
        // Ad hoc moves send only status, quantity and item. Origin, receipt, segment, dates,
        // FifoNo and tag are left out.
        if (!isAdhocMove) {
            inventoryElement.setAttribute("CountryOfOrigin", oMoveRequestLine.getCountry_Of_Origin());
            YFS_Receipt_Header oReceipt = oMoveRequestLine.getReceipt();
            if (!YFCObject.isNull(oReceipt)) {
                inventoryElement.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
                YFCElement receiptElement = inventoryElement.createChild("Receipt");
                loadReceiptElement(receiptElement, oMoveRequest, oMoveRequestLine);
            }
            inventoryElement.setAttribute("SegmentType", oMoveRequestLine.getSegment_Type());
            inventoryElement.setAttribute("Segment", oMoveRequestLine.getSegment());
            if (!YFCObject.isVoid(oMoveRequestLine.getMin_Ship_By_Date())) {
                inventoryElement.setDateTimeAttribute("MinShipByDate", oMoveRequestLine.getMin_Ship_By_Date());
            }
            // HIGH_DATE on the line counts as no ship-by date, so it is never sent.
            if ((!YFCObject.isVoid(oMoveRequestLine.getShip_By_Date())) && (oMoveRequestLine.getShip_By_Date().compareTo(YFCDate.HIGH_DATE) != 0)) {
                inventoryElement.setDateTimeAttribute("ShipByDate", oMoveRequestLine.getShip_By_Date());
            }
            // A FifoNo of "0" counts as unset and is left out. The value is cast to String, so any
            // other stored type throws ClassCastException.
            if (!YFCObject.isVoid(oMoveRequestLine.getAttribute("FifoNo")) && !YFCObject.equals((Object) oMoveRequestLine.getAttribute("FifoNo"), "0")) {
                inventoryElement.setAttribute("FifoNo", (String) oMoveRequestLine.getAttribute("FifoNo"));
            }

            YFS_Move_Request_Line_Tag oLineTag = oMoveRequestLine.getMove_Request_Line_Tag();
            // Tag detail is added when the line has either a line tag or a tag number.
            if (!YFCObject.isNull(oLineTag) || (!YFCObject.isVoid(oMoveRequestLine.getTag_Number()))) {
                YFCElement tagElement = inventoryElement.createChild("TagDetail");
                loadTagElement(tagElement, oMoveRequest, oMoveRequestLine);
            }
        }
        inventoryElement.setAttribute("InventoryStatus", oMoveRequestLine.getInventory_Status());
        // Sends only the part still to be released, for example a request of 10 with 4 released
        // gives 6.
        inventoryElement.setDoubleAttribute("Quantity", oMoveRequestLine.getRequest_Quantity() - oMoveRequestLine.getReleased_Quantity());
        YFCElement inventoryItemElement = inventoryElement.createChild("InventoryItem");
        loadInventoryItemElement(inventoryItemElement, oMoveRequest, oMoveRequestLine);
    }

    private void loadReceiptElement(YFCElement receiptElement, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine) {
        YFS_Receipt_Header oReceipt = oMoveRequestLine.getReceipt();
        if (!YFCObject.isNull(oReceipt)) {
            receiptElement.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
        }
    }

    private void loadInventoryItemElement(YFCElement inventoryItemElement, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine) {
        inventoryItemElement.setAttribute("ItemID", oMoveRequestLine.getItem_Id());
        inventoryItemElement.setAttribute("ProductClass", oMoveRequestLine.getProduct_Class());
        inventoryItemElement.setAttribute("UnitOfMeasure", oMoveRequestLine.getUnit_Of_Measure());
    }

}
