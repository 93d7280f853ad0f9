/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_Consumption_Pattern_DetailBase extends YFCEntity {
    public java.lang.String getConsumable_Inventory_Org() { return getValue("CONSUMABLE_INVENTORY_ORG", java.lang.String.class); } //gen
    public double getPercentage_Share() { return getDoubleValue("PERCENTAGE_SHARE"); } //gen
}
