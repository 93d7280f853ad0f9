/*
 * Runs before a work order activity is confirmed. It finds the work order named in the input
 * document and asks the physical count plan utility whether the VAS activity group may run for
 * that work order's enterprise. It then writes the verdict, group ID and enterprise code back onto
 * the same document struct for the caller to read.
 */
package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.struct.VASDocumentStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.util.WMSPhysicalCountPlanUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

public class WMSValueAddedServicesBeforeConfirmWorkOrderActivityEP implements
		YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory
	.instance(WMSValueAddedServicesBeforeConfirmWorkOrderActivityEP.class);

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeConfirmWorkOrderActivity(oEnv, context); 
	}
	
	private void beforeConfirmWorkOrderActivity(YFSContext oEnv, Object context)	{
		//Check whether the VAS activity may be performed for the work order's enterprise.
		VASDocumentStruct docStruct = (VASDocumentStruct) context;
		String activityGroupID = "VAS";
		// If the cache returns no work order, this initial value reaches both the check and the
		// struct unchanged.
		String eCode = "";
		WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();
		YFCElement eRoot = docStruct.getInDocument().getDocumentElement();
		YFS_Work_Order oWorkOrder = VASFactory.getInstance().getCache(oEnv).getWorkOrder(oEnv, eRoot, true);
		if(!YFCObject.isVoid(oWorkOrder)){				
			eCode = oWorkOrder.getEnterprise_Code();
		}
		boolean canProceed = oPCUtil.canActivityBePerformed(oEnv, activityGroupID, eCode);
		// contribute returns nothing, so the struct is the only way the results get back to the
		// caller.
		docStruct.setCanProceed(canProceed);
		docStruct.setActivityGroupId(activityGroupID);
		docStruct.setEnterpriseCode(eCode);
	}

}
