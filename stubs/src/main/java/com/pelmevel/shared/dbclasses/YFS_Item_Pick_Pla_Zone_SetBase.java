/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_Pick_Pla_Zone_SetBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition getPlaUomCondition() { return getValue("PLAUOMCONDITION", com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition.class); } //gen
    public com.pelmevel.shared.ycp.YFSContext getContext() { return getValue("CONTEXT", com.pelmevel.shared.ycp.YFSContext.class); } //gen
    public java.lang.Object getUse_Dedicated_Locations() { return getValue("USE_DEDICATED_LOCATIONS", java.lang.Object.class); } //gen?
    public java.util.List getInventoryZoneAttrList() { return getValue("INVENTORYZONEATTRLIST", java.util.List.class); } //gen
    public com.pelmevel.yfc.dblayer.YFCDBContext getDBContext() { return getValue("DBCONTEXT", com.pelmevel.yfc.dblayer.YFCDBContext.class); } //gen
    public java.lang.Object getNode_Key() { return getValue("NODE_KEY", java.lang.Object.class); } //gen?
}
