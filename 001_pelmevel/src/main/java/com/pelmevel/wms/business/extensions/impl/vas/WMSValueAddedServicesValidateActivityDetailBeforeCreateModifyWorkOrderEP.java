/*
 * Checks, before a work order is created or modified, that the activity location in the validator
 * struct belongs to the work order's node by handing the node key and location id to the WMS node
 * manager; nothing is returned, so any rejection must come from that call.
 */
package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.struct.VASWorkOrderValidatorStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * This extension validates the activity location against the node of the work order
 */

public class WMSValueAddedServicesValidateActivityDetailBeforeCreateModifyWorkOrderEP implements YCPExtension
{
    public void contribute(YFSContext oEnv, String extensionPoint, Object context)
    {
        validateActivityDetail( oEnv, (VASWorkOrderValidatorStruct)context );
    }
    
    private void validateActivityDetail( YFSContext oEnv, VASWorkOrderValidatorStruct struct )
    {
        YFS_Work_Order oWorkOrder = struct.getWorkOrder();
        String sLocationId = struct.getLocationId();
        WMSFactory.getInstance().getWMSNodeManager().validateLocation(oEnv, oWorkOrder.getNode_Key(), sLocationId);
    }
}
