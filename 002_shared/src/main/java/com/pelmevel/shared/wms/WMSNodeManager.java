/*
 * Declares node-level warehouse checks: whether a ship node has a valid bin location or DCM
 * integration, validation of locations and adjustment reason codes, and lookup of locations for an
 * adjustment reason.
 */
package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

public interface WMSNodeManager
{

    public abstract boolean isWMSNodeWithValidLocation(YFSContext context, YFS_Ship_Node node, String binLocation);

    public abstract boolean isWMSNodeIntegratedWithDCM(YFSContext context, YFS_Ship_Node node);

    public abstract void validateLocation(YFSContext context, String nodeKey, String binLocation);

    public abstract void validateAdjustmentReasonCodeHasBinLocation(YFSContext context, String nodeKey, String reasonCode, String binLocationNo);

    public abstract String getLocationForAdjustmentReason(YFSContext context, String nodeKey, String reasonCode, String destinationBinLocationNo);

    /**
     * Returns a raw List, so callers cast each element to the type the implementation supplies.
     */
    public abstract List getAdjustmentLocationSequenceListForReasonCode(YFSContext context, String nodeKey, String reasonCode);
}
