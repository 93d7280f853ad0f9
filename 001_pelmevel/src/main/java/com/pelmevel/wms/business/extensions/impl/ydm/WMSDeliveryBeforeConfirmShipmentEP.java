/*
 * Decides, before a shipment is confirmed, whether shipping may go ahead under the physical count
 * plans. beforeConfirmShipment asks the count plan utility about the fixed "SHIP" activity group
 * for the shipment's enterprise. It then records the answer, the group and the enterprise code on
 * the document struct for the caller to read.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMDocumentStruct;
import com.pelmevel.wms.util.WMSPhysicalCountPlanUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

/**
 * Extension point handler run before a shipment is confirmed.
 * Checks whether the shipping activity may be performed with respect to physical count plans.
 */
public class WMSDeliveryBeforeConfirmShipmentEP implements YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSDeliveryBeforeConfirmShipmentEP.class);

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
        beforeConfirmShipment(oEnv,context);

	}
	
	private void beforeConfirmShipment(YFSContext oEnv,Object context) {
		YDMDocumentStruct docStruct=(YDMDocumentStruct)context;
	    String activityGroupID = "SHIP";
	        String eCode = "";
			WMSPhysicalCountPlanUtil oPCUtil = new WMSPhysicalCountPlanUtil();
			YFS_Shipment oShipment=docStruct.getShipment();
			// When the struct holds no shipment, the enterprise code stays empty, and both the
			// check and the struct receive that empty code.
			if(!YFCObject.isVoid(oShipment))
			{
				eCode=oShipment.getEnterprise_Code();
			}
			boolean canProceed = oPCUtil.canActivityBePerformed(oEnv, activityGroupID, eCode);
			
			docStruct.setCanProceed(canProceed);
			docStruct.setActivityGroupId(activityGroupID);
			docStruct.setEnterpriseCode(eCode);
	}
}
