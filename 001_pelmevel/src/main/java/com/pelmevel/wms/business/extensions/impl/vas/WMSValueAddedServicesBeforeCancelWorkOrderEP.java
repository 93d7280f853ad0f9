/*
 * Runs before a work order is cancelled: it takes the work order from the context struct and asks
 * the shared work order manager to cancel that work order's move requests.
 */
package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.struct.VASWorkOrderElementStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

public class WMSValueAddedServicesBeforeCancelWorkOrderEP implements
        YCPExtension {

    private static YFCLogCategory _cat = YFCLogCategory
            .instance(WMSValueAddedServicesBeforeCancelWorkOrderEP.class);
    
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		// The context is cast without a check, so a caller passing any other struct type gets a
		// ClassCastException here.
		validateCancelWorkOrder(oEnv, (VASWorkOrderElementStruct)context);		
	}
	private void validateCancelWorkOrder(YFSContext oEnv, VASWorkOrderElementStruct struct) {
        YFS_Work_Order oWorkOrder = struct.getWorkOrder();
        // Cancel any MRs
        WMSFactory.getInstance().getWMSWorkOrderManager().cancelMoveRequests(oEnv, oWorkOrder);
	}
}
