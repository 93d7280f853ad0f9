package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.omp.struct.OMPInspectReceiptStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.util.WMSPhysicalCountPlanUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Sample extension on the Platform's Before Inspect Receipt extension point.
 * <p>
 * The implementation of this class validates if a Inspect Receipt request can proceed against the Physical Count Plans configured and their validity.
 */

public class WMSOMPlatformBeforeInspectReceiptValidateForPhyCountEP implements YCPExtension {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSOMPlatformBeforeInspectReceiptValidateForPhyCountEP.class);

	public void contribute(YFSContext oEnv, String extensionPoint, Object struct) {
		validateBeforeInspectReceipt(oEnv, (OMPInspectReceiptStruct)struct);
	}

	/**
	 * @param oEnv - Context object
	 * @param struct - Struct object which will be populated with the decision to proceed or not.
	 */
	private void validateBeforeInspectReceipt(YFSContext oEnv, OMPInspectReceiptStruct struct) {

		String sEnterpriseCode = null; 
		WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();
		YFS_Shipment oShipment = struct.getShipment();
		
		// The shipment's enterprise code is preferred when one exists.
		if (!YFCObject.isVoid(oShipment))
		{
			sEnterpriseCode = oShipment.getEnterprise_Code();
		}
		
		// The receipt header is the fallback when there is no shipment or the shipment's code is
		// void. The header is then assumed non-null.
		if (YFCObject.isVoid(sEnterpriseCode))
		{
			YFS_Receipt_Header oRcpt = struct.getOReceipt();
			sEnterpriseCode = oRcpt.getEnterprise_Code();
		}
		
		// The INSPECTION check result is only recorded in the struct; the caller decides whether
		// to stop.
		boolean canProceed = oPCUtil.canActivityBePerformed(oEnv, "INSPECTION", sEnterpriseCode);
		struct.setCanProceed(canProceed);
	
	}
}
