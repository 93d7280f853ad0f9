/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_Pick_Pla_Zone_SetBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition getPlaUomCondition() { return getValue("PLAUOMCONDITION", com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition.class); } //gen
    public com.pelmevel.shared.ycp.YFSContext getContext() { return getValue("CONTEXT", com.pelmevel.shared.ycp.YFSContext.class); } //gen
    public java.lang.String getUse_Dedicated_Locations() { return getValue("USE_DEDICATED_LOCATIONS", java.lang.String.class); } //gen?
    public java.util.List getInventoryZoneAttrList() { return getValue("INVENTORYZONEATTRLIST", java.util.List.class); } //gen
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); } //gen?
    public boolean equals(java.lang.Object p0, java.lang.String p1) { return false; } //gen
}
