/*
 * Holds two housekeeping helpers: one strips audit and lock attributes from an element, and the
 * other reports whether an adjustment reason code at a node has an accounting bin location.
 */
package com.pelmevel.wms.business.common;

import com.pelmevel.shared.dbclasses.YFS_Adjustment_ReasonDBHome;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;

public class WMSHouseKeepingUtils
{

	public static void removeUnwantedAttributes(YFCElement element)
	{
			element.removeAttribute("Createprogid");
			element.removeAttribute("Createts");
			element.removeAttribute("Createuserid");
			element.removeAttribute("Lockid");
			element.removeAttribute("Modifyprogid");
			element.removeAttribute("Modifyts");
			element.removeAttribute("Modifyuserid");
			// Also drops an attribute named -1.
			element.removeAttribute(Integer.toString(-1));
	}
	/**
	 * A void reason code returns false without querying; a missing reason row or a blank
	 * accounting bin location also gives false.
	 */
	public boolean isReasonCodeAssociatedWithBin(YFSContext oEnv, String sReasonCode, String sNode)
	{
		if(YFCObject.isVoid(sReasonCode))
		{
			return false;
		} else
		{
			PLTQueryBuilder builder = isReasonCodeAssociatedWithBin(new PLTQueryBuilder(), sReasonCode, sNode);
			YFS_Adjustment_Reason oReason = YFS_Adjustment_ReasonDBHome.getInstance().selectWithWhere(oEnv, builder);
			if(oReason != null)
			{
				if(!YFCObject.isVoid(oReason.getAccounting_Bin_Location_Id()))
					return true;
				else
					return false;
			} else
			{
				return false;
			}
		}
	}

	PLTQueryBuilder isReasonCodeAssociatedWithBin(PLTQueryBuilder builder, String sReasonCode, String sNode)
	{
		// The query needs both the node key and the reason code to match.
		builder.appendString("NODE_KEY", "=", sNode);
		builder.appendAND().appendString("REASON_CODE", "=", sReasonCode);
		return builder;
	}
}
