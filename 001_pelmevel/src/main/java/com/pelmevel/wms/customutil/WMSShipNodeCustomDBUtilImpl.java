package com.pelmevel.wms.customutil;

import com.pelmevel.shared.dbext.WMSShipNodeCustomDBUtil;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.yfc.core.YFCObject;

/**
 * A custom class for the WMS YFS_Ship_Node table. It supplies default
 * adjustment reason codes when the node has none set.
 */
public class WMSShipNodeCustomDBUtilImpl implements WMSShipNodeCustomDBUtil {

/**
 * Each getter returns the node's own reason code, falling back to "PACK", "SHIP" or "RECEIPT" when
 * that code is void.
 */
public String getPack_Adj_Rsn_Code(YFS_Ship_Node obj) {
    String rc=obj.internalGetPack_Adj_Rsn_Code();
    if (!YFCObject.isVoid(rc))
        return rc;
    return "PACK";
}

public String getShip_Adj_Rsn_Code(YFS_Ship_Node obj) {
    String rc=obj.internalGetShip_Adj_Rsn_Code();
    if (!YFCObject.isVoid(rc))
        return rc;
    return "SHIP";
}

public String getReceive_Adj_Rsn_Code(YFS_Ship_Node obj) {
    String rc=obj.internalGetReceive_Adj_Rsn_Code();
    if (!YFCObject.isVoid(rc))
        return rc;
    return "RECEIPT";
}
}
