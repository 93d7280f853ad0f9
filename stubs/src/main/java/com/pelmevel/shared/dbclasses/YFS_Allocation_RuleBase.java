/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Allocation_RuleBase extends YFCEntity {
    public java.lang.String getLine_Ship_Complete_Flag() { return getValue("LINE_SHIP_COMPLETE_FLAG", java.lang.String.class); } //gen?
}
