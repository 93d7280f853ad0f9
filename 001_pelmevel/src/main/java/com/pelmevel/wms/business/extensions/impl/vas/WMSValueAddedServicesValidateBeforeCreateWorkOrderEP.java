package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.struct.VASGenericWorkOrderStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;

/**
 * This extension is meant to be an extensible extension. The user can create several WMS validation
 * before a VAS workorder is created. For example:
 *
 * - validate LPN
 *
 */

public class WMSValueAddedServicesValidateBeforeCreateWorkOrderEP implements YCPExtension
{
    public void contribute(YFSContext oEnv, String extensionPoint, Object context)
    {
        validateWorkOrder( oEnv, (VASGenericWorkOrderStruct) context );
    }

    private void validateWorkOrder(YFSContext oEnv,VASGenericWorkOrderStruct context)
    {
        YFS_Work_Order oWorkOrder = context.getWorkOrder();

        validateLPN( oEnv, oWorkOrder );
    }

    
    /**
     * Validates that the LPN of the work order exists, unless the work order is a container
     * work order or the node is not integrated with DCM.
     *
     * @param oEnv
     * @param oWorkOrder
     */
    public void validateLPN(YFSContext oEnv, YFS_Work_Order oWorkOrder)
    {
        // The ship node is fetched before the conditions are tested, even when the work order has
        // no LPN number.
        YFS_Ship_Node oNode = YCPFactory.getInstance().getShipNode(oEnv, oWorkOrder.getNode_Key());
        // The LPN is checked only when the work order has an LPN number, its ContainerWorkOrder
        // attribute is not "Y", and the node is integrated with DCM.
        if (!YFCObject.isVoid(oWorkOrder.getLPN_No()) &&
             !YFCObject.equals((Object) oWorkOrder.getAttribute("ContainerWorkOrder"),"Y") &&
            WMSFactory.getInstance().getWMSNodeManager().isWMSNodeIntegratedWithDCM(oEnv,oNode))
        {
            // The returned LPN is not used. The call is made only for the check it performs.
            WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, oWorkOrder.getLPN_No(), oWorkOrder.getLPN_Type(),true);
        }
    }

}
