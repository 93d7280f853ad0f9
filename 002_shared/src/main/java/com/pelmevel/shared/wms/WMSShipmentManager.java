/*
 * Declares shipment operations: validating a line quantity increase, handling activity demands for
 * a line quantity, finding a shipment group, and checking whether wave creation is busy.
 */
package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;

public abstract interface WMSShipmentManager
{
  public abstract void validateShipmentLineQtyIncrease(YFSContext context, YFS_Shipment_Line shipmentLine);

  public abstract double handleActivityDemandsForShipmentLine(YFSContext context, YFS_Shipment shipment, YFS_Shipment_Line shipmentLine, double quantity);

  public abstract String findShipmentGroup(YFSContext context, YFS_Shipment shipment);

  public abstract boolean isCreateWaveBusy(YFSContext context, String nodeKey, String waveKey);
}
