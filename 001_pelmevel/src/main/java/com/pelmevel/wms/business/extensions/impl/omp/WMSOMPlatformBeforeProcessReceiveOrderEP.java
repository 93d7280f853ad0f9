package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.omp.struct.OMPDocumentStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.util.WMSPhysicalCountPlanUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Sample extension on the Platform's Before Process Receive Order extension point.
 * <p>
 * The implementation of this class determines if the Receive Order can proceed against incomplete Physical Count plans.
 */

public class WMSOMPlatformBeforeProcessReceiveOrderEP implements YCPExtension {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSOMPlatformBeforeProcessReceiveOrderEP.class);

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		// The cast to OMPDocumentStruct happens inside beforeReceiveOrder rather than here, so a
		// wrong context type fails there.
		beforeReceiveOrder(oEnv, context);
	}

	/**
	 * @param oEnv - Context Variable
	 * @param context - Struct Variable
	 */
	private void beforeReceiveOrder(YFSContext oEnv, Object context) {
		
		OMPDocumentStruct docStruct = (OMPDocumentStruct)context;
		
		String activityGroupID = "RECEIPT";
		
		// eCode starts as an empty string, not null, so without a shipment "" goes to the check
		// and into the struct. Unlike the inspection check, there is no receipt-header fallback.
		String eCode = "";
		
		WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();
		
		// docStruct.getReceipt() is assumed non-null; only the shipment is allowed to be void.
		YFS_Shipment oShipment = docStruct.getReceipt().getShipment();
		
		if (!YFCObject.isVoid(oShipment))
		{
			eCode = oShipment.getEnterprise_Code();
		}
		
		boolean canProceed = oPCUtil.canActivityBePerformed(oEnv, activityGroupID, eCode);
		
		docStruct.setCanProceed(canProceed);
		// The activity group and enterprise code are stored alongside the decision so the caller
		// can see what was checked.
		docStruct.setActivityGroupId(activityGroupID);
		docStruct.setEnterpriseCode(eCode);
	}
}
