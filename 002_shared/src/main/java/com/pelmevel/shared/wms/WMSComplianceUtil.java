package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Inbound_Compliance;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.yfc.core.YFCObject;

/**
 * Buyer compliance as packing needs it.
 */
public class WMSComplianceUtil
{
	/**
	 * The inbound compliance record of the buyer organization (its pack constraints), the same
	 * one containerization reads. Null when there is no buyer or the buyer has no record.
	 */
	public static YFS_Inbound_Compliance getBuyerCompliance(YFSContext oCtx, String sBuyerOrgCode)
	{
		if (YFCObject.isVoid(sBuyerOrgCode))
			return null;
		return YDMFactory.getInstance().getInboundComplianceImpl().getPackConstraintsForBuyerOrg(oCtx, sBuyerOrgCode);
	}
}
