/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Ownership_Transfer_SummaryBase extends YFCEntity {
    public java.lang.String getConsumed_Inventory_Org() { return getValue("CONSUMED_INVENTORY_ORG", java.lang.String.class); } //gen?
    public double getNo_Of_Units() { return getDoubleValue("NO_OF_UNITS"); } //gen
}
