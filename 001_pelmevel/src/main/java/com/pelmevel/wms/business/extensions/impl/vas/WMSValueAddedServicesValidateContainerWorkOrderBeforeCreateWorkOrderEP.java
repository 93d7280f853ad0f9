package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.struct.VASGenericWorkOrderStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;

/*
 * This extension is meant to be an extensible extension. The user can create several WMS validation
 * before a container work order is created. For example:
 *
 * - validate LPN
 *
 */

public class WMSValueAddedServicesValidateContainerWorkOrderBeforeCreateWorkOrderEP implements YCPExtension
{
    public void contribute(YFSContext oEnv, String extensionPoint, Object context)
    {
        validateContainerWorkOrder( oEnv, (VASGenericWorkOrderStruct) context );
    }

    private void validateContainerWorkOrder(YFSContext oEnv,VASGenericWorkOrderStruct context)
    {
        YFS_Work_Order oWorkOrder = context.getWorkOrder();

        /* check whether LPN exists or not */
        String lpnNo = oWorkOrder.getLPN_No();
        String lpnType = oWorkOrder.getLPN_Type();
        // Unlike the regular work order validation, this runs unconditionally. There is no test
        // for an empty LPN number or for DCM integration, and the result is ignored.
        WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, lpnNo, lpnType,true);
    }
}
