/*
 * Holds the table codes of the item, LPN detail, pending move, LPN location, LPN header and
 * location tables, each read once when the class loads, plus a fixed child LPN header name and an
 * inventory utility.
 */
package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;

public class WMSLPNPendMoveHandler 
{
    private static String sItemTableCode = YFS_Inventory_ItemDBHome.getInstance().getTableCode();
    private static String sLpnDtlTableCode = YFS_LPN_DtlDBHome.getInstance().getTableCode();
    private static String sLpnMoveTableCode = YFS_LPN_Pend_MoveDBHome.getInstance().getTableCode();
    private static String sLpnLocTableCode = YFS_LPN_LocationDBHome.getInstance().getTableCode();
    private static String sLpnHdrTableCode = YFS_LPN_HdrDBHome.getInstance().getTableCode();
    private static String sLocTableCode = YFS_LocationDBHome.getInstance().getTableCode();
    /**
     * Unlike the other codes, this is a fixed string and is not read from a table home.
     */
    private static String sChildLpnHdrTableCode = "CHILD_LPN_HDR";
	/**
	 * A new utility is created for each handler instance.
	 */
	WMSInventoryUtil oInvUtil = new WMSInventoryUtil();
}
