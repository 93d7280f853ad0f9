/*
 * Checks and rewrites the enterprise code before adjustment reason detail attributes are applied.
 * When EnterpriseCode is set, the organization must exist, or YFS10395 is thrown. The code is then
 * replaced by that organization's inventory organization code, and HostReasonCode becomes
 * required, or WMS00194 is thrown. The base setAttributes runs last, on the changed element.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason_Detail;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Adjustment_Reason_DetailImpl extends YFS_Adjustment_Reason_Detail {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Adjustment_Reason_Detail.class);
	
	public YFS_Adjustment_Reason_DetailImpl() {
		super();
	}

	
	@Override
	public void setAttributes(YFCElement element) {		
		String sEnterpriseCode = element.getAttribute("EnterpriseCode");		
		if (!YFCObject.isVoid(sEnterpriseCode)) {
			YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(this.getDBContext(), sEnterpriseCode);
			if (org == null) {
				YFCException e = new YFCException("YFS10395");
				e.setAttribute("EnterpriseCode", sEnterpriseCode);
				throw e;
			}
			// The WMS00194 error below still reports the code the caller sent, not the replaced
			// one.
			element.setAttribute("EnterpriseCode",org.getInventory_Organization_Code());
			if (YFCObject.isVoid(element.getAttribute("HostReasonCode"))) {
				YFCException e = new YFCException("WMS00194");
				e.setAttribute("EnterpriseCode", sEnterpriseCode);				
				throw e;
			}			
		}
		
		super.setAttributes(element);
	}
	
}
