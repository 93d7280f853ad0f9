/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inbound_Vas_ComplianceBase extends YFCEntity {
    public java.lang.String getService_Item_ID() { return getValue("SERVICE_ITEM_ID", java.lang.String.class); } //gen
}
