/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_Pick_Pla_Zone_SetBase extends YFCEntity {
    public com.pelmevel.shared.ycp.YFSContext getContext() { return getValue("CONTEXT", com.pelmevel.shared.ycp.YFSContext.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition getPlaUomCondition() { return getValue("PLAUOMCONDITION", com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition.class); } //gen
    public java.util.List getInventoryZoneAttrList() { return getValue("INVENTORYZONEATTRLIST", java.util.List.class); } //gen
    public boolean splitConstraintsToBeHonoured() { return false; } //gen
    public java.lang.String getUse_Dedicated_Locations() { return getValue("USE_DEDICATED_LOCATIONS", java.lang.String.class); } //gen?
    public double getPick_Fence_Factor() { return getDoubleValue("PICK_FENCE_FACTOR"); } //gen
    public java.util.List getOrderPickFenceZoneAttrList() { return getValue("ORDERPICKFENCEZONEATTRLIST", java.util.List.class); } //gen
    public java.lang.String getUse_Dynamic_Locations() { return getValue("USE_DYNAMIC_LOCATIONS", java.lang.String.class); } //gen?
    public java.util.List getOrderCrossDockZoneAttrList() { return getValue("ORDERCROSSDOCKZONEATTRLIST", java.util.List.class); } //gen
}
