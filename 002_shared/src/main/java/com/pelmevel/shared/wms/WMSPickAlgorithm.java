/*
 * Declares the one allocate operation every pick algorithm provides; WMSPickAlgorithmFactory
 * chooses which implementation a caller gets.
 */
package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public abstract interface WMSPickAlgorithm
{
  public abstract void allocate(YFSContext yOCtx, double processQty, Object currentContainer, Object itemGroup, List locnInventory, List moveRecordCollection, List opportunisticRecordCollection, boolean isSortByNodeCategoryRequired, boolean isTaskCollationRequired, YFS_Shipment_Line shipmentLine);
}
