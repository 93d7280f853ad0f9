package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.vas.struct.VASGenericWorkOrderStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

/**
 * This EP is fired when a work order needs to be cancelled.
 * In the case of WMS, the move requests of the work order are cancelled
 */

public class WMSValueAddedServicesProcessWorkOrderCancellationsEP implements YCPExtension
{
    public void contribute(YFSContext oEnv, String extensionPoint, Object context)
    {
        processWorkOrderCancellations( oEnv, (VASGenericWorkOrderStruct)context );
    }
    
    private void processWorkOrderCancellations(YFSContext oEnv, VASGenericWorkOrderStruct struct)
    {
        // On the WMS side, cancellation consists only of cancelling the work order's move
        // requests. Nothing else in the struct is read.
        WMSFactory.getInstance().getWMSWorkOrderManager().cancelMoveRequests(oEnv, struct.getWorkOrder());
    }
}
