package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbclasses.YFS_Adjustment_ReasonDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.wms.business.task.WMSTaskProxyImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Task proxy for move tasks. It splits a move into a source-to-carrier leg and a carrier-to-target
 * leg, and checks source inventory before moving.
 */
public class WMSMoveTaskProxyImpl extends WMSTaskProxyImpl {
  private static YFCLogCategory cat =
    YFCLogCategory.instance(WMSMoveTaskProxyImpl.class);
  YFSContext _oEnv = null;

  // If true in any scenario, the inventory check as per source location
  // will be ignored
  private boolean ignoreInventoryCheckAtSource = false;

  /**
   * Returns the location of the equipment used for the task, or of the
   * equipment passed in the input when no task is given.
   *
   * @param ctx
   *            the context
   * @param inpElem
   *            input element with EquipmentId, EquipmentLocation and Node
   * @param _oTask
   *            the task, may be null
   */
  protected String getEquipmentLocation(
    YFSContext ctx,
    YFCElement inpElem,
    YFS_Task _oTask) {

    // A single space is returned when there is no task and the input has no EquipmentId.
    String equipmentLocation = " ";

    if (_oTask == null) {
      if (!YFCObject.isVoid(inpElem.getAttribute("EquipmentId"))) {
        // An EquipmentLocation given in the input takes precedence over the lookup by node and
        // equipment id.
        equipmentLocation = inpElem.getAttribute("EquipmentLocation");
        if (YFCObject.isVoid(equipmentLocation)) {

          String nodeKey = inpElem.getAttribute("Node");
          String equipmentId = inpElem.getAttribute("EquipmentId");
          equipmentLocation =
            WMSLocationUtils.getEquipmentLocation(
              ctx,
              nodeKey,
              equipmentId,
              true);
        }
      }
    } else {
      equipmentLocation =
        WMSLocationUtils.getEquipmentLocation(
          ctx,
          _oTask.getNode_Key(),
          _oTask.getEquipment_Id(),
          true);
    }

    return equipmentLocation;
  }

  /**
   * We now update inventory. Typically, this would consist of deallocating
   * inventory from the source location, moving it to the equipment/carton and
   * then allocating it to the target location.
   *
   * @param oCurrentTask
   *            com.pelmevel.shared.dbi.YFS_Task
   * @param oOriginalTask
   *            com.pelmevel.shared.dbi.YFS_Task
   */
  protected void updateInventory(
    YFS_Task oCurrentTask,
    YFS_Task oOriginalTask,
    YFCElement root) {
    if (cat.isDebugEnabled())
      {
      cat.debug("Inside update inventory");
      }

    // Get the location on which the equipment currently is ..
    String sEquipmentLocation = oCurrentTask.getEquipment_Location_Id();

    if (YFCObject.isVoid(sEquipmentLocation))
      {
      // The task is non-null here, so the lookup always uses the task's node and equipment id,
      // never the input element.
      sEquipmentLocation = getEquipmentLocation(_oEnv, root, oCurrentTask);
      }

    // Get the TargetLPN
    YFS_LPN_Hdr oTargetLPN = getTargetLPN(oCurrentTask);

    YFS_Task oTaskFromSrcToCarrier;
    YFS_Task oTaskFromCarrierToTar;

    if (YFCObject.isVoid(sEquipmentLocation))
      {
      cat.debug("Equipment not passed.");
      }

    if (YFCObject.isNull(oTargetLPN))
      {
      cat.debug("Target LPN is not passed");
      }

    if (cat
      .isDebugEnabled())
      {
      cat.debug("Deallocate original task");
      cat.debug(
        "TaskId: "
          + oOriginalTask.getTask_Id()
          + " Quantity: "
          + oCurrentTask.getQuantity());
      }

    // Deallocation runs before the quantities below are cleared, so it sees the task's original
    // quantities.
    deallocateLocationInventory(oOriginalTask, oCurrentTask);

    // Without an item, nothing is actually picked: clear the quantities.
    if ((oOriginalTask.getQuantity()) > 0.0
      && YFCObject.isVoid(oCurrentTask.getItem_Id()))
      {
      // This runs before the copies are taken, so both legs also carry zero quantities.
      oCurrentTask.setQuantity(0.0);
      oCurrentTask.setOver_Picked_Quantity(0.0);
      }

    // Create two copies of the task (one for each leg of the move) so the
    // current task stays intact.
    oTaskFromSrcToCarrier = getCopy(oCurrentTask);
    oTaskFromCarrierToTar = getCopy(oCurrentTask);

    // Carry the paper based execution flag of the original task over to the
    // second leg of the move.
    if (YFCObject.equals(
      (String) oOriginalTask.getAttribute("PaperBasedExecution"),
      "Y"))
      oTaskFromCarrierToTar.setAttribute("PaperBasedExecution", "Y");

    // Now, if we have a normal equipment move, do the following
    if (!YFCObject.isVoid(sEquipmentLocation))
      {
      // update equipment location.
      oCurrentTask.setEquipment_Location_Id(sEquipmentLocation);

      if (!YFCObject.isNull(oTargetLPN))
        {
        moveLPNToLocation(oCurrentTask, oTargetLPN, sEquipmentLocation);
        }

      // Set / persist the TargetLocation on the first movement...
      YFS_Location oEquipLocation =
        getLocation(sEquipmentLocation, oOriginalTask.getNode_Key());

      WMSTaskUtil.setTarget_Location(oEquipLocation, oTaskFromSrcToCarrier);
      // Source is equipment (move copy 2)
      WMSTaskUtil.setSource_Location(oTaskFromCarrierToTar, oEquipLocation);

      // For item based moves, clear the source LPN of the second leg when
      // that LPN is not on the equipment location.
      String sSrcLPN = oTaskFromCarrierToTar.getSource_LPN_No();
      if (!YFCObject.isVoid(oTaskFromCarrierToTar.getItem_Id())
        && !YFCObject
          .isVoid(sSrcLPN)
        && !isLPNOnLocation(sSrcLPN, sEquipmentLocation))
        {
        // A single space blanks the LPN number and type on the copy.
        oTaskFromCarrierToTar.setSource_LPN_No(" ");
        oTaskFromCarrierToTar.setSource_LPN_Type(" ");
        }

      } // If we have a equipment/carton..
    else
      {
      // No equipment/carton is involved... just simple moves.
      // Set / persist the TargetLocation on the first movement...
      WMSTaskUtil
        .setTarget_Location(
          getLocation(
            oCurrentTask.getSource_Location_Id(),
            oOriginalTask.getNode_Key()),
          oTaskFromSrcToCarrier);
      }

    if (!YFCObject.isNull(oTargetLPN))
      {
      oTaskFromSrcToCarrier.setTarget_LPN_No(oTargetLPN.getLPN_No());
      oTaskFromSrcToCarrier.setTarget_LPN_Type(oTargetLPN.getLPN_Type());

      // For forward task Source Lpn
      oTaskFromCarrierToTar.setSource_LPN_No(oTargetLPN.getLPN_No());
      oTaskFromCarrierToTar.setSource_LPN_Type(oTargetLPN.getLPN_Type());

      // For forward task Source Location
      WMSTaskUtil
        .setSource_Location(
          oTaskFromCarrierToTar,
          getLocation(
            oTargetLPN.getLPN_Location().getLocation_Id(),
            oCurrentTask
              .getNode_Key()));
      }

    /*
     * Without equipment and target LPN only the quantity at the source is
     * checked. Otherwise the inventory is moved to the carrier.
     */
    boolean stampTaskOnSerialRecord = true;
    if (YFCObject.isVoid(sEquipmentLocation)
      && YFCObject
        .isNull(oTargetLPN))
      {
      if (cat.isDebugEnabled())
        {
        cat.debug(
          "inside updateInventory oOriginalTask.getConsolidated_Task_Id(): "
            + oOriginalTask.getConsolidated_Task_Id());
        }

      if (YFCObject
        .isVoid(
          oOriginalTask.getConsolidated_Task_Id()))
        {
        // Only the source quantity is checked here. No inventory is moved to a carrier.
        checkIfEnoughQuantityAtSourceLocation(oCurrentTask, root);
        }
      }
    else
      {
      if (cat.isDebugEnabled())
        {
        cat.debug("move inventory to carrier");
        }

      checkIfEnoughQuantityAtSourceLocation(oCurrentTask, root);
      // After inventory moves to the carrier, serial records are not stamped below.
      moveLocationInventory(oTaskFromSrcToCarrier, root, false, true);
      stampTaskOnSerialRecord = false;
      }

    // Stamp the task id on serial records when no inventory was moved to
    // the carrier.
    if (stampTaskOnSerialRecord)
      stampTaskIdOnSerialRecords(oTaskFromSrcToCarrier, root);

    if (cat.isDebugEnabled())
      {
      cat.debug(
        "handling forward tasks:"
          + oTaskFromCarrierToTar.getQuantity());
      }

    handleForwardTasks(oCurrentTask, oTaskFromCarrierToTar, oTargetLPN);
  }

  /**
   * check if there is enough quantity in the source location.If not, if we
   * need to adjust the location inventory, then it should be done only if
   * the quantity is adjusted using Voice and Over allocation adjustment
   * reason code and accounting bin location id are provided at the node
   * level.
   *
   * @param oCurrentTask
   * @param root
   */
  private void checkIfEnoughQuantityAtSourceLocation(
    YFS_Task oCurrentTask,
    YFCElement root) {
    String sMethod = "checkIfEnoughQuantityAtSourceLocation";
    cat.beginTimer(sMethod);

    try {
      if (ignoreInventoryCheckAtSource())
        return;

      // A zero quantity skips every check. This includes item-less tasks whose quantities
      // updateInventory cleared before calling.
      if (oCurrentTask.getQuantity() > 0.0)
        {
        boolean isLPN = !YFCObject
        .isVoid(
          oCurrentTask.getSource_LPN_No());
        // The source must cover the over-picked quantity as well as the task quantity.
        double dQuantityOnHand =
          oCurrentTask.getQuantity() + oCurrentTask
            .getOver_Picked_Quantity();

        WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
        fillInventoryCriteria(oInvStruct, oCurrentTask);
        oInvStruct.iMaxDBRowsPerQuery = getMaxRowsToBeRead(oCurrentTask);

        if (cat.isDebugEnabled())
          {
          printInventoryCriteria(oInvStruct);
          }

        WMSGetNodeInventory oNodeInv =
          new WMSGetNodeInventory(_oEnv, oInvStruct);
        List oInvList = oNodeInv.getInventory();
        double availableQuantity = 0.0;
        YFCException ex = null;
        Iterator oIter = oInvList.iterator();

        while (oIter.hasNext())
          {
          WMSInventoryStruct oSrcInv =
            (WMSInventoryStruct) oIter.next();

          boolean srcLPN = !YFCObject.isVoid(oSrcInv.sLPN);

          // Inventory with a ship-by date earlier than the task's minimum
          // ship-by date is not counted.
          if (!YFCObject.isVoid(oCurrentTask.getMin_Ship_By_Date())
            && !YFCObject.isVoid(oSrcInv.oShipByDate)
            && YFCDateUtils.LT(
              oSrcInv.oShipByDate,
              oCurrentTask.getMin_Ship_By_Date(),
              false))
            {
            // A too-early ship-by date only records the error and the loop keeps going. Later
            // checks then leave that error in place rather than replacing it.
            ex = new YFCException("WMS00310");
            }
          else
            // If Both Src and target have NULL LPN's OR
            if ((!isLPN && !srcLPN) ||
            // Both src and target have valid LPN's
              (isLPN && srcLPN))
              availableQuantity += oSrcInv.dQuantity;

        }

        // availableQuantity should not include quantity allocated for other picked
        // tasks when source location does not have lpn. This is a check against
        // picking different orders at same location
        double dQuantityAllocatedForPickedTasks = getQuantityAllocatedForPickedTasks(oCurrentTask);
        // adjust available quantity
        availableQuantity = availableQuantity-dQuantityAllocatedForPickedTasks;

        YFS_Ship_Node oNode = YCPFactory.getCache(_oEnv).getShipNode(_oEnv,oCurrentTask.getNode_Key());
        // Worked example: task quantity 10 plus over-picked 2 needs 12. If 8 is found at matching
        // inventory and picked tasks hold 5, available is 3 and the adjustment would be 9.
        boolean bAdjust = (availableQuantity < dQuantityOnHand );
        bAdjust = bAdjust && oCurrentTask.isExecutedUsingVoice();
        bAdjust = bAdjust && !YFCObject.isVoid(oNode.getOver_Alloc_Adj_Rsn_Code());
        bAdjust = bAdjust && !isSerialBasedTask(root,oCurrentTask);
        // An adjustment happens only for a shortfall on a voice-executed, non-serial task at a
        // node with an over-allocation reason code. It returns here, so none of the exceptions
        // below is raised, even one recorded in the loop.
        if(bAdjust)
        {
        	throwIfVoiceReasonCodeIsNotAssociatedWithBin(oNode.getShip_Node(),oNode.getOver_Alloc_Adj_Rsn_Code());
        	adjustLocationInventory(_oEnv,oCurrentTask, root,(dQuantityOnHand - availableQuantity), oNode.getOver_Alloc_Adj_Rsn_Code());
        	return;
        }

        // WMS00292 applies only to moves without a source LPN. An LPN move with nothing available
        // falls through to WMS00019 instead.
        if (ex == null && !isLPN && availableQuantity == 0.0)
          ex = new YFCException("WMS00292");

        // Subtracting picked-task quantities can drive available below zero. That case is caught
        // here, not by the zero check above.
        if (ex == null && availableQuantity < dQuantityOnHand)
          ex = new YFCException("WMS00019");

        if (ex != null)
          {
          ex.setAttribute("ItemId", oInvStruct.sItemId);
          ex.setAttribute("UOM: ", oInvStruct.sUOM);
          ex.setAttribute("ProductClass: ", oInvStruct.sProductClass);
          ex.setAttribute("EnterpriseCode: ", oInvStruct.sEnterpriseCode);
          ex.setAttribute("InvOrgCode: ", oInvStruct.sInventoryOrgCode);
          ex.setAttribute("InventoryStatus: ", oInvStruct.sInventoryStatus);
          ex.setAttribute("LPN: ", oInvStruct.sLPN);
          ex.setAttribute("LPNType: ", oInvStruct.sLPNType);
          ex.setAttribute(
            "ReceiptHeaderKey: ",
            oInvStruct.sReceiptHeaderKey);
          ex.setAttribute("ReceiptNo: ", oInvStruct.sReceiptNo);
          ex.setAttribute("SegmentType: ", oInvStruct.sSegmentType);
          ex.setAttribute("Segment: ", oInvStruct.sSegment);
          ex.setAttribute("LocationId: ", oInvStruct.sLocationId);
          ex.setAttribute(
            "Available Quantity: ",
            Double.toString(availableQuantity));
          ex.setAttribute(
            "Picked Quantity: ",
            Double.toString(dQuantityOnHand));

          throw ex;
          }
        }
      }finally
      {
          cat.endTimer(sMethod);
      }
  }

   /**
    * Throws WMS85_001 unless the reason code has an accounting bin location id and that location
    * exists at the node. getAdjustmentReason already throws WMS00071 for an unknown reason code.
    */
   private void throwIfVoiceReasonCodeIsNotAssociatedWithBin(String nodeKey,
          String voiceAdjustmentReasonCode) {
	   YFS_Adjustment_Reason oReason = getAdjustmentReason(nodeKey,voiceAdjustmentReasonCode);
	   YFS_Location oBinLocation = null;
	   if(oReason != null && !YFCObject.isVoid(oReason.getAccounting_Bin_Location_Id()))
	   {
		   PLTQueryBuilder builder = new PLTQueryBuilder();
		   builder.appendString("NODE_KEY", "=",nodeKey);
		   builder.appendAND();
		   builder.appendString("LOCATION_ID", "=",oReason.getAccounting_Bin_Location_Id());
		   // Reads uncommitted data and fetches at most one row, since only existence matters.
		   List locationList = YFS_LocationDBHome.getInstance().listWithWhereUnCommited(getContext(), builder,1);
		   if(locationList != null && locationList.size() > 0)
			   oBinLocation = (YFS_Location)locationList.get(0);
	   }
	   if(oBinLocation == null)
	   {
	   	YFCException e = new YFCException("WMS85_001");
	   	e.setAttribute("ReasonCode",voiceAdjustmentReasonCode);
	   	e.setAttribute("Node",nodeKey);
	   	throw e;
	   }

   }

   private YFS_Adjustment_Reason getAdjustmentReason(String nodeKey, String reasonCode) {
     PLTQueryBuilder builder = new PLTQueryBuilder();
     builder.appendString("NODE_KEY", "=", nodeKey);
     builder.appendAND();
     builder.appendString("REASON_CODE", "=", reasonCode);
     YFS_Adjustment_Reason oReason = YFS_Adjustment_ReasonDBHome.getInstance().selectWithWhere(getContext(), builder);
     if(oReason == null)
     {
       YFCException e = new YFCException("WMS00071");
       e.setAttribute("ReasonCode",reasonCode);
       e.setAttribute("Node", nodeKey);
       throw e;
     }
     return oReason;
   }

/**
 * A task counts as serial based if it has its own serial number or the input has at least one
 * Inventory/SerialNumberDetails/SerialNumberDetail. Any missing element along that path just means
 * not serial based.
 */
private boolean isSerialBasedTask(YFCElement root,
		YFS_Task oCurrentTask) {
	boolean bRetVal = !YFCObject.isVoid(oCurrentTask.getSerial_No());
   if(!bRetVal)
   {
   YFCElement eInventory = root.getChildElement("Inventory");
   YFCElement eSerialDetails = null;
   if(!YFCObject.isNull(eInventory))
	   eSerialDetails = eInventory.getChildElement("SerialNumberDetails");
   YFCNodeList eSerialList = null;
   if(!YFCObject.isNull(eSerialDetails))
	   eSerialList = eSerialDetails.getElementsByTagName("SerialNumberDetail");
   if(!YFCObject.isNull(eSerialList) && eSerialList.getLength() > 0)
	   bRetVal = true;
   }
	return bRetVal;
}
private void adjustLocationInventory(YFSContext oEnv,YFS_Task oCurrentTask, YFCElement root,
		double dQtyToAdjust, String sReasonCode) {
    // Input doc for adjustLocationInventory:
    // <AdjustLocationInventory EnterpriseCode="" Node="">
    //   <Source LocationId="" CaseId=""|PalletId=""><Inventory Quantity=""/></Source>
    //   <Audit ReasonCode=""/>
    // </AdjustLocationInventory>
    YFCDocument adjustInDoc =
      YFCDocument.createDocument("AdjustLocationInventory");
    YFCElement adjustInElement = adjustInDoc.getDocumentElement();
    adjustInElement.setAttribute(
      "EnterpriseCode",
      oCurrentTask.getEnterprise_Key());
    adjustInElement.setAttribute("Node", oCurrentTask.getNode_Key());

    YFCElement sourceElement = adjustInElement.createChild("Source");
    sourceElement
      .setAttribute(
        "LocationId",
        oCurrentTask.getSource_Location_Id());
    if(!YFCObject.isVoid(oCurrentTask.getSource_LPN_No()))
    {
    // Only the type "Case" maps to CaseId; any other LPN type is sent as PalletId.
    if (YFCObject.equals("Case", oCurrentTask.getSource_LPN_Type()))
      sourceElement.setAttribute(
        "CaseId",
        oCurrentTask.getSource_LPN_No());
    else
      sourceElement.setAttribute(
        "PalletId",
        oCurrentTask.getSource_LPN_No());
    }

    YFCElement invElement = sourceElement.createChild("Inventory");
    loadInventoryElement(invElement, oCurrentTask,root);
    // Set after loadInventoryElement, so the shortfall overrides any quantity that call may have
    // put on the element.
    invElement.setAttribute("Quantity", dQtyToAdjust);

    //load audit element
    YFCElement auditElement = adjustInElement.createChild("Audit");
    loadAuditElement(auditElement,oCurrentTask);
    auditElement.setAttribute("ReasonCode", sReasonCode);

    WMSInventoryUpdateImpl oInventoryUpdateImpl = new WMSInventoryUpdateImpl();
    // Capacity checks are turned off so the adjustment is not rejected for location capacity.
    oInventoryUpdateImpl.setPerformCapacityChecks(false);
    oInventoryUpdateImpl.setConsiderConsumableInventory(true);
    //lock the resources for inventory update
    WMSExecutionLockManger.getInstance(oEnv).lockResources(oCurrentTask);
    if (cat.isDebugEnabled())
      {
      cat.debug("i/p adjustLocationInventory: " + adjustInElement);
      cat.debug("calling adjustLocationInventory API");
      }
    oInventoryUpdateImpl.adjustLocationInventory(oEnv,adjustInDoc);
}

/**
 * Sums quantity plus over-picked quantity of the tasks returned as picked without equipment or
 * container. An empty list gives 0.
 */
private double getQuantityAllocatedForPickedTasks(YFS_Task oCurrentTask) {
 double dRetVal = 0.0;
 List taskList = WMSTaskUtil.getTasksPickedWithoutUsingEquipmentAndContainer(_oEnv,oCurrentTask);
 Iterator i = taskList.iterator();
 while(i.hasNext()){
	 YFS_Task oTask = (YFS_Task)i.next();
	 dRetVal += (oTask.getQuantity() + oTask.getOver_Picked_Quantity());
 }
  return dRetVal;
}

private void printInventoryCriteria(WMSInventoryStruct oInvStruct) {
  cat.debug("Printing Inventory Criteria to getNodeInventory");
  cat.debug("ItemId: " + oInvStruct.sItemId);
  cat.debug("UOM: " + oInvStruct.sUOM);
  cat.debug("ProductClass: " + oInvStruct.sProductClass);
  cat.debug("EnterpriseCode: " + oInvStruct.sEnterpriseCode);
  cat.debug("InvOrgCode: " + oInvStruct.sInventoryOrgCode);
  cat.debug("InventoryStatus: " + oInvStruct.sInventoryStatus);
  cat.debug("LPN: " + oInvStruct.sLPN);
  cat.debug("LPNType: " + oInvStruct.sLPNType);
  cat.debug("ReceiptHeaderKey: " + oInvStruct.sReceiptHeaderKey);
  cat.debug("ReceiptNo: " + oInvStruct.sReceiptNo);
  cat.debug("SegmentType: " + oInvStruct.sSegmentType);
  cat.debug("Segment: " + oInvStruct.sSegment);
  cat.debug("LocationId: " + oInvStruct.sLocationId);
  cat.debug("ShipByDate: " + oInvStruct.oShipByDate);
}

private void fillInventoryCriteria(
  WMSInventoryStruct oInvStruct,
  YFS_Task oCurrentTask) {
  oInvStruct.sShipNode = oCurrentTask.getNode_Key();
  oInvStruct.sLocationId = oCurrentTask.getSource_Location_Id();

  // LPN - For LPN based moves
  oInvStruct.sLPN = oCurrentTask.getSource_LPN_No();

  oInvStruct.sItemId = oCurrentTask.getItem_Id();
  oInvStruct.sUOM = oCurrentTask.getUnit_Of_Measure();
  oInvStruct.sProductClass = oCurrentTask.getProduct_Class();
  oInvStruct.sEnterpriseCode = oCurrentTask.getEnterprise_Key();
  oInvStruct.sInventoryStatus = oCurrentTask.getInventory_Status();
  oInvStruct.sSegment = oCurrentTask.getSegment();
  oInvStruct.sSegmentType = oCurrentTask.getSegment_Type();

  // The ship-by date filter is set only for a real date. A void, high or null date leaves it
  // unset, and then the ship-by check in checkIfEnoughQuantityAtSourceLocation is not applied.
  YFCDate oShipByDate =
    YFCObject.isVoid(oCurrentTask.getShip_By_Date())
      ? YFCDate.HIGH_DATE
      : oCurrentTask.getShip_By_Date();

  if (!oShipByDate.equals(YFCDate.HIGH_DATE)
    && !oShipByDate.equals(YDate.getNullDate()))
    {
    oInvStruct.oShipByDate = oCurrentTask.getShip_By_Date();
    }

  // Tag attributes are used only when VMI is off for the inventory
  // organization of the enterprise
  YFS_Organization org =
		  YCPFactory.getInstance().getOrganization(_oEnv,oInvStruct.sEnterpriseCode);
  boolean bIsVMI = isVMIOn(org.getInventory_Organization_Code(), new ArrayList());
  // With VMI on, tag numbers are not used as criteria and consumable inventory is counted instead.
  if (!bIsVMI && !YFCObject.isVoid(oCurrentTask.getTag_Number()))
    {
    YFCDocument inDoc =
      YFCDocument.createDocument("TagAttributes");
    YFCElement inElem = inDoc.getDocumentElement();
    inElem.setAttribute("TagNumber", oCurrentTask.getTag_Number());
    oInvStruct.oTagNode = inElem;
    }

  if (bIsVMI)
    oInvStruct.bConsiderConsumableInventory = true;
}

}
