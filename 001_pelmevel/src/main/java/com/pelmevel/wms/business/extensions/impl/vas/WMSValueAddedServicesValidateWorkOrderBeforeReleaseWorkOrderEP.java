package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbclasses.YFS_Move_RequestDBHome;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.struct.VASReleaseWorkOrderValidatorStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.List;

/**
 * This extension point finds out whether the work order can be released or not.
 * When a quantity is requested, the work order needs open quantity and allocated
 * quantity that is not yet released. Otherwise the work order can be released only
 * if no move request from VAS exists for it.
 */

public class WMSValueAddedServicesValidateWorkOrderBeforeReleaseWorkOrderEP  implements YCPExtension
{
    public void contribute(YFSContext oEnv, String extensionPoint, Object context)
    {
        canWorkOrderBeReleased(oEnv, (VASReleaseWorkOrderValidatorStruct)context);
    }

    private void canWorkOrderBeReleased(YFSContext oEnv, VASReleaseWorkOrderValidatorStruct struct)
    {
        YFS_Work_Order oWorkOrder = struct.getWorkOrder();
        boolean bCanRelease = false;

        /** Quantity allocated can be greater than quantity requested */
        if (oWorkOrder.getQuantity_Requested() > 0) {
            // Both open quantity and unreleased allocation must be positive. For example,
            // requested 10, completed 4, removed 2, allocated 8 and released 5 give an open
            // quantity of 4 and 3 unreleased, so release is allowed.
            if (oWorkOrder.getQuantity_Requested() - oWorkOrder.getQuantity_Completed() - oWorkOrder.getQuantity_Removed() > 0 &&
            		oWorkOrder.getQuantity_Allocated() - oWorkOrder.getQuantity_Released() > 0) {
                bCanRelease = true;
            }
        }else{

            /* build a query for move requests from VAS for this work order
             */
            YFCElement queryElem = YFCDocument.createDocument(YFS_Move_RequestDBHome.getInstance().getXMLName()).getDocumentElement();
            queryElem.setAttribute("WorkOrderKey",oWorkOrder.getWork_Order_Key());
            queryElem.setAttribute("FromActivityGroup","VAS");
            queryElem.setAttribute("Node",oWorkOrder.getNode_Key());

            PLTQueryBuilder sWhereClause = getWhereClause(queryElem);
            // Only existence matters, so at most one row is fetched.
            List oWorkOrderList = YFS_Move_RequestDBHome.getInstance().listWithWhere(oWorkOrder.getDBContext(),sWhereClause,1);

            /* the work order can be released only when no such move request exists
            */
            if (oWorkOrderList.size() <1) {
                bCanRelease = true;
            }
        }
        // The result is always written, so false reaches the struct whenever neither condition
        // holds.
        struct.setCanReleaseWorkOrder(bCanRelease);
    }

    PLTQueryBuilder getWhereClause(YFCElement queryElem){
        PLTQueryBuilder qb = new PLTQueryBuilder(false);
        qb = YFS_Move_RequestDBHome.getInstance().getWhereClausePS(queryElem);
        qb.appendWhereByDefault();
        return qb;
    }
}
