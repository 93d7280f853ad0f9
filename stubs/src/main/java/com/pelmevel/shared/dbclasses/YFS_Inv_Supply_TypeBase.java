/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

/** A supply type of the platform's inventory (ONHAND, PO_PLACED, ...): whether it is on-hand supply. */
public class YFS_Inv_Supply_TypeBase extends YFCEntity {
    public java.lang.String getInv_Supply_Type_Key() { return getValue("INV_SUPPLY_TYPE_KEY", java.lang.String.class); }
    public java.lang.String getSupply_Type() { return getValue("SUPPLY_TYPE", java.lang.String.class); }
    public java.lang.String getOnhand_Supply() { return getValue("ONHAND_SUPPLY", java.lang.String.class); }
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
}
