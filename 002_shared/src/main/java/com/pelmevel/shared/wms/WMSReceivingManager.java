/*
 * Declares receiving operations: checks on a container's LPN contents and hierarchy, activity
 * demand lookup and validation, receipt preferences, putaway completion, and updates or reductions
 * of location inventory. Every method takes a YFSContext. All but isManualShipmentEntryAllowed,
 * which takes a shipment and ship node instead, also take a YFS_Receipt_Header.
 */
package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;
import java.util.Map;

public abstract interface WMSReceivingManager
{
  public abstract boolean isAnyLeafLPNContentLess(YFSContext context, YFS_Receipt_Header receiptHeader, YFS_Shipment_Container container);

  public abstract boolean isLinesMandatoryForLPNToUnreceive(YFSContext context, YFS_Receipt_Header receiptHeader, YFS_Shipment_Container container);

  /**
   * Returns a raw Map whose key and value types the implementation decides.
   */
  public abstract Map getLPNHierarchyMapForLPNNo(YFSContext context, YFS_Receipt_Header receiptHeader, YFS_Shipment_Container container);

  public abstract YFS_Activity_Demand getActivityDemand(YFSContext context, YFS_Receipt_Header receiptHeader, YFS_Shipment_Container container);

  public abstract boolean isManualShipmentEntryAllowed(YFSContext context, YFS_Shipment shipment, YFS_Ship_Node shipNode);

  public abstract String getDefaultDispositionCode(YFSContext context, YFS_Receipt_Header receiptHeader, YFS_Receiving_Preference receivingPreference);

  public abstract String getCloseReceiptPreference(YFSContext context, YFS_Receipt_Header receiptHeader);

  public abstract String getAllowNewItemReceipt(YFSContext context, YFS_Receipt_Header receiptHeader);

  public abstract boolean isPutawayCompleteForReceipt(YFSContext context, YFS_Receipt_Header receiptHeader);

  public abstract void validateLPNActivityDemand(YFSContext context, YFS_Receipt_Header receiptHeader, String containerNo, String activityCode);

  /**
   * Unlike updateLocationInventory, this variant takes no list of receipt lines.
   */
  public abstract void updateLocationInventoryForPreReceipt(YFSContext context, YFS_Receipt_Header receiptHeader, YFS_Shipment_Container container, String locationId, String inventoryStatus, String transactionId);

  public abstract void updateLocationInventory(YFSContext context, YFS_Receipt_Header receiptHeader, List receiptLines, YFS_Shipment_Container container, String locationId, String inventoryStatus, String transactionId);

  /**
   * Reduces inventory from a map rather than from receipt lines, with an unreceiveAll flag and the
   * raw input element.
   */
  public abstract void reduceLocationInventory(YFSContext context, YFS_Receipt_Header receiptHeader, Map inventoryMap, YFS_Shipment_Container container, boolean unreceiveAll, String locationId, YFCElement inputElem);

  /**
   * Takes both an inventory map and receipt lines, where the update and reduce methods each take
   * only one of them.
   */
  public abstract void handleLocationInventoryUpdate(YFSContext context, YFS_Receipt_Header receiptHeader, Map inventoryMap, List receiptLines, String locationId);
}
